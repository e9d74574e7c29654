/*
 * Lets the user pick a county by going from a country list to a city list to a county list. The
 * chosen county goes back to the caller as the "location" extra with RESULT_OK. currentType
 * records which level is showing. Item clicks move it forward, actionBack moves it back, and
 * loadModels either reuses a cached countries or cities list or starts a loader that fills the
 * list when it finishes. Each list shown gets a new LocationModelAdapter, which the search view
 * filters. For countries other than the three listed in loadModels, the city level is skipped by
 * opening the first city's counties at once.
 */
package com.torlavan.diyanet.ram.ui.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.async.CitiesAsync;
import com.torlavan.diyanet.ram.data.async.CountiesAsync;
import com.torlavan.diyanet.ram.data.async.CountriesAsync;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.ui.adapter.LocationModelAdapter;
import com.torlavan.diyanet.ram.ui.listener.object.OnItemClickListener;
import com.torlavan.diyanet.ram.util.CommonUtils;
import com.torlavan.diyanet.ram.util.PrefUtils;
import com.torlavan.diyanet.ram.util.StringUtils;

import java.util.List;

/**
 * Both the submit and the change callbacks of the search view filter whichever list is showing.
 */
public class AddLocationActivity extends BaseActivity implements
        MaterialSearchView.OnQueryTextListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.materialSearchView)
    MaterialSearchView materialSearchView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.errorTxt)
    TextView errorTxt;
    /**
     * Replaced each time a list is attached, so filter always acts on the current level.
     */
    private LocationModelAdapter adapter;
    /**
     * Countries from the first successful load, kept so that stepping back shows them without
     * running the loader again.
     */
    private List<LocationModel> countries;
    /**
     * Cities of the selected country. They are cached when they arrive and set to null whenever
     * the country list is shown from the cache.
     */
    private List<LocationModel> cities;
    /**
     * Recent counties read from preferences in init. deleteIfExists removes the picked county from
     * this list and saves the list back.
     */
    private List<LocationModel> addedCounties;

    /**
     * Set by item clicks, or for countries without a city level to the first city returned.
     * Titles, loader ids and the stale-result check all read these.
     */
    private LocationModel selectedCountry = null;
    private LocationModel selectedCity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        // Binding must come before init, which uses the bound recyclerView and progress views.
        ButterKnife.bind(this);
        init();
        initToolbar();
    }

    /**
     * id tells the loaders of the three lists apart. The city and county loaders add three times
     * the parent's id to it.
     */
    private enum ListType {
        Country(0), City(1), County(2);

        public int id;

        ListType(int id) {
            this.id = id;
        }
    }

    private ListType currentType = ListType.Country;

    private void init() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);

        // The screen starts at the country level; both ids are ignored for countries.
        loadModels(ListType.Country, 0, 0);

        addedCounties = PrefUtils.with(this).getLastCounties();
    }

    /**
     * The Up arrow goes through actionBack, so it steps back one level like the Back key instead
     * of leaving the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                actionBack();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * super is not called, so Back closes the activity only when actionBack reaches the country
     * level.
     */
    @Override
    public void onBackPressed() {
        actionBack();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setShowHideAnimationEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_add_location, menu);

        // The search view needs this menu item to open from the toolbar. Voice search is off, and
        // both query callbacks come to this activity.
        MenuItem searchViewItem = menu.findItem(R.id.menu_search);
        materialSearchView.setMenuItem(searchViewItem);
        materialSearchView.setVoiceSearch(false);
        materialSearchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filter(newText);
        return true;
    }

    /**
     * The query is passed through clearTurkishChars before it reaches the adapter. adapter is null
     * until the first list is attached, and typing before then does nothing.
     */
    private void filter(String newText) {
        newText = StringUtils.clearTurkishChars(newText);
        if (adapter != null)
            adapter.getFilter().filter(newText);
    }

    /**
     * Shows the list for type. Countries and cities come from the cache when it is set; everything
     * else goes through a loader. countryId is used only for cities and cityId only for counties,
     * and callers pass 0 for the other. For example, clicking country 5 calls loadModels(City, 5,
     * 0).
     */
    private void loadModels(
            ListType type, final long countryId, final long cityId
    ) {
        if (type == ListType.Country && countries != null) {
            cities = null;
            adapter = new LocationModelAdapter(countries, listener);
            attachAdapter(adapter);
        } else if (type == ListType.City && cities != null) {
            // For Türkiye, ABD and Canada the city list is shown. Any other country skips cities,
            // so stepping back from its counties lands on the country list.
            if (selectedCountry.id == CommonUtils.TURKEY_ID || selectedCountry.id == CommonUtils.ABD_ID ||
                    selectedCountry.id == CommonUtils.CANADA_ID) {
                adapter = new LocationModelAdapter(cities, listener);
                attachAdapter(adapter);
            } else {
                cities = null;
                currentType = ListType.Country;
                loadModels(ListType.Country, 0, 0);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            errorTxt.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            // One loader per list type and parent id, so a city that shares its id with a country
            // gets its own loader. initLoader reuses an existing loader with the same id instead
            // of creating a new one.
            int loaderId = type.id;
            // Example: the cities of country 5 use id 1 + 15 = 16, the counties of city 5 use 2 +
            // 15 = 17, and the country list uses 0. Ids of different types never match because
            // they differ modulo 3.
            if (type == ListType.City)
                loaderId += 3 * (int) selectedCountry.id;
            else if (type == ListType.County)
                loaderId += 3 * (int) selectedCity.id;

            getLoaderManager().initLoader(loaderId, null,
                    new LoaderManager.LoaderCallbacks<List<LocationModel>>() {
                        @Override
                        public Loader<List<LocationModel>> onCreateLoader(int id, Bundle args) {
                            // Picks the loader class by type and hands it the parent id it needs.
                            return type == ListType.Country ? new CountriesAsync(AddLocationActivity.this) :
                                    type == ListType.City ? new CitiesAsync(AddLocationActivity.this, countryId) :
                                            type == ListType.County ? new CountiesAsync(AddLocationActivity.this, cityId) : null;
                        }

                        @Override
                        public void onLoadFinished(Loader<List<LocationModel>> loader, List<LocationModel> data) {
                            // A list that arrives after the user has moved to another list is
                            // not shown.
                            if (type != currentType || (type == ListType.City && countryId != selectedCountry.id)
                                    || (type == ListType.County && cityId != selectedCity.id))
                                return;
                            // A null or empty result goes to the else branch. That branch shows
                            // errorTxt and leaves currentType as it is, so Back still works from
                            // there.
                            if (data != null && data.size() > 0) {
                                if (type == ListType.Country) {
                                    countries = data;
                                    adapter = new LocationModelAdapter(data, listener);
                                    attachAdapter(adapter);
                                } else if (type == ListType.City) {
                                    // The list is cached even when the city level is skipped.
                                    // Stepping back from counties then takes the skip branch in
                                    // loadModels and lands on countries.
                                    cities = data;
                                    if (selectedCountry.id == CommonUtils.TURKEY_ID || selectedCountry.id == CommonUtils.ABD_ID ||
                                            selectedCountry.id == CommonUtils.CANADA_ID) {
                                        adapter = new LocationModelAdapter(data, listener);
                                        attachAdapter(adapter);
                                    } else {
                                        // currentType is set before loading, so the county
                                        // callback passes the stale check. The first returned city
                                        // supplies both the county list and, later, parentName.
                                        currentType = ListType.County;
                                        selectedCity = data.get(0);
                                        loadModels(ListType.County, 0, selectedCity.id);
                                    }
                                } else if (type == ListType.County) {
                                    adapter = new LocationModelAdapter(data, listener);
                                    attachAdapter(adapter);
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                errorTxt.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoaderReset(Loader<List<LocationModel>> loader) {

                        }
                    }).startLoading();
        }
    }

    /**
     * Removes only the first saved county with a matching id and writes the shortened list back.
     * Nothing is saved when no entry matches or the list is null or empty.
     */
    private void deleteIfExists(long id) {
        if (addedCounties == null || addedCounties.size() <= 0)
            return;
        for (int i = 0; i < addedCounties.size(); i++) {
            if (id == addedCounties.get(i).id) {
                addedCounties.remove(i);
                PrefUtils.with(this).saveLastCounties(addedCounties);
                return;
            }
        }
    }

    /**
     * All adapters share this listener. What a click means depends on currentType at that moment,
     * so currentType is changed before loadModels, whose stale check compares against it.
     */
    private OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object object) {
            if (currentType == ListType.Country) {
                currentType = ListType.City;
                selectedCountry = (LocationModel) object;
                loadModels(ListType.City, selectedCountry.id, 0);
                if (materialSearchView.isSearchOpen())
                    materialSearchView.closeSearch();
            } else if (currentType == ListType.City) {
                currentType = ListType.County;
                selectedCity = (LocationModel) object;
                loadModels(ListType.County, 0, selectedCity.id);
                if (materialSearchView.isSearchOpen())
                    materialSearchView.closeSearch();
            } else if (currentType == ListType.County) {
                // A county click ends the screen. Any earlier copy of the county is dropped from
                // the recent list, and the city name is stored in the returned model.
                LocationModel model = (LocationModel) object;
                deleteIfExists(model.id);
                model.parentName = selectedCity.name;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("location", model);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    };

    /**
     * Every successful list display ends here. It swaps the progress and error views for the list
     * and sets the title from currentType.
     */
    private void attachAdapter(LocationModelAdapter adapter) {
        progressBar.setVisibility(View.GONE);
        errorTxt.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setAdapter(adapter);
        setTitle();
    }

    /**
     * An open search is closed first, so changing level needs a second press. From counties it
     * loads the city level from the cache, and for countries without a city level loadModels moves
     * on to the country list.
     */
    private void actionBack() {
        if (materialSearchView.isSearchOpen())
            materialSearchView.closeSearch();
        else if (currentType == ListType.Country)
            finish();
        else if (currentType == ListType.City) {
            // selectedCountry is kept; the next country click overwrites it.
            selectedCity = null;
            currentType = ListType.Country;
            loadModels(ListType.Country, 0, 0);
        } else if (currentType == ListType.County) {
            currentType = ListType.City;
            loadModels(ListType.City, selectedCountry.id, 0);
        }
    }

    /**
     * The country level shows the fixed title string, and deeper levels show the parent's name.
     * selectedCountry or selectedCity must be set before the matching list is attached.
     */
    private void setTitle() {
        switch (currentType) {
            case Country: {
                getSupportActionBar().setTitle(getString(R.string.title_activity_location_add));
                break;
            }
            case City: {
                getSupportActionBar().setTitle(selectedCountry.name);
                break;
            }
            case County: {
                getSupportActionBar().setTitle(selectedCity.name);
                break;
            }
        }
    }

}
