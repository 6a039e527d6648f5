/*
 * Shows the "content" extra of each received broadcast, trimmed, as a toast; the intent must carry
 * extras holding a non-null "content" string.
 */
package com.mivetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivetec.utils.ToastUtils;

public class ReportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        String message = b.getString("content");
        ToastUtils.show(context, message.trim());
    }
}
