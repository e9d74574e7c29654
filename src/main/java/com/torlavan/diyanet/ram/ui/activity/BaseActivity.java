package com.torlavan.diyanet.ram.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torlavan.diyanet.ram.R;

public class BaseActivity extends AppCompatActivity {

    public boolean isTablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read from a resource so it follows the device's resource qualifiers, as BaseFragment does.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        super.onCreate(savedInstanceState);
    }
}
