/*
 * Static helpers that read the installed app's versionName from PackageManager, giving an empty
 * string if the package lookup fails. They also open the app's two social profile pages with an
 * ACTION_VIEW intent, leaving the choice of handler to the system.
 */
package com.torlavan.diyanet.ram.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {

    private static final String FACEBOOK_PROFILE = "https://www.facebook.com/app.page.example";
    private static final String TWITTER_PROFILE = "https://twitter.com/app_page_example";

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void openFacebookProfile(Context context) {
        // No new-task flag is added, so the context passed in is expected to be an Activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PROFILE)));
    }

    public static void openTwitterProfile(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_PROFILE)));
    }
}
