/*
 * Drives prayer requests through the screens against the in-memory FirebaseDatabase stub. The
 * tests create a request from Manage and save it with chosen groups and the anonymous flag, delete
 * a request from Home, and check that Home's database listener is not left behind when its view
 * goes. The last test checks that "Alert Immediately" sends one HTTP request per group of the
 * request, off the main thread. Database writes reach listeners as posts to the main looper, so
 * each step that depends on them calls idle() before looking at views or data.
 */
package app.web.dubster.prayershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;

public class PrayerRequestTest extends AppTest {
    /**
     * setValue stores the Group's public fields under /groups/key and posts updates to any
     * listener on that path or one above or below it.
     */
    static void group(String key, String name) {
        FirebaseDatabase.getInstance().getReference("/groups/" + key).setValue(new Group(name));
    }

    /**
     * RecyclerView children exist only after a layout pass, so the list goes through laidOut
     * before getChildCount is used as a row count.
     */
    static RecyclerView list(MainActivity main) {
        return laidOut(main.findViewById(R.id.requests_cycler));
    }

    @Test
    public void createFromManageThenEditAndSaveShowsOnHome() {
        signIn("Ann", "g1", "g2");
        group("g1", "Choir");
        group("g2", "Youth");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_notifications);
        idle();
        // button8 on Manage opens CreatePrayerRequest. next(main, …) gives the activity that main
        // started.
        main.findViewById(R.id.button8).performClick();
        CreatePrayerRequest create = next(main, CreatePrayerRequest.class);
        type(create, R.id.create_prayer_request_text, "Healing for Bob");
        // The click handlers take a View, which they are not given here, so they are called
        // directly with null.
        create.next(null);
        EditPrayerRequest edit = next(create, EditPrayerRequest.class);
        assertEquals("Healing for Bob", ((TextView) edit.findViewById(R.id.edit_prayer_requests_text)).getText().toString());

        edit.findViewById(R.id.select_groups).performClick();
        // The latest dialog is the group picker opened from select_groups. Its two rows are the
        // groups Choir and Youth, and index 1 is Youth.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getCount());
        shadowOf(dialog.getListView()).performItemClick(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After OK, the picker shows only the ticked names joined by ", ", which is just "Youth"
        // here.
        assertEquals("Youth", ((TextView) edit.findViewById(R.id.select_groups)).getText().toString());
        ((CheckBox) edit.findViewById(R.id.anonymous_check)).setChecked(true);
        // The text is changed after the groups are picked, so the saved request must carry the
        // latest edit and not the text handed over from CreatePrayerRequest.
        type(edit, R.id.edit_prayer_requests_text, "Healing for Bob's knee");
        edit.save(null);
        idle();
        assertTrue(edit.isFinishing());

        // Only one request exists, so the first child of /requests is the one just saved, whatever
        // key it was given.
        DataSnapshot stored = read("/requests").getChildren().iterator().next();
        PrayerRequest request = stored.getValue(PrayerRequest.class);
        assertEquals("Healing for Bob's knee", request.text);
        assertTrue(request.anonymous);
        // The stub stores the list as a map keyed "0", "1", …, and reads it back as a list of the
        // values, which gives ["g2"].
        assertEquals(Arrays.asList("g2"), request.groups);

        nav.setSelectedItemId(R.id.navigation_home);
        idle();
        RecyclerView home = list(main);
        assertEquals(1, home.getChildCount());
        assertEquals("Healing for Bob's knee", ((TextView) home.getChildAt(0).findViewById(R.id.prayer_requests_text)).getText().toString());
    }

