/*
 * Checks the Ramadan time table screen and the feast prayer screen end to end for the saved
 * county, plus the adapter's today highlight on its own. The screen tests open each screen through
 * MainActivityTest.select and wait for the list or the date layout to appear. The feast test walks
 * the country, city and county spinners, then leaves and returns to see the choice restored. It
 * repeats that with the service down.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlavan.diyanet.ram.data.model.FeastPrayerDateModel;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.data.model.TimeTableModel;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.adapter.TimeTableAdapter;
import com.torlavan.diyanet.ram.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The Ramadan time table and the feast prayer. */
public class TimeTableTest extends AppTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void timeTableShowsRamadanWithTheQadrNightAndTheFeastRow() throws Exception {
        saveCounty(KADIKOY);
        MainActivity activity = startMain().get();
        MainActivityTest.select(activity, R.id.nav_time_table);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // 30 days of Ramadan (1448) and the feast prayer row; the two feast days are dropped
        assertEquals(31, list.getAdapter().getItemCount());
        // Row 0 is 1 Ramazan and rows follow day by day, so row 25 is the 26th day, the one that
        // must carry the Qadr night label, while row 24 must not.
        View qadr = row(list, 25);
        assertEquals(View.VISIBLE, qadr.findViewById(R.id.religiousLayout).getVisibility());
        assertEquals(activity.getString(R.string.title_qadr_night_caps), text(qadr, R.id.religiousTxt));
        assertEquals(View.GONE, row(list, 24).findViewById(R.id.religiousLayout).getVisibility());
        assertTrue(text(row(list, 0), R.id.hicriDateTxt).startsWith("1 Ramazan"));
        // Row 30, the 31st item, is the feast prayer row after the 30 days.
        View feast = row(list, 30);
        assertTrue(text(feast, R.id.hicriDateTxt).startsWith("1 Şevval"));
        // The whole text must be HH:mm, so any seconds in the feast hour are cut before display.
        assertTrue(text(feast, R.id.hourTxt).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void timeTableWithoutServiceOrKeptCopyShowsTheErrorText() throws Exception {
        saveCounty(KADIKOY);
        MainActivity activity = startMain().get();
        serverDown();
        MainActivityTest.select(activity, R.id.nav_time_table);
        final View error = activity.findViewById(R.id.errorTxt);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // With neither an answer nor a saved table, the error text shows and the table header is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.headerLayout).getVisibility());
    }

    @Test
    public void todayIsHighlighted() {
        String today = DateUtils.inputFormat.format(new Date());
        String tomorrow = DateUtils.inputFormat.format(new Date(System.currentTimeMillis() + 86400000L));
        List<TimeTableModel> days = new ArrayList<>();
        days.add(new TimeTableModel("05:00", "06:30", "13:00", "16:30", "19:00", "20:30", "1 Ramazan 1448", today));
        days.add(new TimeTableModel("05:01", "06:31", "13:00", "16:31", "19:01", "20:31", "2 Ramazan 1448", tomorrow));
        TimeTableAdapter adapter = new TimeTableAdapter(app, days,
                new FeastPrayerDateModel("1 Şevval 1448", "08:09:00", "10 Mart 2027 Çarşamba"));
        // Two days plus the feast row make three items.
        assertEquals(3, adapter.getItemCount());
        assertEquals(ContextCompat.getColor(app, R.color.time_table_today), background(adapter, 0));
        assertEquals(ContextCompat.getColor(app, R.color.white), background(adapter, 1));
    }

    /**
     * Builds and binds a holder outside any RecyclerView, with a throwaway FrameLayout as parent
     * and the position's own view type, then reads the card's background color. A background that
     * is not a ColorDrawable would fail the cast.
     */
    private int background(TimeTableAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(app);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((ColorDrawable) holder.itemView.findViewById(R.id.cardView).getBackground()).getColor();
    }

    /**
     * Unlike MosquesTest, entries here are LocationModel and are matched on name. It waits until
     * the name appears past position 0 (a miss gives -1, so it keeps waiting), then selects that
     * entry.
     */
    private static void choose(final Spinner spinner, final String name) throws Exception {
        waitFor(() -> spinner.isEnabled() && position(spinner, name) > 0);
        spinner.setSelection(position(spinner, name));
        settle();
    }

    private static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (name.equals(((LocationModel) spinner.getItemAtPosition(i)).name))
                return i;
        return -1;
    }

    @Test
    public void feastPrayerCascadesAndRestoresTheChoice() throws Exception {
        saveCounty(KADIKOY);
        MainActivity activity = startMain().get();
        MainActivityTest.select(activity, R.id.nav_feast_prayer);
        // Each spinner fills only after the one before it is chosen, which is why choose waits
        // each time.
        choose((Spinner) activity.findViewById(R.id.countrySpn), "TÜRKİYE");
        choose((Spinner) activity.findViewById(R.id.citySpn), "ANKARA");
        choose((Spinner) activity.findViewById(R.id.countySpn), "ÇANKAYA");
        final View root = activity.findViewById(R.id.frame_content);
        waitFor(() -> root.findViewById(R.id.dateLayout).getVisibility() == View.VISIBLE);
        String hour = text(root, R.id.hourTxt);
        assertTrue(hour.matches("\\d\\d:\\d\\d"));
        assertTrue(text(root, R.id.hicriDateTxt).startsWith("1 Şevval"));
        assertEquals(4, text(root, R.id.dateTxt).split(" ").length);

        // Leaving for Home and coming back rebuilds the screen; the spinners must return to ANKARA
        // and ÇANKAYA and show the same hour.
        MainActivityTest.select(activity, R.id.nav_home);
        MainActivityTest.select(activity, R.id.nav_feast_prayer);
        waitFor(() -> root.findViewById(R.id.dateLayout).getVisibility() == View.VISIBLE);
        Spinner county = activity.findViewById(R.id.countySpn);
        assertEquals("ÇANKAYA", county.getSelectedItem().toString());
        assertEquals("ANKARA", ((Spinner) activity.findViewById(R.id.citySpn)).getSelectedItem().toString());
        assertEquals(hour, text(root, R.id.hourTxt));

        // a county whose date cannot be had ends the wait, picked or kept, and another can follow
        serverDown();
        choose(county, "KEÇİÖREN");
        // This is checked as soon as choose returns, not inside a waitFor, so the failed request
        // must already have hidden the date card.
        assertEquals(View.GONE, root.findViewById(R.id.dateCardView).getVisibility());
        MainActivityTest.select(activity, R.id.nav_home);
        MainActivityTest.select(activity, R.id.nav_feast_prayer);
        county = activity.findViewById(R.id.countySpn);
        // The failed county is still the one restored, and the date card stays hidden for it.
        assertEquals("KEÇİÖREN", county.getSelectedItem().toString());
        waitFor(() -> root.findViewById(R.id.dateCardView).getVisibility() == View.GONE);
        serverUp();
        // With the service back, picking another county shows a date again.
        choose(county, "ÇANKAYA");
        waitFor(() -> root.findViewById(R.id.dateLayout).getVisibility() == View.VISIBLE);
    }
}
