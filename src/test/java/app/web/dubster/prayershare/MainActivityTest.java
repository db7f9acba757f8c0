/*
 * Checks that the bottom navigation of a signed-in MainActivity sets the action bar title for each
 * tab: Home at launch, Groups for the dashboard item, Manage for the notifications item, and Home
 * again on return. idle() is called after each selection and before the title is read.
 */
package app.web.dubster.prayershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    @Test
    public void tabsSwitchTheActionBarTitle() {
        signIn("Ann");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.isShown());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        nav.setSelectedItemId(R.id.navigation_dashboard);
        idle();
        assertEquals("Groups", activity.getSupportActionBar().getTitle());
        nav.setSelectedItemId(R.id.navigation_notifications);
        idle();
        assertEquals("Manage", activity.getSupportActionBar().getTitle());
        // The Manage tab's button8 is the one PrayerRequestTest clicks to start a new request, so
        // it must be visible there.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button8).getVisibility());
        nav.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }
}
