/*
 * Drives MainActivity after sign-in. It covers the five tabs, the keep-alive service, server
 * notices, the socket reader thread, sign-out when the same account signs in elsewhere, the back
 * and menu keys, and the notifications. Most tests sign in through Host.signIn and talk to the
 * server inherited from HostTest. One test stops that server and binds a plain ServerSocket to
 * SocketUtils.POINT, so it controls how the bytes arrive.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.mivetec.host.Host;
import com.mivetec.host.HostTest;
import com.mivetec.server.MyServer;
import com.mivetec.ui.LoginActivity;
import com.mivetec.ui.MainActivity;
import com.mivetec.ui.TabControlActivity;
import com.mivetec.ui.TabHistoryActivity;
import com.mivetec.ui.TabMapActivity;
import com.mivetec.ui.TabMoreActivity;
import com.mivetec.ui.TabVehicleActivity;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;


public class MainActivityTest extends HostTest {

    @Test
    public void createsTheFiveTabsSwitchesThemAndStartsTheKeepAliveService() {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        assertNotNull(TabControlActivity.instance);
        TabHost tabHost = main.getTabHost();
        RadioGroup group = main.findViewById(R.id.group);
        int[] buttons = {R.id.rb_control, R.id.rb_map, R.id.rb_vehicle, R.id.rb_history, R.id.rb_more};
        // Clicking from the last button back to the first makes every tab current in turn. Tab 0
        // is current at the start, so it too is reached by a real switch.
        for (int i = buttons.length - 1; i >= 0; i--) {
            Host.click(group.findViewById(buttons[i]));
            assertEquals(i, tabHost.getCurrentTab());
        }
        // Each tab's static instance is set once its activity is created, which happens as the
        // clicks show the tabs.
        assertNotNull(TabMapActivity.instance);
        assertNotNull(TabVehicleActivity.instance);
        assertNotNull(TabHistoryActivity.instance);
        assertNotNull(TabMoreActivity.instance);
        // The keep-alive service is identified by its action string.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.mivetec.server", service.getAction());
    }

    @Test
    public void serverNoticeShowsInADialog() {
        Host.signIn(Host.USER, Host.PASSWORD);
        // A %% packet goes out first; the dialog must still show the notice line sent after it.
        server.broadcast("%%860001;short");
        server.broadcast("Server: maintenance at 22:00");
        Host.waitForDialog(10, "Server: maintenance at 22:00");
    }

    private static Set<Thread> readers() {
        // Reader threads are found by their class-name suffix among all live threads.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("SocketUtils$MyThread")).collect(Collectors.toSet());
    }

    @Test
    public void oneReaderThreadJoinsAPacketSplitAcrossReads() throws Exception {
        // Stopping the server frees the port, so a plain ServerSocket can bind to
        // SocketUtils.POINT.
        server.stop();
        List<String> notices = new CopyOnWriteArrayList<>();
        // SocketResult keeps its listeners in a static list, so a listener added through a new
        // instance hears the connection's reader.
        new SocketResult().setServerListener(notices::add);
        try (ServerSocket standIn = new ServerSocket(SocketUtils.POINT)) {
            Set<Thread> before = readers();
            SocketUtils.getInstance().getConnection();
            SocketUtils.getInstance().getConnection();
            Set<Thread> started = readers();
            started.removeAll(before);
            // Two getConnection calls must add exactly one reader thread. The before set leaves
            // out readers still alive from earlier tests.
            assertEquals(1, started.size());
            try (Socket socket = standIn.accept()) {
                // The notice is split across two writes 300 ms apart, and only the CRLF ends it.
                // The listener must therefore get one joined line, not two pieces.
                socket.getOutputStream().write("Server: mainten".getBytes(StandardCharsets.UTF_8));
                Thread.sleep(300);
                socket.getOutputStream().write("ance at 22:00\r\n".getBytes(StandardCharsets.UTF_8));
                Host.waitFor(5, () -> !notices.isEmpty());
                assertEquals(List.of("Server: maintenance at 22:00"), notices);
            }
        }
    }

    @Test
    public void signInElsewhereShowsTheDialogWhoseOkSignsOut() throws Exception {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        // Host.ask sends a sign-in for the same account from another device and returns the reply;
        // the session signed in above then gets the logged-elsewhere dialog.
        assertEquals("&&1,501", Host.ask("&&demo;demo123;other;501;;"));
        Host.waitForDialog(10, main.getString(R.string.error_logged));
        Host.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), Host.waitForStarted(main).getComponent().getClassName());
        // Signing out clears the stored password to an empty string rather than removing the key.
        // The default null would fail this check.
        assertEquals("", main.getSharedPreferences("Mivetec", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void backKeyOpensTheExitDialogAndMenuKeyTheLogoutPopup() {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        // Back is sent as a down then an up event, like a real key press. The exit dialog opens,
        // and neither activity finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.msg_exit), Host.latestDialogMessage());
        assertFalse(main.isFinishing() || TabControlActivity.instance.isFinishing());
        assertFalse(MainActivity.popupWindow.isShowing());
        // openOptionsMenu takes the menu-key path and opens the static logout popup.
        main.openOptionsMenu();
        assertTrue(MainActivity.popupWindow.isShowing());
        // Confirming the exit dialog posts a notification whose tap intent reopens MainActivity.
        Host.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification with id 0, the one checked both after exit and after leaving.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void leavingTheAppPostsTheBackgroundNotification() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // This MainActivity is built directly, without sign-in. userLeaving must post the
        // running-in-background notification on MyServer's channel and set runBack in the cache.
        controller.userLeaving();
        Notification notification = notification();
        assertEquals(controller.get().getString(R.string.msg_running_in_back),
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(MyServer.CHANNEL_ID_STRING, notification.getChannelId());
        assertEquals(true, MyApp.cache.get("runBack"));
    }
}
