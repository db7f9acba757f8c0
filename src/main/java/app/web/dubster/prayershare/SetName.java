/*
 * Lets a signed-in user choose a display name. On start it swaps the loading text for the name
 * field and confirm button and writes a placeholder name. Confirming writes the typed name and
 * moves to MainActivity. Each write stores a fresh user record at /users/<uid> and subscribes the
 * device to that user's topic.
 */
package app.web.dubster.prayershare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class SetName extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);

        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Signed-out users are sent to login, and the name controls keep their initial visibility.
        if (currentUser == null) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        } else {
            uid = currentUser.getUid();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("activity", "SetName");
            crashlytics.setUserId(uid);
            // remove loading
            TextView loadingText = findViewById(R.id.textView3);
            loadingText.setVisibility(View.GONE);
            EditText editName = findViewById(R.id.your_name);
            editName.setVisibility(View.VISIBLE);
            Button confirmButton = findViewById(R.id.button12);
            confirmButton.setVisibility(View.VISIBLE);
            // write a default name until the user picks one
            setName("Mysterious Guy Named Fred");
        }
    }

    /**
     * Takes a View so it can act as a click handler; an empty field still writes an empty name.
     */
    public void setUserName(View view) {
        EditText editName = findViewById(R.id.your_name);
        String name = editName.getEditableText().toString();
        setName(name);
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        // Finishing removes this screen from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }
    /**
     * Relies on uid having been set in onStart before it is called.
     */
    private void setName(String name) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef =
                database.getReference("/users/" + uid); // get reference to this user


        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.subscribeToTopic("user-" + uid); // topic for me
        User user = new User(name, new ArrayList<String>()); // like prayer requests, user object is written to db as a whole
        // setValue replaces everything at the path, so the stored groups become an empty list on
        // each call.
        myRef.setValue(user); // write user to realtime database
    }
}
