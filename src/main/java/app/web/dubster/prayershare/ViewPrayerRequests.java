/*
 * Activity that listens to the whole database from onCreate until onDestroy. On every change it
 * rebuilds the list of requests whose groups include groupId. Each request gets its database key
 * and its author's name, looked up from /users. A fresh GroupRequestsRecyclerViewAdapter then
 * replaces the old one, and is given the uid that onStart stores. The action bar's share item
 * sends the group key as plain text through the system chooser.
 */
package app.web.dubster.prayershare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists the prayer requests shared with the group named by the "groupId" extra, live.
 */
public class ViewPrayerRequests extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private String uid;
    private String groupId;
    /**
     * Kept so onDestroy can detach exactly this listener from the root reference.
     */
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_prayer_requests);

        mAuth = FirebaseAuth.getInstance();
        groupId = getIntent().getStringExtra("groupId");
        RecyclerView recyclerView = findViewById(R.id.groups_requests_cycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Listening at the root means any change anywhere, such as an author renaming, triggers a
        // full rebuild. The callback runs once with the current data and again after each change.
        listener = FirebaseDatabase.getInstance().getReference("/").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot root) {
                ArrayList<PrayerRequest> requests = new ArrayList<PrayerRequest>();
                for (DataSnapshot snapshot : root.child("requests").getChildren()) {
                    PrayerRequest request = snapshot.getValue(PrayerRequest.class);
                    // Membership is tested with contains, so a request shared with g1 and g2 shows
                    // on both groups' screens.
                    if (request.groups.contains(groupId)) {
                        // The key is not part of the stored value, so it is copied from the
                        // snapshot.
                        request.key = snapshot.getKey();
                        // Requests store only the author's uid; the name comes from the author's node.
                        request.username = root.child("users/" + request.user + "/name").getValue(String.class);
                        requests.add(request);
                    }
                }
                // A new adapter is set on every change rather than one being updated. uid is
                // whatever onStart last stored.
                recyclerView.setAdapter(new GroupRequestsRecyclerViewAdapter(ViewPrayerRequests.this, requests, uid, groupId));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w("DB", "Failed to read value.", error.toException());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            uid = currentUser.getUid();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("activity", "ViewPrayerRequests");
            // String.valueOf turns a missing extra into the text null instead of passing null.
            crashlytics.setCustomKey("groupId", String.valueOf(groupId));
            crashlytics.setUserId(uid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the listener would keep rebuilding the list for a destroyed activity.
        FirebaseDatabase.getInstance().getReference("/").removeEventListener(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_requests_action_bar, menu);
        return true;
    }

    // share sends the group's key, which another user enters in JoinGroup
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, groupId);
            startActivity(Intent.createChooser(send, "Share group ID"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
