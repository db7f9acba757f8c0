/*
 * Starts a new prayer request. onStart checks sign-in, and next stores the typed text as a fresh,
 * non-anonymous request under a generated key in the requests list. It then hands that key to
 * EditPrayerRequest, where the remaining fields are set. The uid captured in onStart becomes the
 * owner written into the request.
 */
package app.web.dubster.prayershare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class CreatePrayerRequest extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_prayer_request);
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // With no signed-in user the login screen is opened on top, but this activity is not
        // finished, so it is still there when the user returns.
        if (currentUser == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            uid = currentUser.getUid();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("activity", "CreatePrayerRequest");
            crashlytics.setUserId(uid);
        }
    }

    public void next(View view) {
        EditText requestElement = findViewById(R.id.create_prayer_request_text);
        String requestText = requestElement.getEditableText().toString();
        PrayerRequest prayerRequest = new PrayerRequest(requestText, uid, false);

        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("/requests");
        // push creates a child with a unique generated key, and the same key is used both to write
        // the request and as the "key" extra, so the editor opens the record just written.
        String key = myRef.push().getKey();
        myRef.child(key).setValue(prayerRequest);

        Intent intent = new Intent(this, EditPrayerRequest.class);
        intent.putExtra("key", key);
        startActivity(intent);
        finish();
    }

    public void cancel(View view) {
        finish();
    }
}
