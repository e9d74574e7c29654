/*
 * Drives each content screen of MainActivity through Robolectric. Every test saves KADIKOY as the
 * county, picks a drawer entry through MainActivityTest.select, and then checks the fragment's
 * text, the activities its rows start and the share chooser it sends. Robolectric only records the
 * intents an activity starts, so the tests read each one back with getNextStartedActivity and pass
 * it to Robolectric.buildActivity to bring up the next screen. In this way the list, detail and
 * share steps run in order within one test. Media playback, permissions and external storage are
 * driven through Robolectric shadows.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavan.diyanet.ram.data.model.BaseFaqModel;
import com.torlavan.diyanet.ram.data.model.BaseModel;
import com.torlavan.diyanet.ram.ui.activity.BaseFaqDetailActivity;
import com.torlavan.diyanet.ram.ui.activity.BaseFaqListActivity;
import com.torlavan.diyanet.ram.ui.activity.BaseModelDetailActivity;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.fragment.BaseModelFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** FAQ, guides, prayers, Qadr night, fast prayer, fast guide, apps and about. */
public class ContentTest extends AppTest {

    /**
     * Saves a county before starting, so MainActivity does not open the place picker it shows on a
     * first start (see HomeTest). It then switches the drawer to navId and returns the controller,
     * so a test can still pause, resume or recreate the activity.
     */
    private ActivityController<MainActivity> openMain(int navId) {
        saveCounty(KADIKOY);
        ActivityController<MainActivity> main = startMain();
        MainActivityTest.select(main.get(), navId);
        return main;
    }

