/*
 * Stand-in for Google Play services (the maps renderer and the device location service cannot run
 * here): only the members the app calls. See README, "Stand-ins".
 */
package com.google.android.gms.maps;

import android.content.Context;

/** Nothing to load: the stand-in map draws nothing, so it is always ready. */
public final class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
