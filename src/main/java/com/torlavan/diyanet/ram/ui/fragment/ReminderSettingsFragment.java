/*
 * Shows the reminder settings screen and, when storage permission is granted, copies the bundled
 * alarm ringtones from assets to external storage in a background task, announcing each file to
 * the media scanner. If the main layout fails to inflate, a fallback layout is used and a
 * BasePreferenceFragment is placed in its frame. That nested fragment builds the preference screen
 * from XML and keeps list and ringtone summaries in step with shared preferences through a change
 * listener. In onDestroy it unregisters the listener and rebuilds all alarms through AlarmHelper.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.alarm.AlarmHelper;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.util.FileUtils;
import com.torlavan.diyanet.ram.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ReminderSettingsFragment extends BaseFragment {

    private static final int TITLE = R.string.title_settings;

    /**
     * The hosting activity, set only in initToolbar.
     */
    private AppCompatActivity activity;

    /**
     * Kept across onCreateView calls, so init can detach it from an old parent before inflating
     * again.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(inflater, container);
        ButterKnife.bind(this, view);
        // Must run before copyRingTones, which builds its task from the activity field.
        initToolbar();
        // Copying starts only when read/write permission is already granted; otherwise only a
        // request is made, passing the view.
        if (PermissionUtils.with(getActivity()).isReadWritePermissionGranted())
            copyRingTones();
        else
            PermissionUtils.with(getActivity()).requestPermissionForReadWriteStorage(view);
        return view;
    }

    private void init(LayoutInflater inflater, ViewGroup container) {
        // A view left from an earlier call is first removed from its parent, since a view can have
        // only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Any exception while inflating the main layout falls back to the alternative layout,
        // which hosts BasePreferenceFragment inside frame_content through a fragment transaction.
        try {
            view = inflater.inflate(R.layout.fragment_reminder_settings, container, false);
        } catch (Exception e) {
            view = inflater.inflate(R.layout.fragment_reminder_settings_alternative, container, false);
            getFragmentManager().beginTransaction().replace(view.findViewById(R.id.frame_content).getId(), new BasePreferenceFragment()).commit();
        }
    }

    public void copyRingTones() {
        CopyRingTonesTask task = new CopyRingTonesTask(activity);
        // execute runs doInBackground off the main thread.
        task.execute();
    }

    private void initToolbar() {
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        setHasOptionsMenu(true);
    }

    private class CopyRingTonesTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        public CopyRingTonesTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... url) {
            // The target folder is Notifications/ramazan_v1 under the external storage root.
            String sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String mediaPath = sdcard_path + "/Notifications/ramazan_v1/";
            File ramadanDir = new File(mediaPath);
            // Copying happens only when the folder is missing, can't be listed (list returns null)
            // or is empty; a folder holding any file is left alone, so the copy is not repeated.
            if (!ramadanDir.exists() || (ramadanDir.exists() && ramadanDir.list() == null) || (ramadanDir.exists() && ramadanDir.list().length == 0)) {
                ramadanDir.mkdirs();

                try {
                    String[] assetList = activity.getResources().getAssets().list("alarm_ringtones");
                    // Each asset is copied inside its own try, so a failing file is logged and the
                    // rest still copy.
                    for (String file : assetList) {
                        try {
                            InputStream inputStream = activity.getResources().getAssets().open("alarm_ringtones/" + file);
                            FileOutputStream outputStream = new FileOutputStream(mediaPath + file);
                            FileUtils.copy(inputStream, outputStream);
                            // After each copy the media scanner is told about the file; after a
                            // 100 ms pause a media-mounted broadcast follows for the same file
                            // URI.
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaPath + file))));
                            Thread.sleep(100);
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(mediaPath + file))));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // If the asset folder can't be listed, the task ends with nothing copied.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Static, so the fragment manager can recreate it without an outer instance.
     */
    public static class BasePreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // The base view gets a white background; on tablets it is wrapped in a full-size
            // CardView.
            view.setBackgroundColor(getResources().getColor(android.R.color.white));
            if (view.getContext().getResources().getBoolean(R.bool.isTablet)) {
                CardView cardView = new CardView(view.getContext());
                cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cardView.addView(view);
                cardView.setCardElevation(3f);
                return cardView;
            } else {
                return view;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            showMainPref();
        }

        private void showMainPref() {
            // Clearing any existing screen first keeps a repeated call from adding the XML
            // preferences twice.
            if (getPreferenceScreen() != null)
                getPreferenceScreen().removeAll();
            addPreferencesFromResource(R.xml.reminder_settings);
            // Registered here and unregistered in onDestroy, so summaries follow changes while the
            // fragment exists.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
            //Preference category
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                Preference pref = getPreferenceScreen().getPreference(i);
                if (pref instanceof PreferenceCategory) {
                    PreferenceCategory cat = (PreferenceCategory) pref;
                    for (int j = 0; j < cat.getPreferenceCount(); j++) {
                        Preference pref2 = cat.getPreference(j);
                        if (pref2 instanceof ListPreference) {
                            ListPreference listPref = (ListPreference) pref2;
                            // A list preference shows its selected entry's label as the summary.
                            listPref.setSummary(listPref.getEntry());
                        }
                        if (pref2 instanceof RingtonePreference) {
                            RingtonePreference ringPref = (RingtonePreference) pref2;
                            // An unset ringtone reads as an empty string. If RingtoneManager still
                            // returns a ringtone for it, the summary becomes "Sessiz" in place of
                            // the title; if it returns null, the summary is left unchanged.
                            String uri = getPreferenceManager().getSharedPreferences().getString(ringPref.getKey(), "");

                            Ringtone ring = RingtoneManager.getRingtone(getActivity(), Uri.parse(uri));

                            if (ring != null) {
                                ringPref.setSummary(ring.getTitle(getActivity()));
                                if (uri.isEmpty()) {
                                    ringPref.setSummary("Sessiz");
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // findPreference returns null for keys not on this screen, and instanceof is false for
            // null, so such keys are ignored.
            if (findPreference(key) instanceof ListPreference) {
                ListPreference listPref = (ListPreference) findPreference(key);
                listPref.setSummary(listPref.getEntry());
            }

            if (findPreference(key) instanceof RingtonePreference) {
                String uri = sharedPreferences.getString(key, "");
                Ringtone ring = RingtoneManager.getRingtone(getActivity(), Uri.parse(uri));
                // A ringtone summary changes only when a ringtone with a title is found; otherwise
                // the old summary stays.
                if (ring != null && ring.getTitle(getActivity()) != null) {
                    RingtonePreference ringPref = (RingtonePreference) findPreference(key);
                    if (ringPref != null) {
                        ringPref.setSummary(ring.getTitle(getActivity()));
                        if (uri.isEmpty()) {
                            ringPref.setSummary("Sessiz");
                        }
                    }
                }
            }
        }

        public void setChangedData() {
            // Alarms are rebuilt once, from the hosting activity, rather than after each change.
            AlarmHelper alarmHelper = new AlarmHelper(getActivity());
            alarmHelper.refreshAll();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in showMainPref, so the default preferences stop calling
            // into this fragment once it is destroyed.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
            setChangedData();
        }
    }
}
