/*
 * Lets the user pick a city and then one of its counties from two spinners filled from the mosque
 * API, then lists that county's mosques and opens a detail screen for the one tapped. Choosing a
 * city calls loadCounties and choosing a county calls loadMosques. The callbacks write the shared
 * city, county, cities and counties fields, and the listeners later read those lists by position.
 * Alongside this, getLocation connects a GoogleApiClient whose onConnected stores lastLocation; if
 * a location is known when the mosques arrive, they are sorted nearest first.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.ExceptionHandler;
import com.torlavan.diyanet.ram.data.calls.MosqueCalls;
import com.torlavan.diyanet.ram.data.model.CitiesModel;
import com.torlavan.diyanet.ram.data.model.CountiesModel;
import com.torlavan.diyanet.ram.data.model.Mosque;
import com.torlavan.diyanet.ram.data.model.MosquesModel;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.activity.MosqueDetailActivity;
import com.torlavan.diyanet.ram.ui.adapter.MosqueAdapter;
import com.torlavan.diyanet.ram.ui.listener.object.OnItemClickListener;
import com.torlavan.diyanet.ram.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * show mosque lists And mosque detail if user show in a list mosque
 *
 */

public class MosquesFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, OnItemClickListener {

    private static final int TITLE = R.string.title_mosques;

