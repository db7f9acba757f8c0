/*
 * Fragment that shows a groups list through a GroupsRecyclerViewAdapter. A root listener added in
 * onCreateView and removed in onDestroyView keeps the list in step with the database. On each
 * change the listener clears the shared list and looks up the signed-in user's node by the uid
 * stored in onStart. It copies in each group that exists, then tells the adapter to redraw. A row
 * tap starts ViewPrayerRequests with that group's key as the groupId extra.
 */
package app.web.dubster.prayershare.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.web.dubster.prayershare.Group;
import app.web.dubster.prayershare.GroupsRecyclerViewAdapter;
import app.web.dubster.prayershare.R;
import app.web.dubster.prayershare.User;
import app.web.dubster.prayershare.ViewPrayerRequests;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists the signed-in user's groups and keeps the list live; a tap opens the group's requests.
 */
public class DashboardFragment extends Fragment {

    private FirebaseAuth mAuth;
    private String uid;
    private ValueEventListener listener;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mAuth = FirebaseAuth.getInstance();

        // The listener clears and refills this same list, then notifies the adapter built on it.
        ArrayList<Group> groups = new ArrayList<Group>();
        GroupsRecyclerViewAdapter adapter = new GroupsRecyclerViewAdapter(getContext(), groups);
        adapter.setClickListener(new GroupsRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getContext(), ViewPrayerRequests.class);
                // This key, set by the listener, is what ViewPrayerRequests matches requests
                // against.
                i.putExtra("groupId", adapter.getItem(position).key);
                startActivity(i);
            }
        });
        RecyclerView recyclerView = root.findViewById(R.id.groups_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        listener = FirebaseDatabase.getInstance().getReference("/").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                groups.clear();
                // uid is set in onStart, which runs before the first value arrives.
                User user = dataSnapshot.child("users/" + uid).getValue(User.class);
                if (user != null) {
                    // Rows follow the user's stored order; for example, groups [g1, g2] with no
                    // node for g2 gives a single row, g1.
                    for (String key : user.groups) {
                        Group group = dataSnapshot.child("groups/" + key).getValue(Group.class);
                        // A key listed on the user but with no group node is skipped rather than
                        // shown as an empty row.
                        if (group != null) {
                            // The key is not part of the stored group, so it is set here for the
                            // click handler.
                            group.key = key;
                            groups.add(group);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w("DB", "Failed to read value.", error.toException());
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Unlike the activities, nothing is opened here when nobody is signed in; uid keeps its
        // previous value.
        if (currentUser != null) {
            uid = currentUser.getUid();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("activity", "Groups");
            crashlytics.setUserId(uid);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed at the view's end, matching where the listener was added, so a recreated view
        // adds a fresh listener without leaving the old one attached.
        FirebaseDatabase.getInstance().getReference("/").removeEventListener(listener);
    }
}
