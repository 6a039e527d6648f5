package com.mivetec.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mivetec.MyApp;
import com.mivetec.ui.LoginActivity;
import com.mivetec.ui.MainActivity;
import com.mivetec.ui.TabControlActivity;
import com.mivetec.ui.TabHistoryActivity;
import com.mivetec.ui.TabMapActivity;
import com.mivetec.ui.TabMoreActivity;
import com.mivetec.ui.TabVehicleActivity;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.VehicleServer;

/**
 * The host's part of a test: a fresh process (static state reset), the stand-in server, media info
 * for MediaPlayer, and bounded waits that run the main looper.
 */
public final class Host {
    /**
     * Credentials the tests sign in with; the same values appear in the raw packets some tests
     * send.
     */
    public static final String USER = "demo";
    public static final String PASSWORD = "demo123";

    private Host() {
    }

    /** Resets the process as a new one would start, and starts the stand-in server. */
    public static VehicleServer start() throws Exception {
        // Every data source gets a 200 ms duration, so MediaPlayer can be prepared for any sound
        // the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The old connection is closed before the singleton is cleared, while getInstance still
        // returns the instance that holds it.
        SocketUtils.getInstance().closeConnection();
        setStatic(SocketUtils.class, "instance", null);
        setStatic(com.mivetec.utils.SharedPreferencesHelper.class, "instance", null);
        ((List<?>) getStatic(SocketResult.class, "receives")).clear();
        for (String name : new String[] {"serverListener", "loginListener", "heartBeatListener",
                "deviceListener", "loginOrtherListener"}) {
            setStatic(SocketResult.class, name, null);
        }
        SocketResult.count = 0;
        ((StringBuffer) getStatic(SocketResult.class, "sb")).setLength(0);
        MyApp.cache.clear();
        MyApp.remoteFunc = false;
        MyApp.immobilise = false;
        DialogUtils.dialog = null;
        MainActivity.instance = null;
        MainActivity.popupWindow = null;
        MainActivity.isIntent = false;
        TabControlActivity.instance = null;
        setStatic(TabControlActivity.class, "timer", null);
        TabMapActivity.instance = null;
        TabVehicleActivity.instance = null;
        TabHistoryActivity.instance = null;
        TabMoreActivity.instance = null;
        // Each start builds a new server from the same stub file.
        VehicleServer server = new VehicleServer("stubs/vehicles.txt");
        server.start();
        return server;
    }

    public static void stop(VehicleServer server) throws Exception {
        MyApp.cache.clear();
        server.stop();
        SocketUtils.getInstance().closeConnection();
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    public static void waitFor(int seconds, BooleanSupplier condition) {
        // The deadline uses 1000L so the product is computed as a long; 10 seconds, for example,
        // gives a deadline 10 000 ms ahead. Each round runs every due main-looper task, checks the
        // condition, then sleeps 20 ms of real time.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only when the deadline passes without the condition ever holding.
        fail("condition not met within " + seconds + " s");
    }

    /** Runs the main looper's messages that are due within the given time. */
    public static void idleFor(long millis) {
        // Advances the looper's clock, so delayed posts that fall due within the span run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null when no dialog exists yet; String.valueOf turns a CharSequence message into a
        // String that can be compared.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a dialog whose message is the given text. */
    public static void waitForDialog(int seconds, String message) {
        waitFor(seconds, () -> message.equals(latestDialogMessage()));
    }

    /**
     * which is one of the DialogInterface button constants; running the looper afterwards lets the
     * work of the click's handlers finish.
     */
    public static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another and gives that intent. */
    public static Intent waitForStarted(Activity activity) {
        waitFor(10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in through LoginActivity's own views and gives MainActivity as it then starts. */
    public static MainActivity signIn(String user, String password) {
        // setup runs create, start and resume, so the login views exist before the typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogin(login, user, password);
        // Robolectric records the start but does not launch it, so MainActivity is built from the
        // recorded intent.
        Intent intent = waitForStarted(login);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static void typeAndLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(com.mivetec.R.id.editText_username)).setText(user);
        ((EditText) login.findViewById(com.mivetec.R.id.editText_password)).setText(password);
        login.findViewById(com.mivetec.R.id.button_login).performClick();
    }

    /** Sends one packet to the stand-in server on a connection of its own and gives its first reply. */
    public static String ask(String packet) throws Exception {
        // A connection separate from the app's own, closed by try-with-resources after the first
        // reply line. The packet gets a CRLF ending, and readLine strips the line ending from the
        // reply.
        try (Socket socket = new Socket("127.0.0.1", SocketUtils.POINT)) {
            socket.getOutputStream().write((packet + "\r\n").getBytes(StandardCharsets.UTF_8));
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }

    /** The history file that FileUtils keeps for a vehicle alias. */
    public static File history(String alias) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "history/" + alias);
    }

    public static void click(View view) {
        // Running the looper after the click lets work that the handler posted to the main thread
        // finish before the caller checks results.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Object getField(Object owner, String name) throws Exception {
        // Looks only at fields declared on the object's runtime class; a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Only for static fields, since the owner passed to set is null.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
