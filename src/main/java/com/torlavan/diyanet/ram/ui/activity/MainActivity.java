/*
 * Hosts the navigation drawer and swaps the content area between fragments, keeping the one last
 * requested in targetFragment. Home is both the start screen and the back target: back closes an
 * open drawer first, then returns any other screen to home, and only exits from home. On home the
 * app bar expands and the countdown row is visible; other screens collapse it and hide the row.
 * The guide entry opens a PDF in an external viewer instead of a fragment, and permission results
 * retry what the current screen was waiting for.
 */
package com.torlavan.diyanet.ram.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.async.CopyPdfAsync;
import com.torlavan.diyanet.ram.data.model.BaseModel;
import com.torlavan.diyanet.ram.ui.fragment.AboutFragment;
import com.torlavan.diyanet.ram.ui.fragment.AppsFragment;
import com.torlavan.diyanet.ram.ui.fragment.BaseModelFragment;
import com.torlavan.diyanet.ram.ui.fragment.FaqFragment;
import com.torlavan.diyanet.ram.ui.fragment.FastPrayerFragment;
import com.torlavan.diyanet.ram.ui.fragment.FeastPrayerFragment;
import com.torlavan.diyanet.ram.ui.fragment.HomeFragment;
import com.torlavan.diyanet.ram.ui.fragment.MosquesFragment;
import com.torlavan.diyanet.ram.ui.fragment.RamadanGuideFragment;
import com.torlavan.diyanet.ram.ui.fragment.ReminderSettingsFragment;
import com.torlavan.diyanet.ram.ui.fragment.TarawihFeastPrayerFragment;
import com.torlavan.diyanet.ram.ui.fragment.TimeTableFragment;
import com.torlavan.diyanet.ram.util.DateUtils;
import com.torlavan.diyanet.ram.util.ImageUtils;
import com.torlavan.diyanet.ram.util.PermissionUtils;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.io.File;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Screen most recently requested; back handling and permission results branch on its type, and
     * the PDF entry leaves it unchanged.
     */
    private Fragment targetFragment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.counterLayout)
    LinearLayout counterLayout;
    @BindView(R.id.counterTxt)
    TickerView counterTxt;
    @BindView(R.id.nextTimeTxt)
    TextView nextTimeTxt;
    @BindView(R.id.titleTxt)
    TextView titleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        // The toggle links the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        ImageView backgroundImg = headerView.findViewById(R.id.backgroundImg);
        ImageView logoImg = headerView.findViewById(R.id.logoImg);
        Glide.with(this).load(ImageUtils.getImg()).crossFade().into(backgroundImg);
        Glide.with(this).load(R.drawable.logo).crossFade().into(logoImg);

        // The ticker animates a changing character by scrolling through this character list.
        counterTxt.setCharacterList(TickerUtils.getDefaultListForUSCurrency());
        counterTxt.setTypeface(Typeface.create(getString(R.string.font_family_thin), Typeface.NORMAL));

        // Menu item 0 is checked to match the home fragment opened below.
        navigationView.getMenu().getItem(0).setChecked(true);
        targetFragment = new HomeFragment();
        openFragment(targetFragment);
    }

    /**
     * When neither container holds a fragment, as on first launch, the target is committed at
     * once. Otherwise the app bar is set for the target, the current fragment is removed right
     * away and the new one is added 300 ms later. On tablets home goes into main_content and every
     * other screen into frame_content. frame_content is checked first when looking for the current
     * fragment.
     */
    private void openFragment(final Fragment targetFragment) {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);

        Fragment current = getFragmentManager().findFragmentById(R.id.frame_content);
        if (current == null) current = getFragmentManager().findFragmentById(R.id.main_content);
        if (current == null) {
            if (isTablet && targetFragment instanceof HomeFragment)
                ft.replace(R.id.main_content, targetFragment).commit();
            else
                ft.replace(R.id.frame_content, targetFragment).commit();
        } else {
            if (targetFragment instanceof HomeFragment) {
                // Home shows the countdown, so the bar expands and stays enabled; any other screen
                // collapses the bar, disables it and hides the counter row.
                appbarLayout.setExpanded(true, true);
                appbarLayout.setEnabled(true);
                counterLayout.setVisibility(View.VISIBLE);
            } else {
                appbarLayout.setExpanded(false, true);
                appbarLayout.setEnabled(false);
                counterLayout.setVisibility(View.GONE);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed commit can run after the activity state is saved, so it allows
                    // the state loss rather than leave the content empty. Any other failure is
                    // caught and logged.
                    try {
                        if (isTablet && targetFragment instanceof HomeFragment)
                            ft.replace(R.id.main_content, targetFragment).commitAllowingStateLoss();
                        else
                            ft.replace(R.id.frame_content, targetFragment).commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
            // This removal commits immediately, while the ft captured above is only committed
            // later inside the Runnable.
            getFragmentManager().beginTransaction().remove(current).commit();
        }
    }

    /**
     * Sets the title text in the app bar header.
     */
    public void setCustomTitle(String title) {
        titleTxt.setText(title);
    }

    /**
     * The new text scrolls into place through the ticker's character animation.
     */
    public void setCounter(String counter) {
        counterTxt.setText(counter);
    }

    /**
     * TIME_IMSAK selects the imsak label. Any other value selects iftar.
     */
    public void setNextTime(int type) {
        nextTimeTxt.setText(type == DateUtils.TIME_IMSAK ? getString(R.string.time_left_imsak) : getString(R.string.time_left_iftar));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it change screens or
        // leave the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (targetFragment instanceof HomeFragment) {
                super.onBackPressed();
            } else {
                // A new HomeFragment is created, and menu item 0 is checked again so the drawer
                // highlight follows.
                targetFragment = new HomeFragment();
                navigationView.getMenu().getItem(0).setChecked(true);
                openFragment(targetFragment);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Fragment fragment = null;
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_home:
                fragment = new HomeFragment();
                break;
            case R.id.nav_time_table:
                fragment = new TimeTableFragment();
                break;
            case R.id.nav_settings:
                fragment = new ReminderSettingsFragment();
                break;
            case R.id.nav_faq:
                fragment = new FaqFragment();
                break;
            case R.id.nav_mosques:
                fragment = new MosquesFragment();
                break;
            case R.id.nav_feast_prayer:
                fragment = new FeastPrayerFragment();
                break;
            case R.id.nav_fast_prayer:
                fragment = new FastPrayerFragment();
                break;
            case R.id.nav_fast_guide:
                // fragment stays null here, so the current screen and targetFragment are left as
                // they are while the PDF opens.
                openFastPdf();
                break;
            case R.id.nav_ramadan_guide:
                fragment = new RamadanGuideFragment();
                break;
            case R.id.nav_tarawih_prayer:
                fragment = new TarawihFeastPrayerFragment();
                break;
            case R.id.nav_qadr_night:
                fragment = BaseModelFragment.newInstance(new BaseModel(getString(R.string.title_qadr_night), getString(R.string.content_qadr_night)));
                break;
            case R.id.nav_apps:
                fragment = new AppsFragment();
                break;
            case R.id.nav_about:
                fragment = new AboutFragment();
                break;
        }

        // An unmatched id also leaves fragment null, and the drawer still closes below.
        if (fragment != null) {
            targetFragment = fragment;
            openFragment(targetFragment);
        }

        drawerLayout.closeDrawer(Gravity.START);
        // Returning true makes the NavigationView show the tapped item as selected.
        return true;
    }

    /**
     * The PDF is ilmihal.pdf in the root of external storage, and both branches need read/write
     * permission. Without it a permission request is made, and onRequestPermissionsResult calls
     * this method again. When the file is missing, a CopyPdfAsync loader writes it first, and the
     * viewer opens only if the loader reports true. A false result, or any failure to launch,
     * shows pdf_not_available.
     */
    private void openFastPdf() {
        final File file = new File(Environment.getExternalStorageDirectory(), "ilmihal.pdf");

        if (!file.exists()) {
            if (PermissionUtils.with(this).isReadWritePermissionGranted()) {
                // initLoader with id 0 reuses a loader already registered under that id, and
                // startLoading is called on the returned loader to start the copy.
                getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Boolean>() {
                    @Override
                    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                        return new CopyPdfAsync(MainActivity.this);
                    }

                    @Override
                    public void onLoadFinished(Loader<Boolean> loader, Boolean status) {
                        if (status) {
                            try {
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());

                                Intent target = new Intent(Intent.ACTION_VIEW);
                                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                target.setDataAndType(Uri.fromFile(file), "application/pdf");

                                startActivity(target);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, getString(R.string.pdf_not_available), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.pdf_not_available), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<Boolean> loader) {

                    }
                }).startLoading();
            } else {
                // Once storage permission is granted, onRequestPermissionsResult calls openFastPdf
                // again.
                PermissionUtils.with(this).requestPermissionForReadWriteStorage(navigationView);
            }
        } else {
            if (PermissionUtils.with(this).isReadWritePermissionGranted()) {
                try {
                    // Same launch as in the loader callback, for a file already on storage.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");

                    startActivity(target);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.pdf_not_available), Toast.LENGTH_LONG).show();
                }
            } else {
                PermissionUtils.with(this).requestPermissionForReadWriteStorage(navigationView);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each granted permission retries the action waiting on the current fragment. For storage,
        // anything other than reminder settings retries the PDF.
        switch (requestCode) {
            case PermissionUtils.PERMISSION_FINE_LOCATION:
                // Permission state is read again through PermissionUtils rather than from
                // grantResults.
                if (PermissionUtils.with(this).isLocationPermissionGranted()) {
                    if (targetFragment instanceof MosquesFragment) {
                        ((MosquesFragment) targetFragment).getLocation();
                    }
                }
                break;
            case PermissionUtils.PERMISSION_READ_WRITE_STORAGE:
                if (PermissionUtils.with(this).isReadWritePermissionGranted()) {
                    if (targetFragment instanceof ReminderSettingsFragment) {
                        ((ReminderSettingsFragment) targetFragment).copyRingTones();
                    } else {
                        openFastPdf();
                    }
                }
                break;
        }
    }
}
