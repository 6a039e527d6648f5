/*
 * Stand-in for the crash-report service, which is not rebuilt: it accepts initCrashReport and does
 * nothing more.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