    /**
     * Built only when location permission is already granted, so it stays null otherwise;
     * onDestroyView disconnects it when it exists.
     */
    private GoogleApiClient googleApiClient;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.citySpn)
    Spinner citySpn;
    @BindView(R.id.countySpn)
    Spinner countySpn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.infoTxt)
    TextView infoTxt;

    /**
     * Spinner items; index 0 always holds the placeholder prompt, so the listeners treat position
     * 0 as no selection and read a real name from the same list by position.
     */
    private List<String> cities = new ArrayList<>();
    private List<String> counties = new ArrayList<>();

    /**
     * Null until the client connects and the fused provider reports a fix; while it is null, the
     * mosques keep the API order and their distance fields are not filled.
     */
    private Location lastLocation;

    private View view;
    private AppCompatActivity activity;
    private MosqueAdapter adapter;
    /**
     * Current selections sent to the mosque API; county is cleared whenever a city row, real or
     * placeholder, is picked.
     */
    private String city;
    private String county;

    /**
     * init location , Toolbar, Views and load cities from api
     *
     * @param inflater           layout inflater
     * @param container          root view
     * @param savedInstanceState bundle
     * @return - view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root applies no layout params from a parent; the view is returned
        // as is, or placed inside a CardView on tablets.
        view = inflater.inflate(R.layout.fragment_mosques, null, false);
        ButterKnife.bind(this, view);
        // initToolbar goes first because it sets activity, which init and getLocation pass to
        // adapters, layout managers and the location client.
        initToolbar();
        init();
        getLocation();
        // isTablet comes from BaseFragment; on tablets the whole screen is wrapped in a full-size
        // CardView with elevation 15.
        if (isTablet) {
            CardView cardView = new CardView(view.getContext());
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cardView.addView(view);
            cardView.setCardElevation(15f);
            return cardView;
        } else {
            return view;
        }
    }

    /**
     * set city selector
     */
    private void init() {
        // The county spinner stays disabled until a city's counties have loaded.
        countySpn.setEnabled(false);

        // Both spinners start with only their placeholder, so they show a prompt before the first
        // response.
        cities.add(0, getString(R.string.select_city));
        counties.add(0, getString(R.string.select_county));

        setSpinner(citySpn, cities);
        setSpinner(countySpn, counties);

        citySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A real city clears the old county, hides the old mosque list and disables the
                // county spinner until the new counties arrive; the placeholder clears the county
                // the same way without a request.
                if (position != 0) {
                    countySpn.setEnabled(false);
                    city = cities.get(position);
                    county = null;
                    recyclerView.setVisibility(View.GONE);
                    loadCounties();
                } else {
                    county = null;
                    countySpn.setEnabled(false);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        countySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A real county loads its mosques using the city already stored; the placeholder
                // only hides the list.
                if (position != 0) {
                    county = counties.get(position);
                    loadMosques();
                } else
                    recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Cities are requested after both listeners are in place, and the result replaces the list
        // inside loadCities.
        loadCities();
        // setting the layout to recycler view
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * check permission and get user location
     */
    public void getLocation() {
        // Without permission, only a request is made and lastLocation stays null for now, so a
        // list loaded meanwhile comes unsorted.
        if (PermissionUtils.with(activity).isLocationPermissionGranted()) {
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(this)
                    .addApi(LocationServices.API)
                    .build();

            // connect is asynchronous; the location is read later, in onConnected.
            googleApiClient.connect();
        } else
            PermissionUtils.with(activity).requestPermissionForLocation(progressBar);
    }

    /**
     * load cities from api
     */
    private void loadCities() {
        MosqueCalls.getCities(activity, new Callback<CitiesModel>() {
            @Override
            public void onResponse(Call<CitiesModel> call, Response<CitiesModel> response) {
                // isAdded guards getString and the views, which need the fragment still attached
                // when the response comes in.
                if (response.isSuccessful() && isAdded()) {
                    // The field is replaced by the response list, so from now on spinner positions
                    // index into this list.
                    cities = response.body().cities;

                    if (cities != null) {

                        // locating the main cities top of the list
                        String city = "IZMIR";
                        // Each name found is moved to the front in turn, so the last one moved
                        // ends up first: [ADANA, ANKARA, ISTANBUL, IZMIR] becomes [ISTANBUL,
                        // ANKARA, IZMIR, ADANA]. This local city shadows the selected-city field,
                        // which is not changed here.
                        if (cities.contains(city)) {
                            cities.remove(city);
                            cities.add(0, city);
                        }

                        city = "ANKARA";
                        if (cities.contains(city)) {
                            cities.remove(city);
                            cities.add(0, city);
                        }

                        city = "ISTANBUL";
                        if (cities.contains(city)) {
                            cities.remove(city);
                            cities.add(0, city);
                        }

                        // The placeholder goes in last, so it sits at index 0 above the three
                        // moved names.
                        cities.add(0, getString(R.string.select_city));
                        setSpinner(citySpn, cities);
                        citySpn.setEnabled(true);


                    }
                }
            }

            @Override
            public void onFailure(Call<CitiesModel> call, Throwable t) {
                ExceptionHandler.with(activity).parseThrowable(progressBar, t);
            }
        });
    }

    /**
     * load counties of the selected city from api
     */
    private void loadCounties() {
        // The counties of a city chosen before this one are dropped when they arrive late.
        final String requestedCity = city;
        MosqueCalls.getCounties(activity, city, new Callback<CountiesModel>() {
            @Override
            public void onResponse(Call<CountiesModel> call, Response<CountiesModel> response) {
                if (response.isSuccessful() && isAdded() && requestedCity.equals(city)) {
                    counties = response.body().counties;
                    if (counties != null) {
                        // The placeholder is prepended to the response list, so county positions
                        // line up with the listener's check for position 0.
                        counties.add(0, getString(R.string.select_county));
                        setSpinner(countySpn, counties);
                        countySpn.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<CountiesModel> call, Throwable t) {
                ExceptionHandler.with(activity).parseThrowable(progressBar, t);
            }
        });
    }

    /**
     * load mosques, city counties this method use location service
     */
    private void loadMosques() {
        // While the request runs, the progress bar is shown and both the list and the empty
        // message are hidden.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        infoTxt.setVisibility(View.GONE);
        MosqueCalls.getMosques(activity, city, county, new Callback<MosquesModel>() {
            @Override
            public void onResponse(Call<MosquesModel> call, Response<MosquesModel> response) {
                if (response.isSuccessful() && isAdded()) {

                    List<Mosque> mosques = response.body().mosques;
                    // A null or empty list shows the info text in place of the list.
                    if (mosques == null || mosques.size() == 0) {
                        infoTxt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // Distances are filled only when a location is known; distanceTo gives
                        // metres as a float and the cast to long drops the fraction, so 1234.7 m
                        // becomes 1234.
                        if (lastLocation != null)
                            for (int i = 0; i < mosques.size(); i++) {
                                Mosque mosque = mosques.get(i);

                                // The provider string is only a label on this Location; distanceTo
                                // uses its coordinates.
                                Location mosqueLocation = new Location("Manuel");
                                mosqueLocation.setLatitude(mosque.getLatitude());
                                mosqueLocation.setLongitude(mosque.getLongitude());

                                mosque.distance = (long) lastLocation.distanceTo(mosqueLocation);
                            }
                       final Comparator<Mosque> BY_DISTANCE = new Comparator<Mosque>() {
                            @Override
                            public int compare(Mosque m1, Mosque m2) {
                                // Compares the long distances directly, which keeps the sign right
                                // for any pair, even where a subtraction narrowed to int would
                                // overflow.
                                return m1.distance < m2.distance ? -1 : m1.distance > m2.distance ? 1 : 0;
                            }
                        };
                        // Sorting is skipped without a location, so the list keeps the API's
                        // order.
                        if (mosques != null && lastLocation != null) {
                            Collections.sort(mosques, BY_DISTANCE);
                        }
                        // The fragment is passed as the click listener, so taps come back to
                        // onItemClick.
                        adapter = new MosqueAdapter(activity, mosques, MosquesFragment.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        infoTxt.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } else if (isAdded()) {
                    // An error status ends the wait with the message of an unknown failure.
                    progressBar.setVisibility(View.GONE);
                    ExceptionHandler.with(activity).parseThrowable(progressBar, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<MosquesModel> call, Throwable t) {
                ExceptionHandler.with(activity).parseThrowable(progressBar, t);
            }
        });
    }

    /**
     * Each call builds a new adapter over the given list, replacing the spinner's previous one;
     * the list passed has to be the field the listeners read by position.
     */
    private void setSpinner(Spinner spinner, List<String> items) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, items);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    private void initToolbar() {
        // The host has to be a MainActivity, or the cast on the next line throws.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        setHasOptionsMenu(true);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs once the client connects, which may happen before or after the mosques load.
        setLastLocation();
    }

    /**
     * get users location from googleApiClient
     */
    public void setLastLocation() {
        // Permission is checked again because the fused provider call needs it; getLastLocation
        // can return null, which leaves lastLocation null.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if (googleApiClient != null && googleApiClient.isConnected()) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client made for this view goes with it.
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * set item click a mosque item to add mosque detail activity
     *
     * @param object - mosue model
     */
    @Override
    public void onItemClick(Object object) {
        // The adapter hands back the clicked item, cast to Mosque; it goes into the intent under
        // the key "mosque", which putExtra accepts only for a Serializable or Parcelable type.
        Mosque mosque = (Mosque) object;

        Intent intent = new Intent(activity, MosqueDetailActivity.class);
        intent.putExtra("mosque", mosque);
        activity.startActivity(intent);
    }
}
