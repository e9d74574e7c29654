/*
 * Stand-in for com.lb.auto_fit_textview.AutoResizeTextView (no registry serves it here): hands on
 * to the served me.grantland AutofitTextView, which shrinks its text to fit. See README, "Stand-ins".
 */
package com.lb.auto_fit_textview;

import android.content.Context;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

public class AutoResizeTextView extends AutofitTextView {

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
