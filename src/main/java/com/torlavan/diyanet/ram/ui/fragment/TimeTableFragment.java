/*
 * Shows the time table of the county saved in preferences, together with feast prayer date data.
 * onCreateView binds the views, reads the activity and saved county, titles the host with the
 * county, then starts the table loader. When that loader yields a list, a second loader fetches
 * the feast prayer data, and only then are the last two rows dropped, the adapter built and the
 * list shown. A null table shows the error text instead, and the second load is never started.
 * Both loaders use the county id, cast to int, as their loader id.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Loader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.async.FeastPrayerDateAsync;
import com.torlavan.diyanet.ram.data.async.TimeTableAsync;
import com.torlavan.diyanet.ram.data.model.FeastPrayerDateModel;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.data.model.TimeTableModel;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.adapter.TimeTableAdapter;
import com.torlavan.diyanet.ram.util.PrefUtils;

import java.util.List;

public class TimeTableFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.errorTxt)
    TextView errorTxt;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.headerLayout)
    LinearLayout headerLayout;

    private static final int TITLE = R.string.title_time_table;

    private View view;
    private AppCompatActivity activity;
    /**
     * Read once in init. The load methods read its id directly, so a county must have been saved
     * before this screen opens; initToolbar is the only place that tests it for null.
     */
    private LocationModel county;

    private TimeTableAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_time_table, container, false);
        ButterKnife.bind(this, view);
        // init comes first because the title and both loads read activity and county.
        init();
        initToolbar();
        loadTimes();
        return view;
    }

    private void init() {
        activity = (AppCompatActivity) getActivity();
        county = PrefUtils.with(activity).getCounty();
    }

    private void loadTimes() {
        TimeTableAsync timeTableAsync = new TimeTableAsync(activity, county.id);
        timeTableAsync.registerListener((int) county.id, new Loader.OnLoadCompleteListener<List<TimeTableModel>>() {
            @Override
            public void onLoadComplete(Loader<List<TimeTableModel>> loader, List<TimeTableModel> data) {
                if (data != null) {
                    loadFeastPrayTime(data);
                } else {
                    progressBar.setVisibility(View.GONE);
                    errorTxt.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                    titleTxt.setVisibility(View.GONE);
                }
            }
        });
        timeTableAsync.startLoading();
    }

    private void loadFeastPrayTime(List<TimeTableModel> times) {
        FeastPrayerDateAsync feastPrayerDateAsync = new FeastPrayerDateAsync(activity, county.id);
        feastPrayerDateAsync.registerListener((int) county.id, new Loader.OnLoadCompleteListener<FeastPrayerDateModel>() {
            @Override
            public void onLoadComplete(Loader<FeastPrayerDateModel> loader, FeastPrayerDateModel data) {
                // Drop the last two entries of the table
                int size = times.size();
                // Index size - 1 is removed first, then size - 2, which is by then the new last
                // index, so the two final rows go: 30 rows leave 28. The table needs at least two
                // rows here.
                times.remove(size - 1);
                times.remove(size - 2);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(mLayoutManager);

                // The feast data goes to the adapter exactly as the second loader delivered it.
                adapter = new TimeTableAdapter(activity, times, data);
                recyclerView.setAdapter(adapter);

                progressBar.setVisibility(View.GONE);
                errorTxt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                titleTxt.setVisibility(View.VISIBLE);
            }
        });
        feastPrayerDateAsync.startLoading();
    }

    private void initToolbar() {
        // With parentName "A" and name "B" the title reads "A/B"; with no saved county the title
        // is left as it is.
        if (county != null) {
            ((MainActivity) activity).setCustomTitle(county.parentName + "/" + county.name);
        }
        setHasOptionsMenu(true);
    }
}
