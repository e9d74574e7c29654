/*
 * Stand-in for Google Play services (the maps renderer and the device location service cannot run
 * here): only the members the app calls. See README, "Stand-ins".
 */
package com.google.android.gms.common.api;

/** Names a service a GoogleApiClient connects to. */
public final class Api {

    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
