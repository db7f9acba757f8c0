/*
 * Shows the signed-in user's own prayer requests in a list that follows the database live.
 * onCreateView inflates the layout and registers a value listener on the requests node. Every
 * snapshot refills one shared list with the children whose user field equals uid, then posts
 * updateRecyclerView to the main thread. onStart supplies uid from the current Firebase user and
 * tags Crashlytics reports, and onDestroyView detaches the listener and drops the binding so that
 * late refreshes are ignored.
 */
package app.web.dubster.prayershare.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.web.dubster.prayershare.PrayerRequest;
import app.web.dubster.prayershare.RequestsRecyclerViewAdapter;
import app.web.dubster.prayershare.databinding.FragmentHomeBinding;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    private FragmentHomeBinding binding;
    private FirebaseAuth mAuth;
    /**
     * Set only in onStart, and only when a user is signed in; while it is null the equals test in
     * onDataChange matches no request, so the list stays empty.
     */
    private String uid;
    private RequestsRecyclerViewAdapter adapter;
    private DatabaseReference myRef;
    /**
     * Kept so that onDestroyView can detach exactly the listener that onCreateView registered;
     * otherwise each recreated view would add one more live listener.
     */
    private ValueEventListener listener;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        Handler mHandler = new Handler(Looper.getMainLooper());

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        mAuth = FirebaseAuth.getInstance();
        // One list instance lives for the whole view and is handed to every new adapter, so
        // clearing and refilling it in onDataChange also changes the data the adapter holds.
        ArrayList<PrayerRequest> prayerRequests = new ArrayList<PrayerRequest>();

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        myRef = database.getReference("/requests/");

        // Read from the database
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                prayerRequests.clear();

                // Each child is one request; its database key is copied onto the object so the
                // list entry can be traced back to its node.
                for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                    PrayerRequest value = postSnapshot.getValue(PrayerRequest.class);
                    value.key = postSnapshot.getKey();

                    Log.d("DB", "Value is: " + value.text);
                    // Keeps only the current user's requests: with three children whose user
                    // fields are A, B and A, and uid A, the list ends with two entries.
                    if(value.user.equals(uid)){
                        prayerRequests.add(value);
                    }
                }
                // One refresh is posted per snapshot, also when no child matches any more, and it
                // rebuilds the adapter from the whole list.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateRecyclerView(prayerRequests);
                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("DB", "Failed to read value.", error.toException());
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so uid can still be null if the first snapshot arrives before
        // this point.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if(currentUser != null) {
            uid = currentUser.getUid();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // Tags crash reports with the Home screen and the user id, so a crash can be matched
            // to this screen.
            crashlytics.setCustomKey("activity", "Home");
            crashlytics.setUserId(uid);
        }
    }

    public void updateRecyclerView(ArrayList<PrayerRequest> prayerRequests){
        // A refresh posted before the view was destroyed finds nothing to update.
        if (binding == null) {
            return;
        }
        RecyclerView recyclerView = binding.requestsCycler;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A fresh adapter is built on every refresh over the shared list, instead of notifying an
        // existing one.
        adapter = new RequestsRecyclerViewAdapter(getContext(), prayerRequests);
        recyclerView.setAdapter(adapter);
        // The same RecyclerView gets many refreshes; this count check adds the divider once, so
        // repeated snapshots do not stack extra lines between rows.
        if(recyclerView.getItemDecorationCount() < 1 ) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is added again with the next view.
        myRef.removeEventListener(listener);
        binding = null;
    }
}
