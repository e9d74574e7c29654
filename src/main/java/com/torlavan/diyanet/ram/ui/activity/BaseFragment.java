/*
 * Reads the isTablet boolean resource in onCreate for subclasses to check. The flag stays false
 * until onCreate runs.
 */
package com.torlavan.diyanet.ram.ui.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.torlavan.diyanet.ram.R;

public class BaseFragment extends Fragment {

    public boolean isTablet = false;

    public BaseFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isTablet = getResources().getBoolean(R.bool.isTablet);
        super.onCreate(savedInstanceState);
    }
}
