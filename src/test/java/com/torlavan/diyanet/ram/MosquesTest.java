/*
 * Exercises the mosque finder: city and county spinners filled by the service, a mosque list
 * ordered by distance from a faked GPS fix, and the detail screen with its map, route and share
 * intents. The first test walks that whole path and reads the fragment's private location client
 * by reflection, to see it connect and later let go. The failure tests stop the service, or send
 * requests to a local server that answers 503, and then wait for the matching message anywhere in
 * the window.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.torlavan.diyanet.ram.data.model.Mosque;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.activity.MosqueDetailActivity;
import com.torlavan.diyanet.ram.ui.fragment.MosquesFragment;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The mosque finder and a mosque's detail. */
public class MosquesTest extends AppTest {

    /**
     * Waits until the spinner is enabled and holds more than its first entry, then selects every
     * entry equal to name. With duplicates the last one wins, and with no match the selection
     * stays as it was; entries here are plain strings.
     */
    private static void choose(final Spinner spinner, final String name) throws Exception {
        waitFor(() -> spinner.isEnabled() && spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++)
            if (name.equals(spinner.getItemAtPosition(i)))
                spinner.setSelection(i);
        settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCitiesCountiesAndMosquesNearestFirstThenOpensOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This fix is about 69 m from 41.0054, 28.9768, the point asserted below for Sultanahmet
        // Camii: 0.0006° of latitude is about 67 m, and 0.0002° of longitude at 41° is about 17 m.
        // That is why it leads the list and its distance passes the 0 to 200 check.
        here.setLatitude(41.0060);
        here.setLongitude(28.9770);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        saveCounty(KADIKOY);
        MainActivity activity = startMain().get();
        MainActivityTest.select(activity, R.id.nav_mosques);
        Spinner cities = activity.findViewById(R.id.citySpn);
        waitFor(() -> cities.isEnabled() && cities.getCount() > 1);
        assertEquals("ISTANBUL", cities.getItemAtPosition(1));
        assertEquals("ANKARA", cities.getItemAtPosition(2));
        assertEquals("IZMIR", cities.getItemAtPosition(3));
        choose(cities, "ISTANBUL");
        choose((Spinner) activity.findViewById(R.id.countySpn), "FATIH");

        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // googleApiClient is private, so reflection reads it off the fragment now in the content
        // area; the reference is kept to check it again after leaving the screen.
        Field client = MosquesFragment.class.getDeclaredField("googleApiClient");
        client.setAccessible(true);
        GoogleApiClient google = (GoogleApiClient) client.get(content(activity));
        assertTrue(google.isConnected());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Sultanahmet Camii", text(row(list, 0), R.id.nameTxt));
        assertEquals("Fatih Camii", text(row(list, 2), R.id.nameTxt));
        assertTrue(text(row(list, 0), R.id.distanceTxt).endsWith(activity.getString(R.string.km)));

        row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        Mosque mosque = (Mosque) detail.getSerializableExtra("mosque");
        assertEquals("Sultanahmet Camii", mosque.name);
        assertTrue(mosque.distance > 0 && mosque.distance < 200);

        MosqueDetailActivity detailActivity = Robolectric.buildActivity(MosqueDetailActivity.class, detail).setup().get();
        assertEquals(mosque.address, text(detailActivity.getWindow().getDecorView(), R.id.addressTxt));
        final AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) detailActivity.findViewById(R.id.mapView)).getMapAsync(map::set);
        idleFor(100);
        assertEquals("Sultanahmet Camii", map.get().getMarkers().get(0).getTitle());
        assertEquals(41.0054, map.get().getCamera().target.latitude, 1e-9);

        detailActivity.findViewById(R.id.routeBtn).performClick();
        assertTrue(shadowOf(detailActivity).getNextStartedActivity().getData().toString().startsWith("geo:41.0054,28.9768"));
        idleFor(1000);
        detailActivity.findViewById(R.id.shareBtn).performClick();
        // Share goes through a chooser: the intent started carries the real share intent under
        // EXTRA_INTENT, and its text must name the county and city chosen above.
        Intent share = shadowOf(detailActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("FATIH / ISTANBUL"));

        // leaving the finder lets its location client go
        MainActivityTest.select(activity, R.id.nav_home);
        assertFalse(google.isConnected());
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * containing it is not enough.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void aServiceThatDoesNotAnswerShowsTheFailure() throws Exception {
        saveCounty(KADIKOY);
        final MainActivity activity = startMain().get();
        // The service goes down after the activity has started but before the finder opens, so the
        // finder's first requests get no answer.
        serverDown();
        MainActivityTest.select(activity, R.id.nav_mosques);
        waitFor(() -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_connection)));
    }

    @Test
    public void anErrorStatusEndsTheWaitWithAMessage() throws Exception {
        saveCounty(KADIKOY);
        final MainActivity activity = startMain().get();
        MainActivityTest.select(activity, R.id.nav_mosques);
        choose((Spinner) activity.findViewById(R.id.citySpn), "ISTANBUL");
        // Port 0 lets the system pick a free port; every request is answered 503 with -1 as the
        // length, which means no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            // The proxy port is switched only after the city is chosen, so the city list loads as
            // usual and the county's mosque request is the one meant to meet the 503.
            System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
            choose((Spinner) activity.findViewById(R.id.countySpn), "FATIH");
            waitFor(() -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_unknown)));
            // The failure must also end the wait, so the progress bar is hidden by the time the
            // message shows.
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        } finally {
            failing.stop(0);
        }
    }
}
