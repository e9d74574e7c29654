/*
 * Checks the home screen of MainActivity against prayer times fetched from the services on the
 * proxy port and times cached through PrefUtils. Each test starts MainActivity with or without a
 * saved county, waits for the fajr text to fill, and compares the views with the cached DailyTime
 * entry that shownDay picks. The offline cases use goOffline to clear the active network and point
 * the proxy at a closed port. They then check the fallback to the cache, the update dialog and its
 * retries, and that pausing and resuming adds no countdown callbacks.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;
import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.ui.activity.AddLocationActivity;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.fragment.HomeFragment;
import com.torlavan.diyanet.ram.util.DateUtils;
import com.torlavan.diyanet.ram.util.PrefUtils;
import com.torlavan.diyanet.ram.util.VerseUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Home with its times, countdown, verse, and the offline paths. */
public class HomeTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fajr text is empty until times are loaded, so any text means the fetch or the cache read
     * has reached the view.
     */
    private static void waitForTimes(final MainActivity activity) throws Exception {
        waitFor(() -> text(activity, R.id.fajrTxt).length() > 0);
    }

    @Test
    public void firstStartAsksForAPlaceThenShowsItsTimes() throws Exception {
        MainActivity activity = startMain().get();
        // With no saved county, home starts AddLocationActivity for a result as soon as it starts.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddLocationActivity.class.getName(), add.getComponent().getClassName());

        // Türkiye > İstanbul > Kadıköy in the picker that home opened
        AddLocationActivity picker = Robolectric.buildActivity(AddLocationActivity.class, add).setup().get();
        RecyclerView places = picker.findViewById(R.id.recyclerView);
        // Each click loads the next level. Under İSTANBUL, FATİH is row 0, so row 1 is KADIKÖY,
        // and KADIKOY's id is then checked as the saved county.
        LocationTest.waitForList(places, "TÜRKİYE");
        row(places, 0).performClick();
        LocationTest.waitForList(places, "İSTANBUL");
        row(places, 0).performClick();
        LocationTest.waitForList(places, "FATİH");
        row(places, 1).performClick();
        // Passes the picker's result code and data back to home, as if the picker had finished.
        shadowOf(activity).receiveResult(add, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForTimes(activity);
        assertEquals(KADIKOY.id, PrefUtils.with(app).getCounty().id);
        assertEquals("İSTANBUL/KADIKÖY", text(activity, R.id.titleTxt));

        // The expected values come from the times the fetch saved, picked by shownDay.
        DailyTime today = shownDay(PrefUtils.with(app).getPrayTimes());
        assertEquals(today.imsak, text(activity, R.id.fajrTxt));
        assertEquals(today.aksam, text(activity, R.id.fastTxt));
        assertEquals(today.hegiraDate, text(activity, R.id.hicriDateTxt));
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // After one second of looper time the countdown has ticked and shows hours, minutes and
        // seconds as two digits each.
        idleFor(1000);
        TickerView counter = activity.findViewById(R.id.counterTxt);
        assertTrue(counter.getText(), counter.getText().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(activity, R.id.nextTimeTxt).length() > 0);

        // The verse shown must match VerseUtils for today, and sharing must put it at the start of
        // the text.
        String verse = VerseUtils.getVerseOfDay(activity).verse;
        assertEquals(verse, text(activity, R.id.verseTxt));
        activity.findViewById(R.id.shareLayout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(verse));
    }

    @Test
    public void leavingTheFirstChoiceWithoutAPlaceCloses() throws Exception {
        MainActivity activity = startMain().get();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelling the first pick leaves no county, so home finishes.
        shadowOf(activity).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /** Today, or the next day once today's iftar has passed. */
    private static DailyTime shownDay(List<DailyTime> times) {
        // For example, with today at position 3 and its aksamTime already past, entry 4 is the one
        // shown.
        int position = DateUtils.findTodayPosition(times);
        return times.get(System.currentTimeMillis() > times.get(position).aksamTime ? position + 1 : position);
    }

    private void goOffline() {
        // Both steps are needed: the null network info reports no active network to the app, and
        // serverDown makes any request that still goes out fail. AppTest's @After method restores
        // the port.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        serverDown();
    }

    /** Home's countdown ticks waiting in the main queue. */
    private static int queuedTicks() throws Exception {
        // Walks the private linked list of the main MessageQueue through reflection. It counts
        // messages whose callback class name starts with HomeFragment's name, which includes its
        // inner classes and lambdas.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int ticks = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(HomeFragment.class.getName()))
                ticks++;
        return ticks;
    }

    @Test
    public void offlineUsesTheCachedTimes() throws Exception {
        saveCounty(KADIKOY);
        // A first start while online fills the cache; the network is cut before the second
        // MainActivity starts.
        waitForTimes(startMain().get());
        goOffline();
        ActivityController<MainActivity> main = startMain();
        MainActivity activity = main.get();
        waitForTimes(activity);
        assertEquals(shownDay(PrefUtils.with(app).getPrayTimes()).imsak, text(activity, R.id.fajrTxt));

        // leaving and coming back adds no countdown
        idleFor(1000);
        // The count is taken after one second, once ticks are queued. Two pause and resume rounds
        // must leave it unchanged.
        int ticks = queuedTicks();
        main.pause().resume().pause().resume();
        idleFor(1000);
        assertEquals(ticks, queuedTicks());
    }

    @Test
    public void daysPassingUpToTheEndOfTheTimesAskForNewOnes() throws Exception {
        saveCounty(KADIKOY);
        // yesterday, then ten entries for today whose imsak and iftar have passed
        List<DailyTime> times = new ArrayList<>();
        // Yesterday's entry comes first so that today has a position. The ten entries for today
        // all have 00:00 times, so their imsak and iftar have passed.
        times.add(new DailyTime("00:00", "00:00", "0", DateUtils.inputFormat.format(new Date(System.currentTimeMillis() - 86400000L))));
        for (int day = 1; day <= 10; day++)
            times.add(new DailyTime("00:00", "00:00", String.valueOf(day), DateUtils.inputFormat.format(new Date())));
        PrefUtils.with(app).savePrayTimes(times);
        goOffline();
        MainActivity activity = startMain().get();
        idleFor(1000);
        // Offline, home moves past every passed entry up to the last one, whose hegira text is
        // "10". Its list of coming times then has no rows.
        assertEquals("10", text(activity, R.id.hicriDateTxt));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void offlineWithoutUsableTimesAsksToConnect() throws Exception {
        saveCounty(KADIKOY);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be restored before the last retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        MainActivity activity = startMain().get();
        // With no cache and no connection, home shows the update-times dialog at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.title_update_times), text(dialog, R.id.alertTitle));

        // two retries while offline, then one once the connection is back, leave no dialog behind
        for (int retry = 0; retry < 3; retry++) {
            // On the third pass (retry 2) the network and the port come back before the negative
            // button is clicked, so that retry loads the times.
            if (retry == 2) {
                shadowOf(cm).setActiveNetworkInfo(online);
                serverUp();
            }
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        waitForTimes(activity);
        // Every dialog shown during the retries must be closed once the times arrive.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown.isShowing());

        // a cache that no longer covers today
        List<DailyTime> old = new ArrayList<>();
        // Twenty past days in dd.MM.yyyy form, none of them today, so the cache cannot serve the
        // current day.
        for (int day = 1; day <= 20; day++)
            old.add(new DailyTime("06:00", "18:00", "", String.format("%02d.01.2020", day)));
        PrefUtils.with(app).savePrayTimes(old);
        // Clears the recorded dialogs, so getLatestDialog returns only the dialog from the next
        // start.
        ShadowDialog.reset();
        goOffline();
        startMain();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // In this case the dialog shows the description in its message view.
        assertEquals(app.getString(R.string.description_update_times), text(dialog, android.R.id.message));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
