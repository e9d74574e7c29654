/*
 * Covers AddLocationActivity, which steps from countries to cities to counties using data from the
 * services, and ChooseLocationActivity, which lists the places stored through
 * PrefUtils.saveLastCounties. Lists fill on other threads, so each step waits in waitForList until
 * row 0 shows the expected title before it clicks. HomeTest also uses the title and waitForList
 * helpers to drive the same picker.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.ui.activity.AddLocationActivity;
import com.torlavan.diyanet.ram.ui.activity.ChooseLocationActivity;
import com.torlavan.diyanet.ram.ui.adapter.CountyAdapter;
import com.torlavan.diyanet.ram.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Choosing a saved place and adding one. */
public class LocationTest extends AppTest {

    /**
     * row() lays the list out first, so a holder exists for the position even before any layout
     * pass has run.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.titleTxt)).getText().toString();
    }

    /**
     * Matching on the first title, and not only on the count, tells one step's list from the
     * previous one while the adapter is being replaced or refilled.
     */
    static void waitForList(final RecyclerView list, final String first) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && title(list, 0).equals(first));
    }

    @Test
    public void searchNarrowsTheCountiesAndClosingRestoresThem() throws Exception {
        AddLocationActivity activity = Robolectric.buildActivity(AddLocationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForList(list, "TÜRKİYE");
        row(list, 0).performClick();
        waitForList(list, "İSTANBUL");
        // After each step, the action bar title shows the item chosen in the step before.
        assertEquals("TÜRKİYE", activity.getSupportActionBar().getTitle());
        row(list, 0).performClick();
        waitForList(list, "FATİH");
        assertEquals("İSTANBUL", activity.getSupportActionBar().getTitle());

        // the search bar opens from its menu item and matches names without Turkish characters
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Opens search through the toolbar's menu, as the menu item would.
        toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        MaterialSearchView search = activity.findViewById(R.id.materialSearchView);
        assertTrue(search.isSearchOpen());
        ((EditText) ((ViewGroup) search).getChildAt(0)).setText("kadikoy");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("KADIKÖY", title(list, 0));

        // The first back press closes search and restores the full list of four counties; the
        // second returns to the cities.
        activity.onBackPressed();
        assertFalse(search.isSearchOpen());
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        activity.onBackPressed();
        waitForList(list, "İSTANBUL");
    }

    @Test
    public void countryWithOneCityGoesStraightToCountiesAndEachListKeepsToItsStep() throws Exception {
        AddLocationActivity activity = Robolectric.buildActivity(AddLocationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForList(list, "TÜRKİYE");
        // Row 3 is a country with a single city, so its counties appear at once, titled with the
        // country.
        row(list, 3).performClick();
        waitForList(list, "BERLİN");
        assertEquals("ALMANYA", activity.getSupportActionBar().getTitle());

        activity.onBackPressed();
        waitForList(list, "TÜRKİYE");
        row(list, 0).performClick();
        waitForList(list, "İSTANBUL");
        activity.onBackPressed();
        waitForList(list, "TÜRKİYE");

        // back before ABD's cities arrive keeps the countries
        row(list, 1).performClick();
        // Back is pressed before ABD's cities load. settle lets the late reply come back, and that
        // reply must not replace the countries.
        activity.onBackPressed();
        settle();
        assertEquals("TÜRKİYE", title(list, 0));
        // ABD's WASHINGTON has Türkiye's id
        row(list, 1).performClick();
        waitForList(list, "NEW YORK");
        row(list, 2).performClick();
        waitForList(list, "GEORGETOWN");
        assertEquals("WASHINGTON", activity.getSupportActionBar().getTitle());

        activity.onBackPressed();
        waitForList(list, "NEW YORK");
        activity.onBackPressed();
        waitForList(list, "TÜRKİYE");
        activity.onBackPressed();
        // Pressing back on the first list finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServiceThatDoesNotAnswerShowsTheErrorText() throws Exception {
        // With the proxy on a closed port, the first list fails. AppTest restores the port after
        // the test.
        serverDown();
        final AddLocationActivity activity = Robolectric.buildActivity(AddLocationActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.errorTxt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Ids start at 9541, so index 1 has KADIKOY's id 9542. Names are numbered by index.
     */
    private List<LocationModel> savePlaces(int count) {
        List<LocationModel> places = new ArrayList<>();
        for (int i = 0; i < count; i++)
            places.add(new LocationModel(9541 + i, "İLÇE " + i, "ILCE " + i, "İSTANBUL"));
        PrefUtils.with(app).saveLastCounties(places);
        return places;
    }

    @Test
    public void choosePicksASavedPlace() throws Exception {
        savePlaces(3);
        ChooseLocationActivity activity = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Each row shows the city and the county joined by a slash.
        assertEquals("İSTANBUL/İLÇE 1", title(list, 1));
        row(list, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Clicking a row returns that place under the "location" extra with RESULT_OK and
        // finishes.
        assertEquals(9542, ((LocationModel) shadowOf(activity).getResultIntent().getSerializableExtra("location")).id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteModeTogglesRowsAndDeletesTheSelected() throws Exception {
        savePlaces(3);
        ChooseLocationActivity activity = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        idleFor(100);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        assertTrue(((CountyAdapter) list.getAdapter()).isDeleteActivated);
        // In delete mode a click toggles a row instead of choosing it. Row 0 is turned on, and row
        // 2 is turned on and then off, so only row 0 is deleted and nothing finishes.
        row(list, 0).performClick();
        row(list, 2).performClick();
        row(list, 2).performClick();
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.action_delete);

        // Only 9541 is removed, so 9542 is now first and is also the current county. Delete mode
        // ends after the deletion.
        List<LocationModel> left = PrefUtils.with(app).getLastCounties();
        assertEquals(2, left.size());
        assertEquals(9542, left.get(0).id);
        assertEquals(9542, PrefUtils.with(app).getCounty().id);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(((CountyAdapter) list.getAdapter()).isDeleteActivated);
    }

    @Test
    public void addRefusesASixthPlace() throws Exception {
        // Five saved places is the limit: the add button shows a toast and starts nothing. With
        // four places it opens AddLocationActivity.
        savePlaces(5);
        ChooseLocationActivity activity = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        activity.findViewById(R.id.addBtn).performClick();
        assertEquals(activity.getString(R.string.more_than_five_locations), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        savePlaces(4);
        activity = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        activity.findViewById(R.id.addBtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddLocationActivity.class.getName(), started.getComponent().getClassName());
    }
}
