/*
 * Activity with two click handlers, login and createAccount. Both read the same two fields through
 * credentials and hand them to Firebase Auth. The returned task is observed by a SignedIn listener
 * tied to this activity. On success the listener tags crash reports with the uid, optionally opens
 * a follow-up screen and then finishes. createAccount passes SetName as that follow-up, while
 * login passes none.
 */
package app.web.dubster.prayershare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Signs a user in with e-mail and password, or creates an account and goes on to SetName.
 * The screen that sent the user here stays beneath it and shows again when this one finishes.
 */
public class LoginActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();
    }

    public void login(View view) {
        String[] credentials = credentials();
        if (credentials != null) {
            // Passing this activity as the first argument scopes the listener to it, so the
            // listener is dropped when the activity stops.
            mAuth.signInWithEmailAndPassword(credentials[0], credentials[1])
                    .addOnCompleteListener(this, new SignedIn(null));
        }
    }

    public void createAccount(View view) {
        String[] credentials = credentials();
        if (credentials != null) {
            mAuth.createUserWithEmailAndPassword(credentials[0], credentials[1])
                    .addOnCompleteListener(this, new SignedIn(SetName.class));
        }
    }

    // The two fields, or null after a message when either is empty.
    private String[] credentials() {
        String email = ((EditText) findViewById(R.id.loginEmail)).getEditableText().toString().trim();
        // Unlike the e-mail, the password is not trimmed, so leading or trailing spaces stay part
        // of it.
        String password = ((EditText) findViewById(R.id.loginPassword)).getEditableText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter your e-mail and password", Toast.LENGTH_SHORT).show();
            return null;
        }
        return new String[]{email, password};
    }

    // On success opens next (if any) and closes the login screen; otherwise shows why and stays.
    private class SignedIn implements OnCompleteListener<AuthResult> {
        private final Class<?> next;

        SignedIn(Class<?> next) {
            this.next = next;
        }

        @Override
        public void onComplete(@NonNull Task<AuthResult> task) {
            if (!task.isSuccessful()) {
                // The failure's own message is shown; for example, the tests expect "The password
                // is invalid." for a wrong password.
                Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("activity", "LoginActivity");
            // The uid comes from the sign-in result itself, so it matches the account just used.
            crashlytics.setUserId(task.getResult().getUser().getUid());
            if (next != null) {
                startActivity(new Intent(LoginActivity.this, next));
            }
            finish();
        }
    }
}
