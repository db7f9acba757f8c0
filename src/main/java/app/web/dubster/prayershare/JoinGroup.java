/*
 * Activity that makes the signed-in user a member of an existing group whose key is typed in. It
 * also holds the addGroup helper that CreateGroup shares. onStart stores the uid or opens
 * LoginActivity. joinGroup reads the whole database once, checks that the key names a stored
 * group, then passes the user's own node to addGroup and closes. addGroup rewrites the user's
 * groups list and subscribes the device to a messaging topic named by the group key.
 */
package app.web.dubster.prayershare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

/**
 * Joins the group whose key the user enters (another member shares it from ViewPrayerRequests).
 */
public class JoinGroup extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);

        mAuth = FirebaseAuth.getInstance();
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
            crashlytics.setCustomKey("activity", "JoinGroup");
            crashlytics.setUserId(uid);
        }
    }

    public void joinGroup(View view) {
        // Trimmed so spaces around a pasted key do not cause a mismatch.
        String key = ((EditText) findViewById(R.id.join_group_id)).getEditableText().toString().trim();
        if (key.isEmpty()) {
            Toast.makeText(this, "Please enter a group ID", Toast.LENGTH_SHORT).show();
            return;
        }
        // One read of the root brings both /groups and /users in the same snapshot, so the
        // existence check and the membership update see the same data.
        FirebaseDatabase.getInstance().getReference("/").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot root) {
                // A slash would turn the key into a deeper path, such as a child inside some
                // group, so such keys are refused outright whatever that path holds.
                if (key.contains("/") || root.child("groups/" + key).getValue(Group.class) == null) {
                    Toast.makeText(JoinGroup.this, "No group has that ID", Toast.LENGTH_SHORT).show();
                    return;
                }
                addGroup(uid, key, root.child("users/" + uid));
                finish();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(JoinGroup.this, "Error connecting to server!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Adds the group to the user's groups once and subscribes to the group's topic.
    static void addGroup(String uid, String key, DataSnapshot userSnapshot) {
        // A missing user node gives null and starts an empty list. The list is written back whole,
        // so the stored order is kept and the new key goes last.
        User user = userSnapshot.getValue(User.class);
        ArrayList<String> groups = user == null ? new ArrayList<String>() : user.groups;
        // Joining twice leaves the list unchanged and skips the write; for example, [g1] with key
        // g1 stays [g1]. The topic subscription below still runs either way.
        if (!groups.contains(key)) {
            groups.add(key);
            FirebaseDatabase.getInstance().getReference("/users/" + uid + "/groups").setValue(groups);
        }
        FirebaseMessaging.getInstance().subscribeToTopic(key);
    }
}
