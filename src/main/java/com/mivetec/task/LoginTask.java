/*
 * Sends a 501 login message built from three parameters over the shared SocketUtils connection,
 * then reports a status code to the caller's Handler as the message's what value. 0 means the
 * write succeeded, and 2 means the write or the short pause after it threw. No reply is read here,
 * so the server's answer must reach the app by another path.
 */
package com.mivetec.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.mivetec.R;
import com.mivetec.utils.SocketUtils;

import java.io.IOException;

public class LoginTask extends AsyncTask<String, String, Integer> {
    private Handler handler;
    private Integer result = 0;

    private ProgressDialog dialog;

    public LoginTask(Context context, Handler handler) {
        this.handler = handler;
        dialog = new ProgressDialog(context);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(context.getString(R.string.msg_login));
        dialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            String content = "&&" + strings[0] + ";" + strings[1] + ";" + strings[2] + ";501;;\r\n";
            SocketUtils.getInstance().write(content);
            Thread.sleep(50, 0);
            // 0 only confirms that the message was written, not that the server accepted the
            // login.
            return result = 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after an exception.
        return 2;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The status code itself becomes the message's what value: 0 or 2.
        handler.sendEmptyMessage(result);
    }
}
