/*
 * Shows one mosque passed in the "mosque" extra: its address, its distance as text, and a map
 * centred on it with a marker. Buttons route to it in a maps app or share its details as plain
 * text. init reads the extra before initToolbar and load run, and both of them read mosque fields.
 * The MapView is driven by hand, so each lifecycle callback here forwards to it.
 */
package com.torlavan.diyanet.ram.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.Mosque;

import java.text.DecimalFormat;

public class MosqueDetailActivity extends BaseActivity {

    private Mosque mosque;
    private GoogleMap googleMap;

    @BindView(R.id.distanceTxt)
    TextView distanceTxt;
    @BindView(R.id.addressTxt)
    TextView addressTxt;
    @BindView(R.id.mapView)
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosque_detail);
        ButterKnife.bind(this);

        init(savedInstanceState);
        initToolbar();
        load();
    }

    private void load() {
        addressTxt.setText(mosque.address);

        // A zero distance is shown as a dash. Any other value is divided by 1000 and formatted
        // with at most one decimal, so 2340 gives "2.3" and 3000 gives "3". Only the number, not
        // the km suffix, is enlarged 1.8 times and set in bold.
        if (mosque.distance == 0) {
            distanceTxt.setText(" - ");
        } else {
            String distance = new DecimalFormat("#.#").format(mosque.distance / 1000.0);

            SpannableString spannableString = new SpannableString(distance + getString(R.string.km));
            spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, distance.length(), 0); // set size
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, distance.length(), 0);

            distanceTxt.setText(spannableString);
        }
    }

    private void init(Bundle savedInstanceState) {
        mosque = (Mosque) getIntent().getSerializableExtra("mosque");

        // The map library is initialised before the marker below uses BitmapDescriptorFactory, and
        // the saved state goes to mapView.onCreate before the map is requested.
        MapsInitializer.initialize(this);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gMap) {
                // When the map is ready it gets a red marker titled with the mosque name, and the
                // camera animates to zoom 15 over 4000 ms. The ".#" pattern requires no integer
                // digit, so 500 shows as ".5" in the snippet.
                googleMap = gMap;
                googleMap.addMarker(new MarkerOptions().position(new LatLng(mosque.getLatitude(), mosque.getLongitude()))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).title(mosque.name)
                        .snippet(new DecimalFormat(".#").format(mosque.distance / 1000.0) + getString(R.string.km)));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mosque.getLatitude(),
                        mosque.getLongitude()), 15), 4000, null);
            }
        });
    }

    @OnClick(R.id.routeBtn)
    void onRouteClick() {
        // The q= parameter pins the point and labels it with the mosque name in the maps app.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + mosque.latitude + "," + mosque.longitude + "?q=" + mosque.latitude + ","
                        + mosque.longitude + "(" + Uri.encode(mosque.name) + ")"));
        startActivity(intent);
    }

    @OnClick(R.id.shareBtn)
    void onShareClick() {
        // The shared text is the name, a blank line, the address, then "county / city" followed by
        // the promo string.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_mail_subject));
        i.putExtra(Intent.EXTRA_TEXT, mosque.name + "\n\n" + mosque.address + "\n" + mosque.county + " / " + mosque.city + getString(R.string.share_app_promo));
        startActivity(Intent.createChooser(i, getString(R.string.share)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void initToolbar() {
        // Reads mosque.name, so init must already have loaded the extra.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mosque.name);
        getSupportActionBar().setShowHideAnimationEnabled(true);
        if (isTablet) getSupportActionBar().setElevation(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
