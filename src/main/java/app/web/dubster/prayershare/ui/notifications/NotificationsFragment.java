/*
 * Presents three buttons, each starting another activity: one to create a prayer request, one to
 * create a group and one to join a group. onCreateView inflates the layout and wires each button
 * to its launcher method. onStart records the signed-in user's id and a screen tag with
 * Crashlytics, and onDestroyView releases the binding.
 */
package app.web.dubster.prayershare.ui.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.web.dubster.prayershare.CreateGroup;
import app.web.dubster.prayershare.CreatePrayerRequest;
import app.web.dubster.prayershare.JoinGroup;
import app.web.dubster.prayershare.databinding.FragmentNotificationsBinding;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class NotificationsFragment extends Fragment {

    private FragmentNotificationsBinding binding;
    private FirebaseAuth mAuth;
    /**
     * Used only to tag crash reports; it stays null when no user is signed in.
     */
    private String uid;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        NotificationsViewModel notificationsViewModel =
                new ViewModelProvider(this).get(NotificationsViewModel.class);

        // Obtained here because onStart, which runs after onCreateView, reads the current user
        // from it.
        mAuth = FirebaseAuth.getInstance();

        binding = FragmentNotificationsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // The three buttons map in order to creating a request, creating a group and joining a
        // group.
        binding.button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPrayerRequest();
            }
        });

        binding.button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });

        binding.button10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroup();
            }
        });

        return root;
    }

    public void createPrayerRequest() {
        Intent userActivity = new Intent(getContext(), CreatePrayerRequest.class);
        startActivity(userActivity);
    }

    public void createGroup() {
        Intent userActivity = new Intent(getContext(), CreateGroup.class);
        startActivity(userActivity);
    }

    public void joinGroup() {
        Intent userActivity = new Intent(getContext(), JoinGroup.class);
        // Only this launcher adds an extra: the boolean fromApp set to true, which JoinGroup can
        // read from its intent.
        userActivity.putExtra("fromApp", true);
        startActivity(userActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if(currentUser != null) {
            uid = currentUser.getUid();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // The screen is tagged Manage rather than Notifications, so reports from this fragment
            // are filed under that name.
            crashlytics.setCustomKey("activity", "Manage");
            crashlytics.setUserId(uid);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // itself lives on.
        binding = null;
    }
}
