/*
 * Robolectric tests for the group flows. One creates a group through MainActivity's menu and has a
 * second user join it from the notifications tab. Another refuses an unknown key. A third lists a
 * group's requests with author names, sends the i-prayed request and opens the share chooser.
 * groupsTab switches the bottom navigation to the dashboard and lays out its list so rows can be
 * counted and clicked.
 */
package app.web.dubster.prayershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

public class GroupTest extends AppTest {
    // The Groups tab's rows for the signed-in user.
    static RecyclerView groupsTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // Switching tabs is posted, so idle lets DashboardFragment attach and its listener deliver
        // before the list is laid out.
        idle();
        return laidOut(main.findViewById(R.id.groups_recycler_view));
    }

    @Test
    public void createdGroupIsJoinedByAnotherUserAndOpens() {
        String ann = signIn("Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.create_group);
        CreateGroup create = next(main, CreateGroup.class);
        // createGroup ignores its view argument, so null is enough. With the field empty, it only
        // shows the toast.
        create.createGroup(null);
        assertEquals("Please enter a group name", ShadowToast.getTextOfLatestToast());
        type(create, R.id.create_group_name, "Choir");
        create.createGroup(null);
        // Runs the group write, the user read and addGroup's write before the checks.
        idle();
        assertTrue(create.isFinishing());
        // The database was emptied before the test, so the only child of /groups is the new group.
        String key = read("/groups").getChildren().iterator().next().getKey();
        assertEquals("Choir", read("/groups/" + key + "/name").getValue(String.class));
        assertEquals(Arrays.asList(key), read("/users/" + ann).getValue(User.class).groups);
        // Each row view is itself a TextView holding the group name.
        assertEquals("Choir", ((TextView) groupsTab(main).getChildAt(0)).getText().toString());

        FirebaseAuth.getInstance().signOut();
        // Bob is a new account with no groups, so his dashboard starts empty.
        String bob = signIn("Bob");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView groups = groupsTab(main);
        assertEquals(0, groups.getChildCount());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        idle();
        // button10 on the notifications tab opens JoinGroup with fromApp set, as the next
        // assertion shows.
        main.findViewById(R.id.button10).performClick();
        JoinGroup join = next(main, JoinGroup.class);
        assertTrue(join.getIntent().getBooleanExtra("fromApp", false));
        type(join, R.id.join_group_id, key);
        join.joinGroup(null);
        idle();
        assertTrue(join.isFinishing());
        // Bob's stored list now holds only the new key.
        assertEquals(Arrays.asList(key), read("/users/" + bob).getValue(User.class).groups);

        // Reopening the tab lays the list out again after the listener has seen Bob's new
        // membership.
        groups = groupsTab(main);
        assertEquals(1, groups.getChildCount());
        // The click goes through DashboardFragment's handler, which starts ViewPrayerRequests with
        // the group key.
        groups.getChildAt(0).performClick();
        ViewPrayerRequests view = next(main, ViewPrayerRequests.class);
        assertEquals(key, view.getIntent().getStringExtra("groupId"));
    }

    @Test
    public void unknownGroupIdIsRefused() {
        String ann = signIn("Ann");
        PrayerRequestTest.group("g1", "Choir");
        JoinGroup join = Robolectric.buildActivity(JoinGroup.class).setup().get();
        type(join, R.id.join_group_id, "g2");
        join.joinGroup(null);
        idle();
        // g2 has no group node, so joinGroup stops at the existence check and stays open.
        assertEquals("No group has that ID", ShadowToast.getTextOfLatestToast());
        assertFalse(join.isFinishing());
        // No list is stored under Ann, so addGroup did not run for g2.
        assertNull(read("/users/" + ann + "/groups").getValue(List.class));
    }

    @Test
    public void groupRequestsShowTheirAuthorsAndIPrayedSendsToTheAuthor() throws Exception {
        String ann = signIn("Ann", "g1");
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // r1 and r2 are in g1 and r3 only in g2, so the g1 screen should show two rows in key
        // order.
        database.getReference("/requests/r1").setValue(new PrayerRequest("Rain", ann, false, new ArrayList<>(Arrays.asList("g1"))));
        database.getReference("/requests/r2").setValue(new PrayerRequest("Exams", ann, true, new ArrayList<>(Arrays.asList("g1"))));
        database.getReference("/requests/r3").setValue(new PrayerRequest("Elsewhere", ann, false, new ArrayList<>(Arrays.asList("g2"))));
        ViewPrayerRequests view = Robolectric.buildActivity(ViewPrayerRequests.class,
                new Intent().putExtra("groupId", "g1")).setup().get();
        idle();
        RecyclerView list = laidOut(view.findViewById(R.id.groups_requests_cycler));
        // r3 is filtered out by the groups check in ViewPrayerRequests.
        assertEquals(2, list.getChildCount());
        assertEquals("Rain", ((TextView) list.getChildAt(0).findViewById(R.id.group_prayer_request_text)).getText().toString());
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        // r2 was stored with true as its third argument, and its row shows Anonymous instead of
        // Ann.
        assertEquals("Anonymous", ((TextView) list.getChildAt(1).findViewById(R.id.user_name)).getText().toString());

        // Swapping the adapter's client makes the i-prayed click send its request to the recorder.
        List<HttpUrl> sent = new ArrayList<>();
        ((GroupRequestsRecyclerViewAdapter) list.getAdapter()).client = recording(sent);
        list.getChildAt(0).findViewById(R.id.i_prayed).performClick();
        // The request goes out on another thread, so the test polls up to 50 times at 100 ms,
        // about five seconds, before asserting.
        for (int i = 0; i < 50 && sent.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The request targets the author's topic, user- followed by Ann's uid, on the prayed
        // channel for group g1.
        assertEquals("user-" + ann, sent.get(0).queryParameter("topic"));
        assertEquals("prayed", sent.get(0).queryParameter("channel"));
        assertEquals("g1", sent.get(0).queryParameter("group"));

        shadowOf(view).clickMenuItem(R.id.share);
        // createChooser wraps the send intent, so the original is read back from EXTRA_INTENT.
        Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("g1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
