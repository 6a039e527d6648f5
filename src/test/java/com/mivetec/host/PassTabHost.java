package com.mivetec.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run, so that tabs start their activities as on a phone. */
@Implements(TabHost.class)
public class PassTabHost extends ShadowViewGroup {
}
