/*
 * Shows a long snackbar with white text for permission notices, and keeps one shared instance
 * holding a context.
 */
package com.torlavan.diyanet.ram.util;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.torlavan.diyanet.ram.R;

public class DialogUtils {

    private static DialogUtils dialogCreator;

    private Context context;

    /**
     * The first context passed is kept; later calls return that same instance whatever they pass.
     */
    public static DialogUtils with(Context c) {
        if (dialogCreator == null) {
            dialogCreator = new DialogUtils(c);
        }
        return dialogCreator;
    }

    public DialogUtils(Context context) {
        this.context = context;
    }

    public static void showPermissionSnackbar(View view, String title) {
        // Any exception while building or showing the snackbar is printed and swallowed, so
        // callers carry on.
        try {
            Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
