package com.mivetec.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Gives an activity its real parent, as the TabActivity that hosts it set it. */
@Implements(Activity.class)
public class PassActivity extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    @Override
    protected Activity getParent() {
        return ReflectionHelpers.getField(real, "mParent");
    }
}
