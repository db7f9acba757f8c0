/*
 * Activity that stores a new group under a generated key in /groups, using the typed name, and
 * then makes the signed-in user a member of it. onStart records the user's uid, or opens
 * LoginActivity when nobody is signed in. createGroup is wired as a click handler and builds its
 * /users path from that uid. After the group write, a single read of the user's node feeds
 * JoinGroup.addGroup, which appends the key and subscribes to its topic. Only then does the screen
 * close.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class CreateGroup extends AppCompatActivity {
    private FirebaseAuth mAuth;
    /**
     * Set by onStart; createGroup reads it when it builds the user's path and again inside the
     * read callback.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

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
            crashlytics.setCustomKey("activity", "CreateGroup");
            crashlytics.setUserId(uid);
        }
    }

    public void createGroup(View view) {
        // Trimmed, so a name made only of spaces counts as empty and is refused below.
        String name = ((EditText) findViewById(R.id.create_group_name)).getEditableText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter a group name", Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference groups = database.getReference("/groups");
        // push() makes a new unique child key on the client. That same key is written here and
        // handed to addGroup, so the group node and the membership entry agree.
        String key = groups.push().getKey();
        groups.child(key).setValue(new Group(name));

        // The creator joins the new group, then this screen closes.
        database.getReference("/users/" + uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot user) {
                JoinGroup.addGroup(uid, key, user);
                // finish runs only after the read returns. If the read is cancelled, the toast
                // shows and the screen stays open.
                finish();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(CreateGroup.this, "Error connecting to server!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
