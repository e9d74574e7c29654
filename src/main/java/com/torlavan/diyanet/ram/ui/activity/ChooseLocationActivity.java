/*
 * Lets the user pick one of up to five saved locations, add a new one, or delete several at once,
 * and returns the chosen LocationModel to the caller in the "location" extra with RESULT_OK. The
 * saved list is read from PrefUtils into locations, and models is built from it entry by entry.
 * Position i in the adapter, models and locations therefore refers to the same location, and each
 * change rebuilds both lists together to keep that pairing. Adding is handed to
 * AddLocationActivity, whose result is passed straight back to this activity's caller.
 */
package com.torlavan.diyanet.ram.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.CountyModel;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.ui.adapter.CountyAdapter;
import com.torlavan.diyanet.ram.ui.listener.position.OnItemClickListener;
import com.torlavan.diyanet.ram.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Request code for AddLocationActivity; onActivityResult only relays an OK result that carries
     * this code.
     */
    private final int CHOOSE_LOCATION = 1000;

    /**
     * Rows shown by the adapter; each CountyModel carries the isSelected flag that actionDelete
     * reads.
     */
    private List<CountyModel> models;
    private List<LocationModel> locations;
    private CountyAdapter adapter;

    private MenuItem editItem;
    private MenuItem deleteItem;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        ButterKnife.bind(this);

        initToolbar();
        // init must run before load, because load hands models to the adapter.
        init();
        load();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        adapter = new CountyAdapter(models, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void init() {
        locations = PrefUtils.with(this).getLastCounties();
        models = new ArrayList<>();

        for (int i = 0; i < locations.size(); i++) {
            LocationModel location = locations.get(i);
            models.add(new CountyModel(location.id, location.name, location.nameEn, location.parentName));
        }

        // With nothing saved there is nothing to choose, so the add screen opens at once. If it is
        // cancelled, onActivityResult finishes this activity as well.
        if (models.size() == 0) {
            Intent intent = new Intent(ChooseLocationActivity.this, AddLocationActivity.class);
            startActivityForResult(intent, CHOOSE_LOCATION);
        }
    }

    @OnClick(R.id.addBtn)
    void addLocationClick() {
        // Five is the cap on saved locations. At five, a toast is shown instead of opening the add
        // screen.
        if (models.size() == 5) {
            Toast.makeText(this, getString(R.string.more_than_five_locations), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(ChooseLocationActivity.this, AddLocationActivity.class);
            startActivityForResult(intent, CHOOSE_LOCATION);
        }
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_location_choose));
        getSupportActionBar().setShowHideAnimationEnabled(true);
        if (isTablet) getSupportActionBar().setElevation(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_location, menu);
        editItem = menu.findItem(R.id.action_edit);
        deleteItem = menu.findItem(R.id.action_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Edit mode swaps the edit icon for the delete icon, sets the adapter's
            // isDeleteActivated flag and redraws every row.
            case R.id.action_edit:
                editItem.setVisible(false);
                deleteItem.setVisible(true);
                adapter.isDeleteActivated = true;
                adapter.notifyDataSetChanged();
                break;
            case R.id.action_delete:
                // Leaves delete mode and redraws before removing the selected rows, then restores
                // the edit icon.
                adapter.isDeleteActivated = false;
                adapter.notifyDataSetChanged();
                actionDelete();
                deleteItem.setVisible(false);
                editItem.setVisible(true);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result while the list is empty means the user backed out of the add screen
        // forced by init, so this screen closes too. With saved entries it stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_LOCATION) {
                LocationModel newLocation = (LocationModel) data.getSerializableExtra("location");
                Intent intent = new Intent();
                intent.putExtra("location", newLocation);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (models.size() == 0) {
            finish();
        }
    }

    /**
     * Keeps each location whose row is not selected, saves that list, rebuilds locations and
     * models from it and installs a fresh adapter. For example, three entries with the middle one
     * selected leave entries 0 and 2, saved as the new list of two. When any entry remains, the
     * first one is stored as the current county.
     */
    private void actionDelete() {
        List<LocationModel> newLocations = new ArrayList<>();

        for (int i = 0; i < models.size(); i++) {
            if (!models.get(i).isSelected)
                newLocations.add(locations.get(i));
        }

        PrefUtils.with(this).saveLastCounties(newLocations);
        locations.clear();
        locations.addAll(newLocations);

        models.clear();
        for (int i = 0; i < locations.size(); i++) {
            LocationModel location = locations.get(i);
            models.add(new CountyModel(location.id, location.name, location.nameEn, location.parentName));
        }

        adapter = new CountyAdapter(models, this);
        recyclerView.setAdapter(adapter);

        if (models.size() > 0) {
            PrefUtils.with(this).setCounty(models.get(0));
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes locations directly, which relies on models being built in the same
        // order. The full list and the picked entry go to PrefUtils before the pick is returned to
        // the caller.
        LocationModel newLocation = locations.get(position);
        PrefUtils.with(this).deleteFromLastCounties(locations, newLocation);
        Intent intent = new Intent();
        intent.putExtra("location", newLocation);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
