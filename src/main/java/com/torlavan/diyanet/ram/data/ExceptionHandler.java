/*
 * Picks an error message from the type of a failed request's Throwable and shows it on a snackbar
 * through DialogUtils. Instances come only from with(context), and the stored context is used only
 * to resolve the string resource.
 */
package com.torlavan.diyanet.ram.data;

import android.content.Context;
import android.view.View;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.util.DialogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Tells the user that a request failed, on a snackbar anchored at the given view.
 */
public class ExceptionHandler {

    private Context context;

    public static ExceptionHandler with(Context context) {
        return new ExceptionHandler(context);
    }

    private ExceptionHandler(Context context) {
        this.context = context;
    }

    public void parseThrowable(View view, Throwable t) {
        int message;
        // A timeout is checked first. An unknown host and a refused connection share one message.
        // Anything else, including a null t (instanceof is false for null), falls to the
        // unknown-error message.
        if (t instanceof SocketTimeoutException) {
            message = R.string.error_timeout;
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            message = R.string.error_connection;
        } else {
            message = R.string.error_unknown;
        }
        DialogUtils.showPermissionSnackbar(view, context.getString(message));
    }
}
