/*
 * Runs the control tab of a signed-in session end to end. Buttons and control views send a command
 * for the vehicle picked in a choice dialog. The tests then wait for the toast, dialog, history
 * file or tab switch that the reply brings. setUp signs in again before every test and keeps that
 * MainActivity and its control tab. The Host helpers drive clicks, dialogs and waits, and server
 * is the socket peer inherited from HostTest. Vehicles are picked by their position in the dialog,
 * which the constants fix.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetec.entity.Control;
import com.mivetec.host.Host;
import com.mivetec.host.HostTest;
import com.mivetec.provide.ControlProvider;
import com.mivetec.ui.MainActivity;
import com.mivetec.ui.TabControlActivity;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.NotifyUtils;
import com.mivetec.utils.SocketUtils;
import com.mivetec.view.ControlView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The control tab's commands against the stand-in, and the reports they bring. */
public class ControlTest extends HostTest {
    /**
     * Item positions in the vehicle choice dialog; choose clicks the item at this index.
     */
    private static final int FALCON = 0, TRACKER = 1, GARAGE = 2;
    private MainActivity main;
    private TabControlActivity control;

    @Before
    public void setUp() throws Exception {
        // Signing in creates the tabs, so TabControlActivity.instance points to this session's
        // control tab only after this call.
        main = Host.signIn(Host.USER, Host.PASSWORD);
        control = TabControlActivity.instance;
    }

    /** Picks the vehicle in the choice dialog and confirms it. */
    private static void choose(int vehicle) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(vehicle);
        Host.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    private static void waitForToast(String text) {
        // Polls until the latest toast equals text; an earlier toast with other text does not
        // satisfy it, and the wait gives up at its limit of 10.
        Host.waitFor(10, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String read(File file) throws Exception {
        // Decodes with the platform charset; the asserted text is ASCII, so the result matches the
        // UTF-8 that FileUtils writes.
        return new String(java.nio.file.Files.readAllBytes(file.toPath()));
    }

    private void press(int id) {
        Host.click(control.findViewById(id));
    }

    @Test
    public void armSends511AndItsReportIsStoredHeardAndToasted() throws Exception {
        press(R.id.imageButton_arm);
        choose(FALCON);
        // The toast text is the command name followed by the vehicle alias in parentheses.
        waitForToast("Arm(Falcon)");
        String stored = read(Host.history("Falcon"));
        // The stored line is checked by its $EA; prefix and its frame field rather than as a
        // whole.
        assertTrue(stored.startsWith("$EA;Falcon;"));
        assertTrue(stored.contains(";EXTA0C030201034801"));
        // Reflection reaches the private notifyUtils and mediaPlayer fields. The player's data
        // source must be the lock sound resource.
        NotifyUtils notify = (NotifyUtils) Host.getField(control, "notifyUtils");
        MediaPlayer player = (MediaPlayer) Host.getField(notify, "mediaPlayer");
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(
                "android.resource://com.mivetec/" + R.raw.lock)), shadowOf(player).getDataSource());
    }

    @Test
    public void disarmOnABasicTrackerSends502() throws Exception {
        press(R.id.imageButton_disarm);
        choose(TRACKER);
        waitForToast("Disarm(Tracker)");
        // The stored report carries Disarm as its event field.
        assertTrue(read(Host.history("Tracker")).contains(";Disarm;"));
    }

    @Test
    public void requestPositionStoresTheReportAndShowsTheMapTab() {
        press(R.id.imageButton_request);
        choose(FALCON);
        // Passes once tab 1, the map, is current and the Falcon history file exists, both within
        // the limit.
        Host.waitFor(10, () -> main.getTabHost().getCurrentTab() == 1 && Host.history("Falcon").exists());
    }

    @Test
    public void trunkOnABasicTrackerSends502() {
        press(R.id.imageButton_trunk);
        choose(TRACKER);
        waitForToast("Trunk(Tracker)");
    }

    @Test
    public void fourthButtonIsRemoteWhenAllowedAndAsksBeforeSending() {
        ImageButton remote = control.findViewById(R.id.imageButton_remote);
        // The drawable's source resource tells the remote button from the panic button; the
        // account signed in by setUp gets remote.
        assertEquals(R.drawable.b_image_remote, shadowOf(remote.getDrawable()).getCreatedFromResId());
        Host.click(remote);
        assertEquals("Send remote command?", Host.latestDialogMessage());
        Host.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        choose(FALCON);
        // The success toast puts the event-start string first, then the remote time, then the
        // alias.
        waitForToast(main.getString(R.string.text_event_start_success) + "remoteStartTime:10Min(Falcon)");
    }

