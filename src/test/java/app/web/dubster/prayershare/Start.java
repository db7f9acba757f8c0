/*
 * Runs the app from its launcher intent, one activity at a time. Each activity is built from the
 * intent that started it, the main looper is drained, and the texts on its visible views are
 * printed. The next activity it started then becomes the next step. The walk ends when an activity
 * starts nothing.
 */
package app.web.dubster.prayershare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the app as a phone does and prints
 * each screen that opens, with the texts on it. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The phone installs the manifest's content providers before the first activity.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "app.web.dubster.prayershare.firebaseinitprovider");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("app.web.dubster.prayershare");
        while (intent != null) {
            // The class comes from the intent's component name. Class.forName throws if that class
            // is not on the classpath, which stops the run.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The same intent is passed in, so extras such as a request key reach the new
            // activity.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs posted work, such as database callbacks, so the texts they fill in are present
            // before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            // Only the first activity started is followed. null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Walks the tree depth-first and skips any view that is not shown, together with its children.
     * EditText is tested before TextView because it is one: an empty field prints its hint in
     * brackets, and a filled field prints its text. Buttons are TextViews, so their labels print.
     * An empty plain TextView prints nothing and is not descended into.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