    @Test
    public void deleteFromHomeRemovesTheRequest() {
        String uid = signIn("Ann");
        // r2 belongs to another uid, so Home must show only r1 and the single row's edit button
        // opens r1.
        FirebaseDatabase.getInstance().getReference("/requests/r1").setValue(new PrayerRequest("Rain", uid, false));
        FirebaseDatabase.getInstance().getReference("/requests/r2").setValue(new PrayerRequest("Not mine", "someone-else", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView home = list(main);
        assertEquals(1, home.getChildCount());
        home.getChildAt(0).findViewById(R.id.prayer_requests_edit).performClick();
        EditPrayerRequest edit = next(main, EditPrayerRequest.class);
        edit.delete(null);
        idle();
        // Writing null removes the node, so reading r1 gives null. The second check shows the Home
        // list followed the deletion.
        assertNull(read("/requests/r1").getValue(PrayerRequest.class));
        assertEquals(0, list(main).getChildCount());
    }

    /**
     * Counts the entries logged under tag "DB" during one write to r1 and its idle(), and uses
     * that count as the number of readers reacting to the change. The log is cleared first so
     * earlier output is not counted.
     */
    static int readsOfAChange(String uid, String text) {
        ShadowLog.clear();
        FirebaseDatabase.getInstance().getReference("/requests/r1").setValue(new PrayerRequest(text, uid, false));
        idle();
        return ShadowLog.getLogsForTag("DB").size();
    }

    // Home's listener goes with its view, so two trips to Groups leave no more readers of a change.
    @Test
    public void homeListensOnlyWhileItsViewLives() {
        String uid = signIn("Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // The first write creates r1. The later write only changes it, so the counts are equal
        // only if no reader was added in between.
        int before = readsOfAChange(uid, "Rain");
        // Two round trips between Groups and Home: a listener kept past its view would add at
        // least one reader on each trip.
        for (int i = 0; i < 2; i++) {
            nav.setSelectedItemId(R.id.navigation_dashboard);
            idle();
            nav.setSelectedItemId(R.id.navigation_home);
            idle();
        }
        assertEquals(before, readsOfAChange(uid, "Sun"));
        // The row for r1 still shows, so Home is still listening after the trips.
        assertEquals(1, list(main).getChildCount());
    }

    @Test
    public void alertSendsOneRequestPerTickedGroup() throws Exception {
        String uid = signIn("Ann", "g1", "g2");
        group("g1", "Choir");
        group("g2", "Youth");
        FirebaseDatabase.getInstance().getReference("/requests/r1").setValue(
                new PrayerRequest("Safe travel & rest", uid, false, new ArrayList<>(Arrays.asList("g1", "g2"))));
        EditPrayerRequest edit = Robolectric.buildActivity(EditPrayerRequest.class,
                new Intent().putExtra("key", "r1")).setup().get();
        idle();
        List<HttpUrl> sent = new ArrayList<>();
        // client is swapped for recording(sent), which puts every requested URL into sent. The
        // later checks read the URLs only from that list.
        edit.client = recording(sent);
        long start = System.nanoTime();
        edit.findViewById(R.id.alert_immed).performClick();
        // The requests are paced off the main thread, so the click returns at once.
        assertTrue(System.nanoTime() - start < 500_000_000L);
        ((CheckBox) edit.findViewById(R.id.anonymous_check)).setChecked(true);
        edit.findViewById(R.id.alert_immed).performClick();
        // Polls for up to 50 × 100 ms = 5 s, stopping early once four URLs have arrived.
        for (int i = 0; i < 50 && sent.size() < 4; i++) {
            Thread.sleep(100);
        }
        // 2 clicks × 2 groups = 4 requests, and no more.
        assertEquals(4, sent.size());
        Set<String> got = new HashSet<>();
        for (HttpUrl url : sent) {
            // The body holds "&" and spaces. queryParameter decodes, so this only matches if the
            // text was sent as one encoded parameter.
            assertEquals("Safe travel & rest", url.queryParameter("body"));
            got.add(url.queryParameter("topic") + ": " + url.queryParameter("title"));
        }
        // Compared as a set because the requests are sent off the main thread in no fixed order.
        // Each group gets one named title and one anonymous title.
        assertEquals(new HashSet<>(Arrays.asList("g1: Ann Wants You To Pray!", "g2: Ann Wants You To Pray!",
                "g1: Anonymous Wants You To Pray!", "g2: Anonymous Wants You To Pray!")), got);
    }
}