    /**
     * For tests that need only the activity and not its lifecycle controller.
     */
    private MainActivity open(int navId) {
        return openMain(navId).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Share actions wrap the ACTION_SEND intent in a chooser, so the text sits in the chooser's
     * EXTRA_INTENT. Reading it consumes the next started activity, so two calls read two different
     * starts.
     */
    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void faqGridListWithHeadersAndDetail() {
        MainActivity activity = open(R.id.nav_faq);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The FAQ grid holds two category cards.
        assertEquals(2, grid.getAdapter().getItemCount());
        // the two cards together span the screen
        View right = grid.getChildAt(1);
        // Adds the right card's end margin to its right edge. A total equal to the window width
        // means the two columns fill the screen with no gap left at the end.
        int edge = right.getRight() + ((ViewGroup.MarginLayoutParams) right.getLayoutParams()).rightMargin;
        assertEquals(activity.getWindow().getDecorView().getWidth(), edge);
        // row() lays out the list before returning the view, so the holder at position 1 exists.
        // Position 1 is the second category, and its title travels in the list intent.
        row(grid, 1).performClick();
        Intent listIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Zekât ve Fitre", listIntent.getStringExtra("title"));

        // The recorded intent is replayed into a fresh BaseFaqListActivity, because Robolectric
        // never launches it on its own.
        BaseFaqListActivity list = Robolectric.buildActivity(BaseFaqListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Zekât, its question, Fitre, its two questions
        assertEquals(5, rows.getAdapter().getItemCount());
        // Row 2 is the Fitre header, so clicking it starts nothing. Row 3 is that header's first
        // question.
        row(rows, 2).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        row(rows, 3).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        BaseFaqModel question = (BaseFaqModel) detailIntent.getSerializableExtra("model");
        assertEquals("Fitre ne zaman verilir?", question.title);

        BaseFaqDetailActivity detail = Robolectric.buildActivity(BaseFaqDetailActivity.class, detailIntent).setup().get();
        assertTrue(text(detail, R.id.contentTxt).startsWith("Fitre Ramazan içinde"));
        shadowOf(detail).clickMenuItem(R.id.action_share);
        String shared = sharedText(detail);
        // The shared text is the category title, a blank line and the question title, with the
        // answer after them.
        assertTrue(shared.startsWith("Zekât ve Fitre\n\nFitre ne zaman verilir?"));
    }

    @Test
    public void guideAndPrayerListsOpenTheirDetail() {
        MainActivity activity = open(R.id.nav_ramadan_guide);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        String[] titles = activity.getResources().getStringArray(R.array.titles_ramadan_guide);
        // The guide list has one row per entry of titles_ramadan_guide. Row 2 therefore maps to
        // index 2 of both the titles array and the contents array.
        assertEquals(titles.length, list.getAdapter().getItemCount());
        row(list, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BaseModelDetailActivity detail = Robolectric.buildActivity(BaseModelDetailActivity.class, intent).setup().get();
        assertEquals(activity.getResources().getStringArray(R.array.contents_ramadan_guide)[2], text(detail, R.id.contentTxt));
        assertEquals(titles[2], detail.getSupportActionBar().getTitle());
        shadowOf(detail).clickMenuItem(R.id.action_share);
        assertTrue(sharedText(detail).startsWith(titles[2]));

        // Selecting another drawer entry in the same activity replaces the fragment, so the list
        // view is looked up again rather than reused.
        MainActivityTest.select(activity, R.id.nav_tarawih_prayer);
        list = activity.findViewById(R.id.recyclerView);
        assertEquals(activity.getString(R.string.title_tarawih_prayer), text(activity, R.id.titleTxt));
        row(list, 1).performClick();
        // Only the serialized model in the started intent is checked; its title must equal
        // titles_prayer at the clicked position.
        BaseModel prayer = (BaseModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("model");
        assertEquals(activity.getResources().getStringArray(R.array.titles_prayer)[1], prayer.title);
    }

    @Test
    public void qadrNightShowsAndShares() {
        MainActivity activity = open(R.id.nav_qadr_night);
        assertEquals(activity.getString(R.string.title_qadr_night), text(activity, R.id.titleTxt));
        assertEquals(activity.getString(R.string.content_qadr_night), text(activity, R.id.contentTxt));
        BaseModelFragment fragment = (BaseModelFragment) content(activity);
        // The share item goes straight to the fragment's onOptionsItemSelected as a RoboMenuItem,
        // without passing through the activity's menu.
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_share));
        // The shared text is the title, then two newlines, then the content.
        assertTrue(sharedText(activity).startsWith(activity.getString(R.string.title_qadr_night) + "\n\n"));
    }

    /**
     * Returns the drawable resource id an ImageView was created from, which tells the play icon
     * and the pause icon apart.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fastPrayerPlaysOneRecordingAtATime() {
        // ShadowMediaPlayer can prepare an android.resource URI only after media info is
        // registered for it. Here each raw recording gets a 3000 ms duration and no preparation
        // delay.
        for (int raw : new int[]{R.raw.iftar_duasi_tr, R.raw.iftar_duasi_ar})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of every MediaPlayer the app creates, so their states can be checked
        // after the screen is left.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<MainActivity> main = openMain(R.id.nav_fast_prayer);
        MainActivity activity = main.get();
        // leaving and coming back before anything played keeps both players ready
        main.pause().resume();
        // There must be exactly one player per registered recording, and both must still be
        // prepared after the pause and resume.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players)
            assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
        View tr = activity.findViewById(R.id.playTrImg);
        View ar = activity.findViewById(R.id.playArImg);
        // Starting a recording swaps its icon to pause.
        tr.performClick();
        assertEquals(R.drawable.pause, image(tr));
        // Lets the main looper run ButterKnife's message that re-enables clicks; without it the
        // next click would be dropped.
        idleFor(100);
        // Starting the second recording stops the first, so only one icon shows pause at a time.
        ar.performClick();
        assertEquals(R.drawable.play, image(tr));
        assertEquals(R.drawable.pause, image(ar));
        idleFor(100);
        // A second click on the recording that is playing stops it.
        ar.performClick();
        assertEquals(R.drawable.play, image(ar));

        // leaving the screen lets both players go
        MainActivityTest.select(activity, R.id.nav_home);
        // END is the shadow's state after release; both players must reach it once the fragment is
        // replaced by home.
        for (ShadowMediaPlayer player : players)
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void fastGuideAsksForStorageThenCopiesAndOpensThePdf() throws Exception {
        ActivityController<MainActivity> main = openMain(R.id.nav_fast_guide);
        // turned, the screen is made anew and asks again
        main.recreate();
        final MainActivity activity = main.get();
        // The recreated activity is switched to the guide again, so the permission request checked
        // below comes from the new instance.
        MainActivityTest.select(activity, R.id.nav_fast_guide);
        // Robolectric records the request and starts the system REQUEST_PERMISSIONS activity for
        // it. Nothing else, such as the PDF viewer, may start before a grant arrives.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The storage permissions are granted in the shadow application before the result is
        // delivered.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Delivers the grant by calling the activity's callback directly, as the system would
        // after the dialog.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        final Intent[] started = new Intent[1];
        // The copy finishes off the main thread, so the test polls for the started intent. The
        // one-element array lets the lambda hand the intent it found back to the test.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/pdf", started[0].getType());
        File pdf = new File(Environment.getExternalStorageDirectory(), "ilmihal.pdf");
        // The copy must have as many bytes as available() reports for the asset stream.
        assertEquals(app.getAssets().open("ilmihal.pdf").available(), pdf.length());
    }

    @Test
    public void appsOpenTheStorePageOfAMissingApp() {
        MainActivity activity = open(R.id.nav_apps);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        String[] packages = activity.getResources().getStringArray(R.array.packages_array);
        assertEquals(packages.length, list.getAdapter().getItemCount());
        // The app at packages[1] is not installed under Robolectric, so clicking its row must open
        // its store page.
        row(list, 1).performClick();
        assertEquals("market://details?id=" + packages[1], shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndStartsItsIntents() {
        MainActivity activity = open(R.id.nav_about);
        // The expected version line is about_version formatted with "1.0".
        assertEquals(activity.getString(R.string.about_version, "1.0"), text(activity, R.id.versionTxt));
        activity.findViewById(R.id.facebookImg).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
        // Each click is followed by idleFor, so ButterKnife re-enables clicks before the next view
        // is clicked.
        idleFor(100);
        activity.findViewById(R.id.twitterImg).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://twitter.com/"));
        idleFor(100);
        activity.findViewById(R.id.rateLayout).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        idleFor(100);
        activity.findViewById(R.id.shareLayout).performClick();
        assertTrue(sharedText(activity).endsWith(app.getPackageName()));
        idleFor(100);
        activity.findViewById(R.id.mailTxt).performClick();
        // Mail and feedback both start chooser-wrapped intents, so the address and subject are
        // read from the inner EXTRA_INTENT.
        Intent mail = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app-mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        idleFor(100);
        activity.findViewById(R.id.feedbackLayout).performClick();
        Intent feedback = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Feedback must carry the same subject as the mail intent.
        assertEquals(mail.getStringExtra(Intent.EXTRA_SUBJECT), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
