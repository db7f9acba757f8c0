/*
 * Robolectric tests for signing in. A signed-out MainActivity must start LoginActivity. A full
 * round trip creates an account, names it through SetName, logs out from the menu and signs back
 * in. The second test also checks that an empty password is refused with a toast before any Auth
 * call, and that a wrong password keeps the login screen open.
 */
package app.web.dubster.prayershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    @Test
    public void signedOutLaunchOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // next fails unless the first activity MainActivity starts is LoginActivity.
        next(main, LoginActivity.class);
    }

    @Test
    public void createAccountNameItLogOutAndSignInAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginEmail, "ann@example.com");
        type(login, R.id.loginPassword, "secret");
        login.createAccount(null);
        idle();
        assertTrue(login.isFinishing());
        // Kept to check that signing in again returns the same account.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        SetName setName = next(login, SetName.class);
        type(setName, R.id.your_name, "Ann");
        setName.setUserName(null);
        assertEquals("Ann", read("/users/" + uid + "/name").getValue(String.class));
        MainActivity main = next(setName, MainActivity.class);

        shadowOf(main).clickMenuItem(R.id.logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        login = next(main, LoginActivity.class);
        type(login, R.id.loginEmail, "ann@example.com");
        login.login(null);
        // No idle is needed here, because the empty-field check runs synchronously inside login.
        assertEquals("Please enter your e-mail and password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.loginPassword, "wrong");
        login.login(null);
        idle();
        // The toast shows the exception's own message, passed on by SignedIn.
        assertEquals("The password is invalid.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        type(login, R.id.loginPassword, "secret");
        login.login(null);
        idle();
        assertTrue(login.isFinishing());
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }
}
