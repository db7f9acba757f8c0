/*
 * Base class for the Robolectric tests, with static helpers the subclasses share. The helpers
 * drive the main looper so queued Firebase callbacks run. They also create numbered accounts with
 * a user node and start the activity another one launched. Others lay out lists so rows exist,
 * swap in a recording HTTP client and read a path synchronously. signIn, next and read each idle
 * before returning, so assertions right after them see the results.
 */
package app.web.dubster.prayershare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Does the phone's part before each test: installs FirebaseInitProvider and starts from an empty
 * database with nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int accounts;

    @Before
    public void startApp() {
        // Firebase is set up through its init provider here, and this must happen before any
        // getInstance call below.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "app.web.dubster.prayershare.firebaseinitprovider");
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference("/").removeValue();
        // Lets the work queued by the sign-out and the removal finish before the test body starts.
        idle();
    }

    static void idle() {
        // Robolectric's paused main looper runs posted tasks only when asked; this runs every one
        // that is due, such as Firebase listener callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Creates and signs in a new account whose user node has this name and these groups.
    static String signIn(String name, String... groups) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("user" + ++accounts + "@example.com", "secret");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // For example, signIn("Ann", "g1") stores name Ann and groups [g1] under the new uid.
        FirebaseDatabase.getInstance().getReference("/users/" + uid)
                .setValue(new User(name, new ArrayList<String>(Arrays.asList(groups))));
        idle();
        return uid;
    }

    // The activity that from started, created, started and resumed as the system would.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The assertion comes first, so a wrong target fails with both class names instead of a
        // later cast error.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView creates row views only during layout, so without this getChildCount would
        // stay 0. The list is laid out in a 1000 by 1000 box.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    // A client that records each request's URL and answers it, in place of the unreachable relay.
    static OkHttpClient recording(List<HttpUrl> sent) {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            // The interceptor runs on the client's worker thread while the test reads the list, so
            // additions are synchronized on it.
            synchronized (sent) {
                sent.add(chain.request().url());
            }
            // Every request gets an empty 200 reply, so the caller sees success without network
            // access.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create("", null)).build();
        }).build();
    }

    static DataSnapshot read(String path) {
        // The callback runs on the looper, so the holder stays empty until idle below; a cancelled
        // read returns null.
        AtomicReference<DataSnapshot> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get();
    }
}
