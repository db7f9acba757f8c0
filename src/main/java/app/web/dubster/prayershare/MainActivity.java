/*
 * Sets up the main screen: it binds the layout, wires the bottom bar and the action bar to one
 * navigation controller, and registers five notification channels. On each start it sends
 * signed-out users to the login screen. For signed-in users it subscribes to a broadcast topic and
 * a per-user messaging topic and tags crash reports with the uid. The action bar menu opens the
 * create-group, create-request and join-group screens, or signs out.
 */
package app.web.dubster.prayershare;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.web.dubster.prayershare.databinding.ActivityMainBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private ActivityMainBinding binding;
    private FirebaseAuth mAuth;
    /**
     * Set in onStart only when a user is signed in; it names the per-user topic and the
     * crash-report user.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();
        // The controller lives in the nav host fragment, and both the action bar (title and Up
        // button) and the bottom bar follow it, so the three top-level ids above show no Up
        // button.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);

        mAuth = FirebaseAuth.getInstance();
        // The four lists are parallel: index i of each describes one channel, so they must have
        // equal length and stay in the same order. For example, index 0 pairs "Urgent Prayer
        // Requests" with id "urgent-prayer-requests" and IMPORTANCE_MAX.
        ArrayList<String> channelNames = new ArrayList<String>();
        channelNames.add("Urgent Prayer Requests");
        channelNames.add("Other");
        channelNames.add("Someone Prayed For You");
        channelNames.add("App Updates");
        channelNames.add("Bots");
        ArrayList<String> channelDescriptions = new ArrayList<String>();
        channelDescriptions.add("Notifications for when someone presses the \"Alert Immediately\" button");
        channelDescriptions.add("Other Notifications");
        channelDescriptions.add("Notifications for when someone presses the \"I prayed for this\" button on your prayer requests");
        channelDescriptions.add("Notifications for app updates");
        channelDescriptions.add("Notifications issued by bots in groups you are in");
        ArrayList<String> channelIds = new ArrayList<String>();
        // The messaging service builds each notification on the channel id carried by the incoming
        // message, so those ids must match one registered here.
        channelIds.add("urgent-prayer-requests");
        channelIds.add("other");
        channelIds.add("prayed");
        channelIds.add("updates");
        channelIds.add("bots");
        ArrayList<Integer> channelImportance = new ArrayList<Integer>();
        channelImportance.add(NotificationManager.IMPORTANCE_MAX);
        channelImportance.add(NotificationManager.IMPORTANCE_DEFAULT);
        channelImportance.add(NotificationManager.IMPORTANCE_DEFAULT);
        channelImportance.add(NotificationManager.IMPORTANCE_DEFAULT);
        channelImportance.add(NotificationManager.IMPORTANCE_DEFAULT);

        // Loops over channelIds.size(), so a shorter names, descriptions or importance list would
        // throw IndexOutOfBoundsException.
        for (int i = 0; i < channelIds.size(); i++) {
            CharSequence name = channelNames.get(i);
            String description = channelDescriptions.get(i);
            String channelId = channelIds.get(i);
            int importance = channelImportance.get(i);
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setDescription(description);
                mChannel.enableVibration(true);
                // Alternating off/on durations in milliseconds: wait 400, vibrate 200, wait 400,
                // vibrate 200.
                mChannel.setVibrationPattern(new long[]{400, 200, 400, 200});
                // Runs on every onCreate; creating a channel whose id already exists does not add
                // a duplicate.
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the login check repeats after
        // returning from other screens.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) { // go to login if you aren't logged in
            // This activity is not finished, so it stays on the back stack beneath the login
            // screen.
            startActivity(new Intent(this, LoginActivity.class));
        } else { // subscribe to fcm topic if logged in
            uid = currentUser.getUid();
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            // Every signed-in device joins the broadcast topic; the user- topic lets a message
            // reach one account on all its devices.
            messaging.subscribeToTopic("all_devices");
            messaging.subscribeToTopic("user-" + uid);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("activity", "MainActivity");
            crashlytics.setUserId(uid);
        }
    }

    // inflates the action bar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_bar_menu, menu);
        return true;
    }

    // handles the action bar menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menu_item_id = item.getItemId();
        // Each handled item returns true to mark the click consumed; any other id falls through to
        // the superclass.
        if (menu_item_id == R.id.create_group) {
            startActivity(new Intent(this, CreateGroup.class));
            return true;
        } else if (menu_item_id == R.id.create_prayer_request) {
            Intent i = new Intent(this, CreatePrayerRequest.class);
            startActivity(i);
            return true;
        } else if (menu_item_id == R.id.join_group) {
            Intent i = new Intent(this, JoinGroup.class);
            // fromApp tells JoinGroup that it was opened from inside the app.
            i.putExtra("fromApp", true);
            startActivity(i);
            return true;
        } else if (menu_item_id == R.id.logout) {
            // Signing out before launching login means the login screen starts with no current
            // user.
            mAuth.signOut();
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
