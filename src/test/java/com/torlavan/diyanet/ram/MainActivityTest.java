/*
 * Drives MainActivity through its navigation drawer with the KADIKOY county saved, checking which
 * fragment fills the content after each choice and what back does. The select helper is shared
 * with the other screen tests. It calls the activity's item handler directly with the menu item
 * instead of tapping the drawer, then idles 500 ms.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.fragment.AboutFragment;
import com.torlavan.diyanet.ram.ui.fragment.FaqFragment;
import com.torlavan.diyanet.ram.ui.fragment.HomeFragment;
import com.torlavan.diyanet.ram.ui.fragment.TimeTableFragment;

import org.junit.Test;

/** The start, the drawer and back. */
public class MainActivityTest extends AppTest {

    @Test
    public void drawerOpensScreensAndBackReturnsHome() throws Exception {
        saveCounty(KADIKOY);
        MainActivity activity = startMain().get();
        assertTrue(content(activity) instanceof HomeFragment);
        View counter = activity.findViewById(R.id.counterLayout);

        select(activity, R.id.nav_faq);
        assertTrue(content(activity) instanceof FaqFragment);
        // The counter layout found on Home stays in the view tree but is hidden while another
        // screen is shown.
        assertEquals(View.GONE, counter.getVisibility());

        select(activity, R.id.nav_time_table);
        assertTrue(content(activity) instanceof TimeTableFragment);

        select(activity, R.id.nav_about);
        assertTrue(content(activity) instanceof AboutFragment);

        // A single back press from About lands on Home, not on Time Table or FAQ, so the screens
        // opened before it are not replayed.
        activity.onBackPressed();
        idleFor(500);
        assertTrue(content(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertTrue(((android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view))
                .getMenu().getItem(0).isChecked());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static void select(MainActivity activity, int id) {
        android.support.design.widget.NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        idleFor(500);
    }
}
