/*
 * Shows the feast prayer date, hijri date and hour for a place chosen through three cascading
 * spinners: country, then city, then county. Each real pick loads the next level's list through a
 * loader that is started by hand, and a county pick loads the date. When loadDate runs for a user
 * pick, it saves the chosen places, all three lists and the spinner positions to preferences. On a
 * later open, that saved state fills the spinners and loadDate runs at once. The selection
 * listeners are attached only after that first date request ends.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Loader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.async.CitiesAsync;
import com.torlavan.diyanet.ram.data.async.CountiesAsync;
import com.torlavan.diyanet.ram.data.async.CountriesAsync;
import com.torlavan.diyanet.ram.data.async.FeastPrayerDateAsync;
import com.torlavan.diyanet.ram.data.model.FeastPrayerCacheModel;
import com.torlavan.diyanet.ram.data.model.FeastPrayerDateModel;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class FeastPrayerFragment extends BaseFragment {
    private static final int TITLE = R.string.title_feast_prayer;

    @BindView(R.id.countrySpn)
    Spinner countrySpn;
    @BindView(R.id.citySpn)
    Spinner citySpn;
    @BindView(R.id.countySpn)
    Spinner countySpn;
    @BindView(R.id.dateCardView)
    CardView dateCardView;
    @BindView(R.id.dateLayout)
    LinearLayout dateLayout;
    @BindView(R.id.hourTxt)
    TextView hourTxt;
    @BindView(R.id.dateTxt)
    TextView dateTxt;
    @BindView(R.id.hicriDateTxt)
    TextView hicriDateTxt;
    @BindView(R.id.dateProgress)
    ProgressBar dateProgress;

    /**
     * The inflated layout; on tablets it is returned inside a card, not by itself.
     */
    private View view;
    /**
     * Set by initToolbar; init, the loaders and setSpinner all use it as their context.
     */
    private AppCompatActivity activity;

    /**
     * In the lists this class builds, index 0 is a prompt item, not a place, so the listeners read
     * position 0 as "nothing chosen".
     */
    private List<LocationModel> countries = new ArrayList<>();
    private List<LocationModel> cities = new ArrayList<>();
    private List<LocationModel> counties = new ArrayList<>();

    /**
     * The current picks; a null value means that level has no choice yet.
     */
    private LocationModel country, city, county;

    /**
     * Non-null only from a restore until its first date request ends; while set, loadDate does not
     * save again.
     */
    private FeastPrayerCacheModel cacheModel;

    public FeastPrayerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_feast_prayer, container, false);
        ButterKnife.bind(this, view);

        // initToolbar must run first, because it assigns activity, which init passes to PrefUtils
        // and ArrayAdapter.
        initToolbar();
        init();

        // On tablets the content is wrapped in a card
        if (view.getContext().getResources().getBoolean(R.bool.isTablet)) {
            CardView cardView = new CardView(view.getContext());
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            cardView.addView(view);
            cardView.setCardElevation(3);
            return cardView;
        }
        return view;
    }

    private void init() {
        // A null result means no earlier selection was saved, so the fragment starts with empty
        // prompt lists.
        cacheModel = PrefUtils.with(activity).getLastFeastPray();
        if (cacheModel != null) {
            countries.addAll(cacheModel.countries);
            cities.addAll(cacheModel.cities);
            counties.addAll(cacheModel.counties);
            country = cacheModel.country;
            city = cacheModel.city;
            county = cacheModel.county;
            // The restored lists are already filled, so the lower spinners can be used at once.
            citySpn.setEnabled(true);
            countySpn.setEnabled(true);
        } else {
            citySpn.setEnabled(false);
            countySpn.setEnabled(false);
            // With no saved state, each list holds only its prompt, and the lower spinners stay
            // off until a higher level is chosen.
            countries.add(0, new LocationModel(getString(R.string.select_country)));
            cities.add(0, new LocationModel(getString(R.string.select_city)));
            counties.add(0, new LocationModel(getString(R.string.select_county)));
        }

        // Each adapter wraps the list object it is given, so when a load later replaces a list
        // field, setSpinner must be called again.
        setSpinner(countrySpn, countries);
        setSpinner(citySpn, cities);
        setSpinner(countySpn, counties);

        // With a cached selection the listeners are attached only after the date has loaded
        if (cacheModel != null) {
            // The saved positions index into the restored lists, which are the same lists saved
            // together with them.
            countrySpn.setSelection(cacheModel.countryPosition);
            citySpn.setSelection(cacheModel.cityPosition);
            countySpn.setSelection(cacheModel.countyPosition);
            // loadDate reads county.id, so a restored state needs a non-null county.
            loadDate();
        } else {
            setListeners();
            loadCountries();
        }
    }

    private void setListeners()
    {
        countrySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // For a real country, the lower picks are cleared and their spinners stay disabled
                // until loadCities fills the city list.
                if (position != 0) {
                    citySpn.setEnabled(false);
                    countySpn.setEnabled(false);
                    country = countries.get(position);
                    city = null;
                    county = null;
                    dateCardView.setVisibility(View.GONE);
                    loadCities();
                } else {
                    country = null;
                    citySpn.setEnabled(false);
                    countySpn.setEnabled(false);
                    dateCardView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        citySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking a city clears the county and disables its spinner until loadCounties
                // fills it.
                if (position != 0) {
                    countySpn.setEnabled(false);
                    city = cities.get(position);
                    county = null;
                    dateCardView.setVisibility(View.GONE);
                    loadCounties();
                } else {
                    county = null;
                    countySpn.setEnabled(false);
                    dateCardView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        countySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    // Only a real county leads to a date request, and in normal use that request
                    // also saves the selection.
                    county = counties.get(position);
                    loadDate();
                } else {
                    dateCardView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void loadCountries() {
        // The loader is started by hand, not through a LoaderManager, and its result comes back to
        // the registered listener.
        CountriesAsync countriesAsync = new CountriesAsync(activity);
        countriesAsync.registerListener(0, new Loader.OnLoadCompleteListener<List<LocationModel>>() {
            @Override
            public void onLoadComplete(Loader<List<LocationModel>> loader, List<LocationModel> result) {
                // isAdded guards getString, which throws once the fragment is detached. A null
                // result leaves the spinner as it was.
                if (result != null && isAdded()) {
                    // The prompt is inserted first, so index 0 stays the "nothing chosen" item.
                    result.add(0, new LocationModel(getString(R.string.select_country)));
                    countries = result;
                    setSpinner(countrySpn, countries);
                    countrySpn.setEnabled(true);
                }
            }
        });
        countriesAsync.startLoading();
    }

    private void loadCities() {
        // The long id is narrowed to int only to serve as the loader's id.
        CitiesAsync citiesAsync = new CitiesAsync(activity, country.id);
        citiesAsync.registerListener((int) country.id,
                new Loader.OnLoadCompleteListener<List<LocationModel>>() {
                    @Override
                    public void onLoadComplete(Loader<List<LocationModel>> loader, List<LocationModel> result) {
                        if (result != null && isAdded()) {
                            result.add(0, new LocationModel(getString(R.string.select_city)));
                            cities = result;
                            setSpinner(citySpn, cities);
                            citySpn.setEnabled(true);

                            // The county list goes back to its prompt alone, so counties of the
                            // previous city are not offered for the new one.
                            counties.clear();
                            counties.add(new LocationModel(getString(R.string.select_county)));
                            setSpinner(countySpn, counties);
                        }
                    }
                });
        citiesAsync.startLoading();
    }

    private void loadCounties() {
        CountiesAsync countiesAsync = new CountiesAsync(activity, city.id);
        countiesAsync.registerListener((int) city.id, new Loader.OnLoadCompleteListener<List<LocationModel>>() {
            @Override
            public void onLoadComplete(Loader<List<LocationModel>> loader, List<LocationModel> result) {
                if (result != null && isAdded()) {
                    result.add(0, new LocationModel(getString(R.string.select_county)));
                    counties = result;
                    setSpinner(countySpn, counties);
                    countySpn.setEnabled(true);
                }
            }
        });
        countiesAsync.startLoading();
    }


    private void loadDate() {
        // The card is shown with its progress bar in place of the date fields until the result
        // comes in.
        dateCardView.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.GONE);
        dateProgress.setVisibility(View.VISIBLE);

        // Saving is skipped during a restore, and the positions are read from the spinners as they
        // stand at this moment.
        if (cacheModel == null) {
            PrefUtils.with(activity).saveLastFeastPray(new FeastPrayerCacheModel(country, city, county,
                                                                                 countries, cities, counties,
                                                                                 countrySpn.getSelectedItemPosition(),
                                                                                 citySpn.getSelectedItemPosition(),
                                                                                 countySpn.getSelectedItemPosition()));
        }

        FeastPrayerDateAsync dateAsync = new FeastPrayerDateAsync(activity, county.id);
        dateAsync.registerListener((int) county.id, new Loader.OnLoadCompleteListener<FeastPrayerDateModel>() {
            @Override
            public void onLoadComplete(Loader<FeastPrayerDateModel> loader, FeastPrayerDateModel result) {
                // On success the progress bar gives way to the date fields.
                if (result != null) {
                    dateLayout.setVisibility(View.VISIBLE);
                    dateProgress.setVisibility(View.GONE);

                    dateTxt.setText(result.date);

                    hicriDateTxt.setText(result.religiousDate);

                    String time = result.hour;
                    // Only the first five characters are kept: "08:15:00" shows as "08:15", while
                    // "08:15" is shown as it is.
                    if (time.length() > 5) {
                        hourTxt.setText(time.substring(0, 5));
                    } else {
                        hourTxt.setText(time);
                    }
                } else
                    // No date could be had, so the wait ends and the card is hidden.
                    dateCardView.setVisibility(View.GONE);

                // After the first restored date request ends, clearing the cache lets later county
                // picks save again. Listeners are attached only now.
                if (cacheModel != null) {
                    cacheModel = null;
                    setListeners();
                }
            }
        });
        dateAsync.startLoading();
    }

    /**
     * Each call builds a new adapter over the given list. The closed spinner shows the simple item
     * layout, and the open list uses the dropdown layout.
     */
    private void setSpinner(Spinner spinner, List<LocationModel> objects) {
        ArrayAdapter<LocationModel> adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, objects);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void initToolbar() {
        // The activity must be a MainActivity, because the next line casts it to set the title.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        // setHasOptionsMenu lets the fragment take part in the toolbar's options menu.
        setHasOptionsMenu(true);
    }
}
