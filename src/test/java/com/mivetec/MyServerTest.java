/*
 * Checks the keep-alive service and the boot receiver under Robolectric. Each service test signs
 * in, starts MyServer through a ServiceController kept in a field, then waits on debug log lines.
 * tearDown stops the service's thread before destroying the service. The boot test builds no
 * service, so the field stays null and tearDown skips it.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mivetec.host.Host;
import com.mivetec.host.HostTest;
import com.mivetec.receiver.MyBootReceiver;
import com.mivetec.server.MyServer;
import com.mivetec.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import standin.VehicleServer;

/** The keep-alive service and the start at boot. */
public class MyServerTest extends HostTest {
    /**
     * Set only by the service tests; stays null in the boot test, and that is what tearDown
     * checks.
     */
    private ServiceController<MyServer> service;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            // The keep-alive thread ends once isRun is gone; waking it ends it now, as the process would.
            MyApp.cache.clear();
            Thread thread = (Thread) Host.getField(service.get(), "thread");
            // Interrupting and then joining for up to 100 ms per round, until the thread is dead,
            // keeps tearDown from destroying the service while its thread still runs.
            while (thread.isAlive()) {
                thread.interrupt();
                thread.join(100);
            }
            service.destroy();
        }
    }

    /**
     * True only for a DEBUG-level entry under the tag whose message equals the text exactly; a tag
     * with no entries gives false.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.DEBUG && message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sendsKeepAlivesThatTheServerAnswers() {
        Host.signIn(Host.USER, Host.PASSWORD);
        service = Robolectric.buildService(MyServer.class).create().startCommand(0, 1);
        Host.waitFor(10, () -> logged("Keepalive", "send keep alive") && logged(MyApp.DEBUG_TAG, "heart beat"));
    }

    @Test
    public void reconnectsAfterThreeFailedSends() throws Exception {
        Host.signIn(Host.USER, Host.PASSWORD);
        service = Robolectric.buildService(MyServer.class).create().startCommand(0, 1);
        Host.waitFor(10, () -> logged(MyApp.DEBUG_TAG, "heart beat"));
        // With the server gone the sends fail; the test waits up to 60 s for at least three
        // entries under the "count" tag before it brings a server back on the same stub file.
        server.stop();
        Host.waitFor(60, () -> ShadowLog.getLogsForTag("count").size() >= 3);
        // Assigned to the shared field rather than a local, so the field no longer refers to the
        // stopped server.
        server = new VehicleServer("stubs/vehicles.txt");
        server.start();
        Host.waitFor(30, () -> logged(MyApp.DEBUG_TAG, "Socket reconnection"));
    }

    @Test
    public void bootOpensTheLoginScreenOnceEnabled() {
        MyApp.enableBootReceiver();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, RuntimeEnvironment.getApplication().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), MyBootReceiver.class)));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // peek leaves the intent in the queue, so the next line can still take it with
        // getNextStartedActivity.
        Host.waitFor(5, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
