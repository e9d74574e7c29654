/*
 * Shows the home screen for the saved county. It loads a list of daily times, either from the
 * network through MonthlyTimesAsync or from preferences, and finds today's row. It fills the
 * header and a list of the following days, then runs a once-a-second countdown to the next imsak
 * or aksam and hands it to MainActivity. With no saved county it first opens AddLocationActivity
 * and waits for its result. Bad or too-short data brings up a non-cancelable dialog whose retry
 * button repeats the network-or-cache choice. The fields times, targetDayPos and county are shared
 * by the loading, table, timer and result paths.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.alarm.AlarmHelper;
import com.torlavan.diyanet.ram.data.async.MonthlyTimesAsync;
import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.data.model.VerseModel;
import com.torlavan.diyanet.ram.ui.activity.AddLocationActivity;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.ChooseLocationActivity;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.adapter.TimeTableHomeAdapter;
import com.torlavan.diyanet.ram.util.DateUtils;
import com.torlavan.diyanet.ram.util.DeviceUtils;
import com.torlavan.diyanet.ram.util.ImageUtils;
import com.torlavan.diyanet.ram.util.PrefUtils;
import com.torlavan.diyanet.ram.util.VerseUtils;

import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Request code for both AddLocationActivity and ChooseLocationActivity, so onActivityResult
     * handles the first choice and later changes in one case.
     */
    private final int CHOOSE_LOCATION = 1000;
    private static final int TITLE = R.string.title_home;

    private View view;
    private AppCompatActivity activity;

    @BindView(R.id.bottomSheet)
    NestedScrollView bottomSheet;

    @BindView(R.id.bottomSheetHeaderLayout)
    LinearLayout bottomSheetHeaderLayout;

    @BindView(R.id.backgroundImg)
    ImageView backgroundImg;

    @BindView(R.id.bottomSheetImg)
    ImageView bottomSheetImg;

    @BindView(R.id.sourceTxt)
    AutoResizeTextView sourceTxt;

    @BindView(R.id.verseTxt)
    AutoResizeTextView verseTxt;

    @BindView(R.id.dateTxt)
    TextView dateTxt;

    @BindView(R.id.hicriDateTxt)
    TextView hicriDateTxt;

    @BindView(R.id.dayTxt)
    TextView dayTxt;

    @BindView(R.id.fajrTxt)
    TextView fajrTxt;

    @BindView(R.id.fastTxt)
    TextView fastTxt;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AlertDialog alertDialog;

    private BottomSheetBehavior mBottomSheetBehavior;

    private TimeTableHomeAdapter adapter;
    private List<DailyTime> times;
    private LocationModel county;
    /**
     * Index into times of the row shown as today. loadViews sets it from
     * DateUtils.findTodayPosition, and onTimeTick advances it by one at each day change.
     */
    private int targetDayPos = 0;
    private VerseModel verseModel;

    /**
     * Once set, these flags keep loadViews from showing its warning dialog again. Only a retry
     * button clears both.
     */
    private boolean dateErrorShown = false;
    private boolean connectionErrorShown = false;

    /**
     * mHandler is non-null only while a countdown loop is scheduled, and setTimer's loop compares
     * itself against it.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // initToolbar must come first because it sets activity, which init and the loaders use.
        initToolbar();

        init();

        return view;
    }

    private void init() {
        // Before the first layout pass this height is usually 0. The peek height then falls back
        // to 252 dip when isTablet is set or 226 dip otherwise, converted to pixels.
        int headerHeight = bottomSheetHeaderLayout.getHeight();

        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        mBottomSheetBehavior.setPeekHeight(headerHeight != 0 ? headerHeight : DeviceUtils.convertDipToPixels(getActivity(), isTablet ? 252 : 226));

        Glide.with(this).load(ImageUtils.getImg()).crossFade().into(backgroundImg);
        Glide.with(this).load(R.drawable.bottom_sheet).crossFade().into(bottomSheetImg);

        county = PrefUtils.with(activity).getCounty();

        // With no saved county, the result arrives in onActivityResult. That method either loads
        // times or finishes the activity if the user backs out.
        if (county == null) {
            startActivityForResult(new Intent(activity, AddLocationActivity.class), CHOOSE_LOCATION);
        } else {
            ((MainActivity) activity).setCustomTitle(county.parentName + "/" + county.name);
            // With a connection the times are fetched fresh and saved; offline, the last saved
            // copy is used.
            if (DeviceUtils.isNetworkConnected(activity))
                loadTimes(false, county.id);
            else
                loadTimesFromCache();
        }

    }

    /**
     * Fetches times for countyId in the background. On success they are saved to preferences,
     * become times, and drive loadViews in online mode. willRefreshAlarm is true only after a
     * location change, so alarms are rebuilt from the new data. A null result just stops the
     * countdown.
     */
    private void loadTimes(boolean willRefreshAlarm, long countyId) {
        MonthlyTimesAsync monthlyTimesAsync = new MonthlyTimesAsync(activity, countyId);
        // The county id, cast to int, serves as the loader's id.
        monthlyTimesAsync.registerListener((int) countyId, new Loader.OnLoadCompleteListener<List<DailyTime>>() {
            @Override
            public void onLoadComplete(Loader<List<DailyTime>> loader, List<DailyTime> data) {
                if (data != null) {
                    PrefUtils.with(activity).savePrayTimes(data);
                    times = data;
                    loadViews(true);

                    if (willRefreshAlarm) {
                        AlarmHelper alarmHelper = new AlarmHelper(activity);
                        alarmHelper.refreshAll(county, data);
                    }

                } else
                    destroyTimer();
            }
        });
        monthlyTimesAsync.startLoading();
    }

    private void loadTimesFromCache() {
        times = PrefUtils.with(activity).getPrayTimes();
        // A null or empty cache leaves nothing to show, so the countdown stops and a new dialog
        // replaces any open one.
        if (times == null || times.size() == 0) {
            destroyTimer();

            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(getString(R.string.title_update_times))
                    .setMessage(getString(R.string.description_update_times))
                    .setPositiveButton(getString(R.string.connection_settings), null)
                    .setNegativeButton(getString(R.string.try_again), null);

            alertDialog = builder.create();
            alertDialog.show();

            // Buttons are only available after show(). Setting their View listeners directly
            // replaces AlertDialog's default click handling, so the dialog stays open while the
            // user visits settings or retries.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry clears both flags so loadViews may warn again, then repeats the
                    // network-or-cache choice made in init.
                    connectionErrorShown = false;
                    dateErrorShown = false;
                    if (DeviceUtils.isNetworkConnected(activity))
                        loadTimes(false, county.id);
                    else
                        loadTimesFromCache();
                }
            });
        } else {
            loadViews(false);
            // Scrolls the bottom sheet back to its top.
            bottomSheet.smoothScrollTo(0, 0);
        }
    }

    /**
     * isOnline says whether times came from the network. It picks the dialog's wording, its
     * settings screen and which flag is set.
     */
    private void loadViews(final boolean isOnline) {
        targetDayPos = DateUtils.findTodayPosition(times);
        // The dialog shows when findTodayPosition returns 99 or when fewer than seven rows follow
        // today. With 30 rows, any position from 23 up fails, since 30 - 7 = 23; position 22
        // passes and leaves seven following days.
        if (targetDayPos == 99 || targetDayPos >= (times.size() - 7)) {
            if (!dateErrorShown && !connectionErrorShown) {
                destroyTimer();

                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(isOnline ? getString(R.string.title_update_date) : getString(R.string.title_update_times))
                        .setMessage(isOnline ? getString(R.string.description_update_date) : getString(R.string.description_update_times))
                        .setPositiveButton(isOnline ? getString(R.string.date_settings) : getString(R.string.connection_settings), null)
                        .setNegativeButton(getString(R.string.try_again), null);

                alertDialog = builder.create();
                alertDialog.show();

                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(isOnline ? Settings.ACTION_DATE_SETTINGS : Settings.ACTION_WIRELESS_SETTINGS));
                    }
                });
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        connectionErrorShown = false;
                        dateErrorShown = false;
                        if (DeviceUtils.isNetworkConnected(activity))
                            loadTimes(false, county.id);
                        else
                            loadTimesFromCache();
                    }
                });
                // The flag set here stops this dialog from reappearing on later loads until retry
                // clears it.
                if (isOnline) {
                    connectionErrorShown = true;
                } else {
                    dateErrorShown = true;
                }
            }
        } else {

            // Good data closes any warning left from an earlier attempt before the views and
            // countdown restart.
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();

            loadTable();
            loadVerse();
            refreshTimer();
        }
    }

    private void loadTable() {
        // Assumes targetDayPos is a valid index; loadViews and onTimeTick check it before calling.
        DailyTime first = times.get(targetDayPos);

        hicriDateTxt.setText(first.hegiraDate);
        dateTxt.setText(DateUtils.outputFormat.format(new Date(first.time)));
        dayTxt.setText(DateUtils.dayFormat.format(new Date(first.time)));
        fajrTxt.setText(first.imsak);
        fastTxt.setText(first.aksam);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);

        // subList's end index is exclusive, so this lists the six days after today, or fewer near
        // the end of the list. With targetDayPos 3 it covers positions 4 to 9.
        adapter = new TimeTableHomeAdapter(activity, times.subList(targetDayPos + 1, Math.min(targetDayPos + 7, times.size())));
        recyclerView.setAdapter(adapter);
    }

    private void setTimer() {
        // The Handler is tied to the thread that calls setTimer. The inner runnable posts itself
        // again every 1000 ms until destroyTimer clears mHandler or a new timer replaces it.
        final Handler handler = mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Once the fragment is detached, getActivity is null and nothing is posted again,
                // so the loop ends by itself.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onTimeTick();

                            if (mHandler == handler) {
                                handler.postDelayed(this, 1000);
                            }
                        }
                    });
                }
            }
        };

        // A zero delay makes the first tick run on the looper's next pass instead of a second
        // later.
        mHandler.postDelayed(mRunnable, 0);
    }

    private void onTimeTick() {
        // A position past the end of the list, reached through day changes, triggers a fresh
        // network load instead of an index error.
        if (targetDayPos == 99 || targetDayPos >= times.size()) {
            loadTimes(false, county.id);
        } else {

            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();

            DailyTime today = times.get(targetDayPos);
            // findNextTime counts down to imsak, then to aksam, and changes the day when both
            // have passed today.
            switch (DateUtils.findNextTime(today)) {
                case DateUtils.TIME_IMSAK:
                    // If formatting the countdown or updating MainActivity throws, the timer is
                    // rebuilt. Its first tick runs at once and tries again.
                    try {
                        setCounterTxt(DateUtils.formatCountdown(today.imsakTime));
                        setNextTimeTxt(DateUtils.TIME_IMSAK);
                    } catch (Exception e) {
                        e.printStackTrace();
                        refreshTimer();
                    }
                    break;
                case DateUtils.TIME_IFTAR:
                    try {
                        setCounterTxt(DateUtils.formatCountdown(today.aksamTime));
                        setNextTimeTxt(DateUtils.TIME_IFTAR);
                    } catch (Exception e) {
                        e.printStackTrace();
                        refreshTimer();
                    }
                    break;
                case DateUtils.CHANGE_DAY:
                    // Moves to the next row, redraws the table if that row exists, and recurses so
                    // the same tick shows the new day's countdown. Example: at position 29 of 30
                    // rows, the new position 30 skips loadTable and the recursive call takes the
                    // reload branch.
                    targetDayPos++;
                    if (targetDayPos < times.size())
                        loadTable();
                    onTimeTick();
                    break;
            }
        }
    }

    /**
     * Each setText is guarded on its own, so an exception from one is logged without skipping the
     * other.
     */
    private void loadVerse() {
        verseModel = VerseUtils.getVerseOfDay(activity);
        try {
            sourceTxt.setText(verseModel.source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            verseTxt.setText(verseModel.verse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCounterTxt(String counter) {
        ((MainActivity) activity).setCounter(counter);
    }

    private void setNextTimeTxt(int type) {
        ((MainActivity) activity).setNextTime(type);
    }

    /**
     * Stopping first ensures only one loop is scheduled at a time.
     */
    private void refreshTimer() {
        destroyTimer();
        setTimer();
    }

    @OnClick(R.id.shareLayout)
    void onShareClick() {
        // Nothing is shared until loadVerse has run. The text is the verse, a blank line, then its
        // source.
        if (verseModel != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_mail_subject));
            intent.putExtra(Intent.EXTRA_TEXT, verseModel.verse + "\n\n" + verseModel.source);

            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen location arrives in the location extra. It is shown as the title, saved, and
        // assigned to county before loadTimes, so the load listener rebuilds alarms for the new
        // county. The background image is then reloaded.
        if (resultCode == Activity.RESULT_OK) {
            LocationModel newLocation;
            switch (requestCode) {
                case CHOOSE_LOCATION:
                    newLocation = (LocationModel) data.getSerializableExtra("location");
                    ((MainActivity) activity).setCustomTitle(newLocation.parentName + "/" + newLocation.name);
                    PrefUtils.with(activity).saveCounty(newLocation);
                    AlarmHelper alarmHelper = new AlarmHelper(activity);
                    alarmHelper.refreshAll();
                    county = newLocation;
                    loadTimes(true, newLocation.id);

                    Glide.with(this).load(ImageUtils.getImg()).crossFade().into(backgroundImg);
                    break;
            }
        } else if (requestCode == CHOOSE_LOCATION && county != null) {
            // Without RESULT_OK, the stored county is still compared with the one held, and times
            // are reloaded only when its id changed.
            LocationModel newLocation = PrefUtils.with(activity).getCounty();
            if (newLocation.id != county.id) {
                ((MainActivity) activity).setCustomTitle(newLocation.parentName + "/" + newLocation.name);
                AlarmHelper alarmHelper = new AlarmHelper(activity);
                alarmHelper.refreshAll();
                county = newLocation;
                loadTimes(true, newLocation.id);

                Glide.with(this).load(ImageUtils.getImg()).crossFade().into(backgroundImg);
            }
        } else if (county == null) {
            // With no county and no accepted choice there is nothing to show, so the host activity
            // is closed.
            activity.finish();
        }
    }

    private void initToolbar() {
        // Sets the activity field that the other methods use. The cast assumes an
        // AppCompatActivity host, and several calls further cast it to MainActivity.
        activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("");

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_location:
                // Changing location requires a connection. Offline, a cancelable dialog offers the
                // wireless settings instead.
                if (DeviceUtils.isNetworkConnected(activity))
                    startActivityForResult(new Intent(activity, ChooseLocationActivity.class), CHOOSE_LOCATION);
                else
                    new AlertDialog.Builder(activity).setCancelable(true)
                            .setTitle(getString(R.string.warning))
                            .setMessage(getString(R.string.connection_settings_add_location))
                            .setPositiveButton(getString(R.string.connection_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                // The item counts as handled on both paths.
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        // The countdown stops while the fragment is paused.
        destroyTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts only once times are loaded; before that, loadViews starts it.
        if (times != null)
            refreshTimer();
    }

    @Override
    public void onDestroy() {
        destroyTimer();
        super.onDestroy();
    }

    private void destroyTimer(){
        // Both fields are cleared so that refreshTimer's setTimer starts fresh. A second call does
        // nothing. The queued tick, outer or inner, is removed with all else on this handler.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            mRunnable = null;
        }
    }

}