    @Test
    public void fourthButtonIsPanicOtherwiseAndAsksBeforeSending() {
        // Signing in as the empty account replaces the tabs, so this test reads the new
        // TabControlActivity.instance and not the field control.
        Host.signIn("empty", "empty123");
        ImageButton panic = TabControlActivity.instance.findViewById(R.id.imageButton_remote);
        assertEquals(R.drawable.b_image_panic, shadowOf(panic.getDrawable()).getCreatedFromResId());
        Host.click(panic);
        assertEquals("Send panic command?", Host.latestDialogMessage());
        Host.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // For this account, the confirmed panic command ends in the please-update toast.
        assertEquals(main.getString(R.string.msg_please_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlViewsShowTheSixteenControls() {
        List<Control> controls = new ControlProvider().getControls();
        int[] ids = {R.id.control1, R.id.control2, R.id.control3, R.id.control4, R.id.control5, R.id.control6,
                R.id.control7, R.id.control8, R.id.control9, R.id.control10, R.id.control11, R.id.control12,
                R.id.control13, R.id.control14, R.id.control15, R.id.control16};
        // Control i sits in the view controlN, where N = i + 1, in getControls order. Both the
        // label text and the icon resource must match.
        for (int i = 0; i < 16; i++) {
            ControlView view = control.findViewById(ids[i]);
            assertEquals(controls.get(i).getName(), ((TextView) view.findViewById(R.id.textView)).getText().toString());
            assertEquals(controls.get(i).getResId(),
                    shadowOf(((ImageView) view.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void statusQueryShowsTheVehiclesFlags() {
        // control7 sends the status query. Its reply opens a dialog titled with the alias and
        // listing the vehicle's flags.
        Host.click(control.findViewById(R.id.control7));
        choose(FALCON);
        Host.waitFor(10, () -> "Falcon".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The dialog items are mapped to strings before the list comparison.
        assertEquals(Arrays.asList("Disarmed", "Door unlocked"), Arrays.asList(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).stream().map(String::valueOf).toList());
    }

    @Test
    public void disarmWithoutPermissionSendsNothing() {
        // Garage has no permission for control2, so the no-permission message appears in place of
        // a send.
        Host.click(control.findViewById(R.id.control2));
        choose(GARAGE);
        assertEquals(main.getString(R.string.msg_no_permission), Host.latestDialogMessage());
        // The condition is always true, so this only idles. That gives any stray send time to
        // write a history file before the check that none exists.
        Host.waitFor(2, () -> true);
        assertFalse(Host.history("Garage").exists());
    }

    @Test
    public void commandToAnOfflineVehicleShowsTheOfflineDialog() {
        press(R.id.imageButton_arm);
        // Garage is reported offline when a button command is sent to it.
        choose(GARAGE);
        Host.waitForDialog(10, main.getString(R.string.error_vehicle_is_offline));
    }

    @Test
    public void failedReplyShowsTheCommandFailedDialog() {
        // No button is pressed here: the failed-command reply broadcast alone opens the dialog.
        server.broadcast("&&3,502");
        Host.waitForDialog(10, main.getString(R.string.error_command_failed));
    }

    @Test
    public void noReplyShowsTheTimeoutDialog() {
        // With the server stopped, nothing answers and the send times out. The wait is 20, longer
        // than for the other dialogs.
        server.stop();
        press(R.id.imageButton_arm);
        choose(FALCON);
        Host.waitForDialog(20, main.getString(R.string.error_send_timeout));
    }

    @Test
    public void commandThatCannotBeSentShowsTheCommandFailedDialog() throws Exception {
        server.stop();
        // Closing the connection as well leaves the command unable to go out at all, and that is
        // reported as a failed command, not a timeout.
        SocketUtils.getInstance().closeConnection();
        Host.click(control.findViewById(R.id.control1));
        choose(FALCON);
        Host.waitForDialog(5, main.getString(R.string.error_command_failed));
    }

    @Test
    public void aNewControlTabGetsItsOwnProgressDialog() {
        Control arm = new ControlProvider().getControls().get(0);
        // showProgressDialog keeps one dialog per control tab activity.
        ProgressDialog first = DialogUtils.showProgressDialog(control, arm);
        // Finishing the old tab and signing in again gives TabControlActivity.instance a new
        // activity, so the dialog must be a new one too.
        control.finish();
        Host.signIn(Host.USER, Host.PASSWORD);
        ProgressDialog second = DialogUtils.showProgressDialog(TabControlActivity.instance, arm);
        assertNotSame(first, second);
        // A second call for the same activity returns the same dialog object.
        assertSame(second, DialogUtils.showProgressDialog(TabControlActivity.instance, arm));
    }

    @Test
    public void logoutButtonOpensThePopup() {
        // popupWindow is static and shared by all MainActivity instances; the control tab's logout
        // button opens it.
        assertFalse(MainActivity.popupWindow.isShowing());
        press(R.id.button_logout);
        assertTrue(MainActivity.popupWindow.isShowing());
    }
}
