/*
 * Edits or deletes an existing prayer request identified by the "key" extra, and lets the user
 * send urgent notifications for it. onCreate reads the whole database root once to find the
 * signed-in user's name, the groups they belong to and the request itself. It then fills the text
 * box, the anonymous box and a searchable multi-select of those groups. The selection is kept in
 * groupsSelected, which save writes back and the alert button reads to send one notification
 * request per group. The uid set in onStart is used both to find the user record and as the owner
 * when saving.
 */
package app.web.dubster.prayershare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerListener;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EditPrayerRequest extends AppCompatActivity {
    private String uid;
    OkHttpClient client;
    private String key;
    private String name;
    private FirebaseAuth mAuth;
    /**
     * Holds the keys of the chosen groups. It is first filled from the stored request when the
     * spinner is built, then rebuilt on each spinner selection, and read by save and by the alert
     * button.
     */
    private ArrayList<String> groupsSelected = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_prayer_request);
        client = new OkHttpClient();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        Intent intent = getIntent();
        key = intent.getStringExtra("key");

        // Handler on the main looper, used to run all view updates from the database callback on
        // the UI thread.
        Handler mHandler = new Handler(Looper.getMainLooper());

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("/");
        // Read from the database
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                DataSnapshot user = dataSnapshot.child("/users/" + uid);
                User u = user.getValue(User.class);
                name = u.name;
                // A user with no stored groups gets an empty list, so the membership check below
                // treats them as belonging to no group.
                if (u.groups == null) {
                    u.groups = new ArrayList<String>();
                }
                ArrayList<String> userGroupIds = u.groups;
                DataSnapshot groups = dataSnapshot.child("/groups/");
                ArrayList<String> groupNames = new ArrayList<String>();
                ArrayList<Group> userGroups = new ArrayList<Group>();
                // Only groups whose key is in the user's list are kept. The snapshot key is copied
                // into Group.key, since the group value read here does not carry it.
                for (DataSnapshot g : groups.getChildren()) {
                    Group group = g.getValue(Group.class);
                    if (userGroupIds.contains(g.getKey())) {
                        group.key = g.getKey();
                        userGroups.add(group);
                    }
                }
                // groupIds and groupNames are built in parallel, so one index names and identifies
                // one group, and the spinner code relies on that pairing.
                ArrayList<String> groupIds = new ArrayList<String>();
                for (int i = 0; i < userGroups.size(); i++) {
                    Group group = userGroups.get(i);
                    groupIds.add(group.key);
                    groupNames.add(group.name);
                }

                DataSnapshot snapshot = dataSnapshot.child("requests/" + key);
                PrayerRequest value = snapshot.getValue(PrayerRequest.class);
                // The request key is taken from the snapshot path, not from the stored value.
                value.key = snapshot.getKey();

                Log.d("DB", "Value is: " + value.text);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EditText text = findViewById(R.id.edit_prayer_requests_text);
                        text.setText(value.text);
                        CheckBox anonymous = findViewById(R.id.anonymous_check);
                        anonymous.setChecked(value.anonymous);
                        List<String> listArray = new ArrayList<>();
                        List<String> listArrayIds = new ArrayList<>();
                        // listArray and listArrayIds copy the parallel name and key lists
                        // unchanged, keeping the same indexes.
                        for (int i = 0; i < groupNames.size(); i++) {
                            listArray.add(groupNames.get(i));
                            listArrayIds.add(groupIds.get(i));
                        }

                        List<KeyPairBoolData> listArray1 = new ArrayList<>();
                        for (int i = 0; i < listArray.size(); i++) {
                            // Each item's id is its index i in listArrayIds, which is how the
                            // selection listener maps a chosen item back to a group key. Groups
                            // already listed on the stored request start selected and are added to
                            // groupsSelected, so saving without touching the spinner keeps them.
                            KeyPairBoolData h = new KeyPairBoolData();
                            h.setId(i);
                            h.setName(listArray.get(i));
                            h.setSelected(value.groups.contains(listArrayIds.get(i)));
                            if (value.groups.contains(listArrayIds.get(i))) {
                                groupsSelected.add(listArrayIds.get(i));
                            }
                            listArray1.add(h);
                        }

                        MultiSpinnerSearch multiSelectSpinnerWithSearch = findViewById(R.id.select_groups);
                        multiSelectSpinnerWithSearch.setSearchEnabled(true);
                        multiSelectSpinnerWithSearch.setSearchHint("Select Groups");
                        multiSelectSpinnerWithSearch.setEmptyTitle("No Groups Found!");
                        multiSelectSpinnerWithSearch.setShowSelectAllButton(true);
                        multiSelectSpinnerWithSearch.setClearText("Clear");

                        multiSelectSpinnerWithSearch.setItems(listArray1, new MultiSpinnerListener() {

                            @Override
                            public void onItemsSelected(List<KeyPairBoolData> items) {
                                // The listener receives every item, so the selection is rebuilt
                                // from scratch. For example, with items 0, 1 and 2 where only 0
                                // and 2 are selected, groupsSelected becomes listArrayIds[0] and
                                // listArrayIds[2].
                                groupsSelected.clear();
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).isSelected()) {
                                        // getId returns a long, and toIntExact turns it back into
                                        // the int index it was set from.
                                        groupsSelected.add(listArrayIds.get(Math.toIntExact(items.get(i).getId())));
                                    }
                                }
                            }
                        });

                        multiSelectSpinnerWithSearch.setLimit(-1, new MultiSpinnerSearch.LimitExceedListener() {
                            @Override
                            public void onLimitListener(KeyPairBoolData data) {
                                Toast.makeText(getApplicationContext(),
                                        "Limit exceed ", Toast.LENGTH_LONG
                                ).show();
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("DB", "Failed to read value.", error.toException());
            }
        });

        Button alert = findViewById(R.id.alert_immed);
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox anonymous = findViewById(R.id.anonymous_check);
                EditText text = findViewById(R.id.edit_prayer_requests_text);
                // Text and sender name are URL-encoded because they go into the query string. The
                // sender shows as Anonymous when the box is ticked, otherwise as the name read
                // from the user record.
                String body = Uri.encode(text.getEditableText().toString());
                String title = Uri.encode(anonymous.isChecked() ? "Anonymous" : name);
                // The selection is copied on the UI thread, so the background loop is not affected
                // if the user changes groups while it runs.
                ArrayList<String> selected = new ArrayList<String>(groupsSelected);

                // Send one notification per selected group, paced off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each selected group gets its own GET to the Google Apps Script endpoint
                        // on the urgent-prayer-requests channel, with the group key used as both
                        // topic and group parameter.
                        for (int i=0; i<selected.size(); i++) {
                            String group = selected.get(i);
                            Request okrequest = new Request.Builder()
                                    .url("https://script.google.com/macros/s/YOUR_SCRIPT_DEPLOYMENT_ID/exec?topic=" + group + "&body=" + body + "&title=" + title + " Wants You To Pray!&channel=urgent-prayer-requests&group=" + group)
                                    .get()
                                    .build();
                            Call call = client.newCall(okrequest);
                            // enqueue returns at once and the callback runs on an OkHttp worker
                            // thread, where the response is closed to release the connection.
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Something went wrong with the connection to the server!
                                    Log.d("OKNotification", "Error sending notification.");
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    Log.d("OKNotification", "Successfully sent notification.");
                                    response.close();
                                }
                            });
                            try {
                                // The one-second pause spaces the requests out, so with three
                                // groups they start at about 0, 1 and 2 seconds. An interrupt only
                                // cuts that pause short, and the loop goes on.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // Do nothing
                            }
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // When no user is signed in, uid stays null, and unlike CreatePrayerRequest no login
        // screen is opened.
        if (currentUser != null) {
            uid = currentUser.getUid();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("activity", "EditPrayerRequest");
            // Attaches the request key to crash reports alongside the activity name and user id.
            crashlytics.setCustomKey("key", key);
            crashlytics.setUserId(uid);
        }
    }

    public void cancel(View view) {
        finish();
    }

    public void save(View view) {
        EditText textBox = findViewById(R.id.edit_prayer_requests_text);
        String text = textBox.getText().toString();
        CheckBox check = findViewById(R.id.anonymous_check);
        Boolean anonymous = check.isChecked();
        // The whole record at requests/key is replaced, so the text, owner, anonymity and current
        // groupsSelected are written together. finish runs right after, without waiting for the
        // write to complete.
        PrayerRequest request = new PrayerRequest(text, uid, anonymous, groupsSelected);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("/requests/" + key);

        myRef.setValue(request);

        finish();
    }

    public void delete(View view) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("/requests/" + key);

        // Removes the record at the same path save writes to, and the activity closes without
        // waiting for the removal to complete.
        myRef.removeValue();

        finish();
    }
}
