/*
 * Robolectric tests of LoginActivity's sign-in flow, run against the local server that
 * StubServerRule starts before each test. The signIn helper types credentials into the form and
 * clicks the login button, which only starts a background request. waitFor then runs the main
 * looper until the reply has been handled. The tests check the outcome in two places: the activity
 * the app starts next, and the "login" shared preferences where the app keeps the signed-in user.
 */
package com.mirarel.monitoringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Same preferences file that StubServerRule.signIn writes, so tests can both seed and inspect
     * the app's stored sign-in.
     */
    private final SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);

    @Test
    public void theLauncherOpensSignInAndASignedInSupervisorGoesStraightToMain() {
        // With nothing stored, the launcher must stay open and start no other activity.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // Writes uid "7" and the login flag straight into preferences, skipping the server, so the
        // next LoginActivity sees a supervisor who is already signed in.
        StubServerRule.signIn("7");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInStoresTheUserAndOpensMain() throws Exception {
        final LoginActivity activity = signIn("amina", "amina123");
        // The reply arrives off the main thread, so this repeatedly idles the main looper, for up
        // to 10 seconds, until the activity finishes.
        StubServerRule.waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", login.getString("uid", ""));
        assertEquals("Amina", login.getString("fname", ""));
        assertEquals("amina@health.example", login.getString("email", ""));
    }

    @Test
    public void aRefusedSignInShowsTheMessageAndStoresNothing() throws Exception {
        final LoginActivity activity = signIn("amina", "wrong");
        // For a refused sign-in the activity never finishes, so the wait is on the toast instead;
        // its text is the message the server returns when no user row matches.
        StubServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(login.contains("uid"));
    }

    /**
     * Only starts the request; callers must use waitFor before checking any result.
     */
    private static LoginActivity signIn(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }
}
