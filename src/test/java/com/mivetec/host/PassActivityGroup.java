package com.mivetec.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Lets the real ActivityGroup run its LocalActivityManager. */
@Implements(ActivityGroup.class)
public class PassActivityGroup extends PassActivity {
}
