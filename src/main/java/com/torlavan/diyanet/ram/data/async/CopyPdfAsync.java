package com.torlavan.diyanet.ram.data.async;

import android.content.Context;
import android.os.Environment;

import com.torlavan.diyanet.ram.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Copies the fast guide PDF from the assets to ilmihal.pdf at the root of external storage. The
 * result is false when the copy failed.
 */
public class CopyPdfAsync extends BaseAsync<Boolean> {

    private static final String PDF = "ilmihal.pdf";

    public CopyPdfAsync(Context context) {
        super(context);
    }

    @Override
    public Boolean loadInBackground() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), PDF);
            FileUtils.copy(getContext().getAssets().open(PDF), new FileOutputStream(file));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
