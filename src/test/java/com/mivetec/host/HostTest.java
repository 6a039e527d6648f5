package com.mivetec.host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.VehicleServer;

/** A test that starts as a fresh process would, with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected VehicleServer server;

    @Before
    public void startHost() throws Exception {
        server = Host.start();
    }

    @After
    public void stopHost() throws Exception {
        Host.stop(server);
    }
}
