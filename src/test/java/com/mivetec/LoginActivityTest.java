/*
 * Checks the sign-in screen against the server started by HostTest. It covers remembered fields
 * filled in at start, the vehicle cache filled on success, and the dialogs and field errors on
 * failure. Each test builds its own LoginActivity with Robolectric and signs in through
 * Host.typeAndLogin. Some tests stop the server first, so nothing can answer.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import com.mivetec.entity.Vehicle;
import com.mivetec.host.Host;
import com.mivetec.host.HostTest;
import com.mivetec.ui.LoginActivity;
import com.mivetec.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class LoginActivityTest extends HostTest {

    private static String text(LoginActivity login, int id) {
        // Returns the current text of the EditText with this id, empty when nothing was typed or
        // filled in.
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFieldsAndPrefillsRememberedCredentials() {
        // The preferences are written before the activity is built, so the values are there when
        // it sets up its fields. commit writes them at once, not in the background.
        RuntimeEnvironment.getApplication().getSharedPreferences("Mivetec", Context.MODE_PRIVATE).edit()
                .putString("username", "demo").putString("password", "demo123").putBoolean("isChecked", true).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo", text(login, R.id.editText_username));
        assertEquals("demo123", text(login, R.id.editText_password));
        assertTrue(((ToggleButton) login.findViewById(R.id.toggleButton)).isChecked());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signInCachesTheVehiclesAndOpensMainActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.typeAndLogin(login, Host.USER, Host.PASSWORD);
        // waitForStarted returns the intent of the next activity that the login screen starts.
        Intent intent = Host.waitForStarted(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Host.waitFor(5, login::isFinishing); // the reader thread finishes it just after starting MainActivity
        // The cast from the cache is unchecked, which the SuppressWarnings on the method covers.
        List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache.get("vehicles");
        assertEquals(3, vehicles.size());
        assertEquals("Falcon", vehicles.get(0).getDiviceAlias());
        assertEquals("FFFFFF", vehicles.get(0).getStatus());
        assertEquals("860003", vehicles.get(2).getDiviceId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void accountWithoutVehiclesStillReachesMainActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.typeAndLogin(login, "empty", "empty123");
        assertEquals(MainActivity.class.getName(), Host.waitForStarted(login).getComponent().getClassName());
        // The cached value must be an empty list; a null here would end in an exception, not an
        // assertion failure.
        assertTrue(((List<Vehicle>) MyApp.cache.get("vehicles")).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheInvalidLoginDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.typeAndLogin(login, Host.USER, "wrong");
        // A rejected password shows the invalid-login dialog, keeps the login screen open and
        // starts no activity.
        Host.waitForDialog(10, login.getString(R.string.error_not_invalid));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsSetTheirErrorAndSendNothing() throws Exception {
        // The server is stopped, so a request that did go out would end in a dialog; the field
        // checks must stop the request before it is sent.
        server.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty username sets only the username error. The next call does the same for an empty
        // password.
        Host.typeAndLogin(login, "", "x");
        assertEquals(login.getString(R.string.error_username),
                String.valueOf(((EditText) login.findViewById(R.id.editText_username)).getError()));
        Host.typeAndLogin(login, "demo", "");
        assertEquals(login.getString(R.string.error_password),
                String.valueOf(((EditText) login.findViewById(R.id.editText_password)).getError()));
        // Idling for 500 gives a request, had one been made, time to fail and show a dialog; no
        // dialog must appear.
        Host.idleFor(500);
        assertNull(Host.latestDialogMessage());
    }

    @Test
    public void noServerShowsTheTimeoutDialog() throws Exception {
        // With nothing listening, the sign-in gets no reply and ends in the timeout dialog within
        // the limit of 10.
        server.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.typeAndLogin(login, Host.USER, Host.PASSWORD);
        Host.waitForDialog(10, login.getString(R.string.msg_timeout));
    }

    @Test
    public void rememberMeOffLeavesTheFieldsEmptyOnTheNextStart() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        Host.typeAndLogin(first.get(), Host.USER, Host.PASSWORD);
        Host.waitForStarted(first.get());
        ((ToggleButton) first.get().findViewById(R.id.toggleButton)).setChecked(false);
        // The toggle is switched off after sign-in, and the activity is then paused, stopped and
        // destroyed. The next instance must start with the toggle off and both fields empty, so
        // what is remembered follows the toggle as it stood at teardown, not at sign-in.
        first.pause().stop().destroy();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(((ToggleButton) next.findViewById(R.id.toggleButton)).isChecked());
        assertEquals("", text(next, R.id.editText_username));
        assertEquals("", text(next, R.id.editText_password));
    }
}
