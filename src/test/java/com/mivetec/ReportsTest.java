package com.mivetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Log;

import com.mivetec.entity.Control;
import com.mivetec.entity.Vehicle;
import com.mivetec.host.Host;
import com.mivetec.host.HostTest;
import com.mivetec.task.ControlTask;
import com.mivetec.ui.TabControlActivity;
import com.mivetec.utils.CommandUtils;
import com.mivetec.view.ControlView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Reports pushed by the stand-in, as NotifyUtils reads them, and the rules of the commands. */
public class ReportsTest extends HostTest {

    @Before
    public void setUp() throws Exception {
        Host.signIn(Host.USER, Host.PASSWORD);
    }

    /**
     * Fixed fields surround a report code and six flag characters. The code is written as two
     * uppercase hex digits, so 0x2C becomes "2C" and 0x14 becomes "14", and the frame always ends
     * in "000D".
     */
    private static String report(String alias, int code, String flags) {
        return "$EA;" + alias + ";13800000001;16/12/2026 10:00:00;N2232.5000E11403.1234;Alarm report;0;N;EXTA0C0302"
                + String.format("%02X", code) + "03" + flags + "000D";
    }

    /**
     * Waits up to 10 s for the latest alert dialog to carry this title, then returns its item
     * texts. getItems gives CharSequences, hence String.valueOf. The dialog is dismissed before
     * returning, so it is closed before the next step.
     */
    private static List<String> statusDialog(String title) {
        Host.waitFor(10, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = Arrays.asList(shadowOf(dialog).getItems()).stream().map(String::valueOf).toList();
        dialog.dismiss();
        return items;
    }

    @Test
    public void statusReportListsEveryFlagOfTheFrame() {
        server.broadcast(report("Falcon", 0x14, "18E6A5"));
        // List equality compares position by position, so the expected items must be in the order
        // the dialog shows them.
        assertEquals(Arrays.asList("Armed", "Remote start:5Min", "Turbo on", "Timer start:5H", "Door unlocked",
                "ACC on", "Full shock triggered", "Door open", "Hood open", "Handbrake off"), statusDialog("Falcon"));
    }

    @Test
    public void remoteStartFailureListsItsReasons() {
        server.broadcast(report("Falcon", 0x29, "216000"));
        assertEquals(Arrays.asList("RPM error", "Power start error", "Door open", "Hood open", "Handbrake off"),
                statusDialog("Falcon"));
    }

    @Test
    public void alarmReportNamesItsFirstCause() {
        String[][] cases = {{"C0", "ACC trigger alarm"}, {"60", "Door trigger alarm"}, {"24", "Hood trigger alarm"},
                {"06", "Full shock trigger alarm"}, {"02", "Warning shock trigger alarm"}, {"00", "Alarm triggered"}};
        // Each case waits for its own toast text before the next frame is sent, so one case's
        // toast cannot satisfy another. The last case, "00", expects the plain "Alarm triggered".
        for (String[] c : cases) {
            server.broadcast(report("Falcon", 0x2C, "00" + c[0] + "00"));
            Host.waitFor(10, () -> (c[1] + "(Falcon)").equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void unreadableOrUnknownReportsAreNotStored() {
        // Only three ';'-separated fields, so the app cannot read this line as a report.
        server.broadcast("Falcon;13800000001;16/12/2026");
        server.broadcast("Stranger;1;16/12/2026 10:00:00;N2232.5000E11403.1234;Parked;0;N");
        // The toast for the second line shows the app has handled it. The first line must then be
        // found in the log under the "unKnown format report" tag.
        Host.waitFor(10, () -> "Parked(Stranger)".equals(ShadowToast.getTextOfLatestToast()));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("unKnown format report")) {
            logged |= item.type == Log.DEBUG && item.msg.equals("Falcon;13800000001;16/12/2026");
        }
        assertTrue(logged);
        // Neither report may leave a history file under the alias it names.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "history");
        assertFalse(new File(dir, "Falcon").exists());
        assertFalse(new File(dir, "Stranger").exists());
    }

    @Test
    public void permissionBitsChooseBetween502And511() {
        TabControlActivity control = TabControlActivity.instance;
        ControlView view = control.findViewById(R.id.control1);
        Control arm = new Control(1, "Arm", CommandUtils.getHexString((byte) 1), "*1234*01#");
        Control disarm = new Control(2, "Disarm", CommandUtils.getHexString((byte) 2), "*1234*02#");
        Control remote = new Control(6, "Remote", CommandUtils.getHexString((byte) 6), "*1234*06#");
        Control request = new Control(0, "Request Position", "Y01", null);
        // Arm and Request Position must pass and Remote must fail under both status strings, and
        // the activity and the view must agree in each case.
        for (String status : new String[] {"800000", "000000"}) {
            assertTrue(control.check(arm, status) && view.check(arm, status));
            assertTrue(control.check(request, status) && view.check(request, status));
            assertFalse(control.check(remote, status) || view.check(remote, status));
        }
        // Disarm is the only control here whose answer changes between "800000" and "000000".
        assertFalse(control.check(disarm, "800000") || view.check(disarm, "800000"));
        assertTrue(control.check(disarm, "000000") && view.check(disarm, "000000"));
        assertTrue(control.check(remote, "040000") && view.check(remote, "040000"));
        Vehicle falcon = new Vehicle("860001", "13800000001", "1234", "GT3100", "Falcon", "FFFFFF");
        // The 502 packet carries the signed-in user, the password and the vehicle id before the
        // command, and it ends in CRLF.
        assertEquals("&&demo;demo123;&&860001,XA6;502;;\r\n", control.get502Content(falcon, disarm));
        assertEquals("&&demo;demo123;&&860001,EXTALARM,0C02030100120D;511;;\r\n", control.get511Content(falcon, arm));
        // The view must build the same packets as the activity, and ControlTask must build the
        // same 502 packet for another vehicle and control.
        assertEquals(control.get511Content(falcon, arm), view.get511Content(falcon, arm));
        assertEquals(control.get502Content(falcon, request), view.get502Content(falcon, request));
        Vehicle tracker = new Vehicle("860002", "13800000002", "1234", "GT3100", "Tracker", "000000");
        Control trunk = new Control(3, "Trunk Release", "XA7", "*1234*03#");
        assertEquals(control.get502Content(tracker, trunk), new ControlTask(control, tracker, trunk).get502Content());
        // 0x80 and 0xFF lie outside Java's byte range of -128..127, so the expected bytes need a
        // cast. hexStr2Bytes must give the same two's-complement values, -128 and -1.
        assertArrayEquals(new byte[] {0x0C, (byte) 0x80, (byte) 0xFF}, CommandUtils.hexStr2Bytes("0C80FF"));
    }
}
