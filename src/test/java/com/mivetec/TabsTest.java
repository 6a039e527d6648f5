package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetec.host.Host;
import com.mivetec.host.HostTest;
import com.mivetec.task.GetDeviceListTask;
import com.mivetec.ui.AboutActivity;
import com.mivetec.ui.ChangePwd;
import com.mivetec.ui.HistoryInfoActivity;
import com.mivetec.ui.LoginActivity;
import com.mivetec.ui.MainActivity;
import com.mivetec.ui.SetupActivity;
import com.mivetec.ui.TabHistoryActivity;
import com.mivetec.ui.TabMoreActivity;
import com.mivetec.ui.TabVehicleActivity;
import com.mivetec.ui.VehicleInfoActivity;
import com.mivetec.utils.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;

/** The vehicle, history and more tabs and the screens behind them, after a real sign-in. */
public class TabsTest extends HostTest {
    /**
     * Set by setUp's sign-in; tests click its tab buttons and read strings from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = Host.signIn(Host.USER, Host.PASSWORD);
    }

    /**
     * Asks the adapter for a new row view with no recycled view, so the row reflects the adapter's
     * data at the time of the call.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the application's start queue, not that of one activity, and removes the intent from
     * it. Each call therefore returns the next start after those already taken.
     */
    private static Intent nextStarted() {
        Host.waitFor(10, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void vehicleTabListsRefreshesAndOpensTheDetail() {
        Host.click(main.findViewById(R.id.rb_vehicle));
        ListView list = TabVehicleActivity.instance.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Falcon", text(row(list, 0), R.id.textView_title));
        assertEquals("GT3100", text(row(list, 0), R.id.textView_type));
        ListAdapter before = list.getAdapter();
        Object cached = MyApp.cache.get("vehicles");
        Host.click(TabVehicleActivity.instance.findViewById(R.id.imageButton_refresh));
        // The refresh must replace the adapter, not change it, so waiting until the reference
        // differs from the earlier one detects the reload. The cached "vehicles" entry must be
        // replaced too.
        Host.waitFor(10, () -> list.getAdapter() != before);
        assertNotSame(cached, MyApp.cache.get("vehicles"));
        assertEquals("Garage", text(row(list, 2), R.id.textView_title));

        // Row 1 is expected to be Tracker, whose id 860002 the detail screen must show.
        row(list, 1).findViewById(R.id.imageButton_detail).performClick();
        VehicleInfoActivity info = Robolectric.buildActivity(VehicleInfoActivity.class, nextStarted()).setup().get();
        assertEquals("Tracker", text(info.getWindow().getDecorView(), R.id.alias));
        assertEquals("860002", text(info.getWindow().getDecorView(), R.id.id));
        assertEquals("GT3100", text(info.getWindow().getDecorView(), R.id.type));
    }

    @Test
    public void vehicleRefreshWithoutAnswerShowsTheTimeoutDialog() {
        Host.click(main.findViewById(R.id.rb_vehicle));
        // Stopping the server before the refresh leaves the request unanswered, so the tab must
        // show the send-timeout message within 30 s.
        server.stop();
        Host.click(TabVehicleActivity.instance.findViewById(R.id.imageButton_refresh));
        Host.waitForDialog(30, main.getString(R.string.error_send_timeout));
    }

    @Test
    public void deviceListTaskClosesItsDialogOnAShortOrEmptyList() throws Exception {
        // onPreExecute and onPostExecute are reached by reflection and called directly on the test
        // thread, so the task never runs its background work.
        Method pre = GetDeviceListTask.class.getDeclaredMethod("onPreExecute");
        Method post = GetDeviceListTask.class.getDeclaredMethod("onPostExecute", Result.class);
        pre.setAccessible(true);
        post.setAccessible(true);
        // A one-vehicle list, then a reply with no vehicle lines. Each pass uses a fresh task, and
        // the reply serves as the assertion message so a failure names its case.
        for (String reply : new String[] {"%%860001;1;1;GT3100;Falcon;FFFFFF;0;0;2\r\n", "%%1,503\r\n"}) {
            GetDeviceListTask task = new GetDeviceListTask(main, new Handler(Looper.getMainLooper()));
            Result result = new Result(true, null);
            result.setContent(reply);
            pre.invoke(task);
            post.invoke(task, result);
            assertFalse(reply, ((ProgressDialog) Host.getField(task, "dialog")).isShowing());
        }
    }

    @Test
    public void historyTabListsOneRowPerFileAndOpensItsRecords() {
        Host.click(main.findViewById(R.id.rb_history));
        ListView list = TabHistoryActivity.instance.findViewById(R.id.listView);
        // No report has arrived yet, so no history file exists and the list is empty.
        assertEquals(0, list.getAdapter().getCount());
        server.broadcast("Falcon;13800000001;16/12/2026 10:00:00;N2232.5000E11403.1234;Parked;0;N");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "history/Falcon");
        // The file appears once the Parked report is stored under the alias Falcon. The test then
        // leaves the tab and comes back before it expects the new row.
        Host.waitFor(10, file::exists);
        Host.click(main.findViewById(R.id.rb_more));
        Host.click(main.findViewById(R.id.rb_history));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Falcon", text(row(list, 0), R.id.textView));
        row(list, 0).findViewById(R.id.imageButton_detail).performClick();
        Intent intent = nextStarted();
        assertEquals(HistoryInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the history File itself as a serializable extra, and File
        // equality compares paths.
        assertEquals(file, intent.getSerializableExtra("file"));
    }

    private ListView moreList() {
        Host.click(main.findViewById(R.id.rb_more));
        return TabMoreActivity.instance.findViewById(R.id.listView);
    }

    @Test
    public void moreTabLogoutSignsOutThroughThePopup() {
        ListView list = moreList();
        // Items 0 to 2 are logout, change password and about, the positions the other tests click.
        assertEquals(main.getString(R.string.text_logout), list.getAdapter().getItem(0));
        assertEquals(main.getString(R.string.text_change_pwd), list.getAdapter().getItem(1));
        assertEquals(main.getString(R.string.text_about), list.getAdapter().getItem(2));
        // Position 0 is logout; it must open MainActivity's shared popup rather than leave at
        // once.
        list.performItemClick(null, 0, 0);
        assertTrue(MainActivity.popupWindow.isShowing());
        MainActivity.popupWindow.getContentView().findViewById(R.id.menu1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout must set the saved password to an empty string rather than remove it, and must
        // stop the service whose intent action is "com.mivetec.server".
        assertEquals("", main.getSharedPreferences("Mivetec", Context.MODE_PRIVATE).getString("password", null));
        assertEquals("com.mivetec.server", shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
    }

    private ChangePwd openChangePwd() {
        moreList().performItemClick(null, 1, 1);
        return Robolectric.buildActivity(ChangePwd.class, nextStarted()).setup().get();
    }

    /**
     * Fills all three fields before each click, so every attempt replaces all the values of the
     * previous one.
     */
    private static void enter(ChangePwd screen, String old, String new1, String new2) {
        ((EditText) screen.findViewById(R.id.oldpwd_editText)).setText(old);
        ((EditText) screen.findViewById(R.id.newpwd_editText)).setText(new1);
        ((EditText) screen.findViewById(R.id.reenter_editText)).setText(new2);
        Host.click(screen.findViewById(R.id.ok_btn));
    }

    @Test
    public void changePasswordChecksItsFieldsThenChangesItOnTheServer() throws Exception {
        ChangePwd screen = openChangePwd();
        enter(screen, "nope", "n1", "n1");
        assertTrue(((EditText) screen.findViewById(R.id.oldpwd_editText)).getError() != null);
        enter(screen, Host.PASSWORD, "n1", "n2");
        assertTrue(((EditText) screen.findViewById(R.id.reenter_editText)).getError() != null);
        ((EditText) screen.findViewById(R.id.reenter_editText)).setError(null);
        enter(screen, Host.PASSWORD, "", "");
        assertTrue(((EditText) screen.findViewById(R.id.reenter_editText)).getError() != null);
        enter(screen, Host.PASSWORD, "n1", "n1");
        Host.waitFor(10, screen::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Separate packets, on connections of their own, send the old password and then the new
        // one. After the change they must get the answers &&0,501 and &&1,501.
        assertEquals("&&0,501", Host.ask("&&demo;demo123;;501;;"));
        assertEquals("&&1,501", Host.ask("&&demo;n1;;501;;"));
    }

    @Test
    public void changePasswordRefusedByTheServerShowsTheFailedDialog() throws Exception {
        ChangePwd screen = openChangePwd();
        // The 518 packet must be answered with &&1,518 before the change is tried. The change that
        // follows must then fail, and the saved password must stay as it was.
        assertEquals("&&1,518", Host.ask("&&demo;demo123;elsewhere;518;;"));
        enter(screen, Host.PASSWORD, "n1", "n1");
        Host.waitForDialog(10, main.getString(R.string.error_failed));
        assertEquals(Host.PASSWORD, main.getSharedPreferences("Mivetec", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void aboutOpensAndGoesBack() {
        moreList().performItemClick(null, 2, 2);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        // Only checks that the screen resolves its title string; the back button must then finish
        // the screen.
        assertEquals(main.getString(R.string.text_about_title), about.getString(R.string.text_about_title));
        Host.click(about.findViewById(R.id.button_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void setupStoresTheCommandModeWhereTheControlTabReadsIt() {
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity setup = controller.get();
        String key = setup.getString(R.string.auto_update_frequency_key);
        ListPreference mode = (ListPreference) setup.findPreference(key);
        // The stored mode starts as "0". The change listener must accept "1", and setValue then
        // writes it to the default shared preferences under the same key.
        assertEquals("0", mode.getValue());
        assertTrue(mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "1"));
        mode.setValue("1");
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null));
        // Leaving the screen must post notification 0, whose content intent reopens SetupActivity.
        controller.userLeaving();
        Notification notification = shadowOf((NotificationManager) setup.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(SetupActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
