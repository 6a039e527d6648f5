package com.mivetec.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real ActivityGroup run its LocalActivityManager. */
@Implements(ActivityGroup.class)
public class PassActivityGroup extends ShadowActivity {
}
