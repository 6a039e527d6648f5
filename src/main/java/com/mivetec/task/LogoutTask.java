/*
 * Logs the user out and returns to the login screen. doInBackground closes the shared SocketUtils
 * connection, sends a 000 message on a separate socket that closes itself, and reads one reply
 * line. A reply holding "&&1,0" gives 1, and any other line holding "&&" gives 0. A line without
 * "&&" is passed to SocketResult.notify, and that case, end of stream or an exception gives 2.
 * Whatever the result, onPostExecute marks the user as logged out and clears MyApp.cache. It then
 * starts LoginActivity and finishes every activity in the task; only result 1 also clears the
 * stored password.
 */
package com.mivetec.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.ui.LoginActivity;
import com.mivetec.ui.MainActivity;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LogoutTask extends AsyncTask<String, String, Integer> {
    private ProgressDialog dialog;
    private SharedPreferencesHelper helper;
    private Activity context;

    public LogoutTask(Activity context) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(context.getString(R.string.msg_logout));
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
        // try-with-resources closes this separate socket whichever way the block exits.
        try (Socket socket = new Socket()) {
            SocketUtils.getInstance().closeConnection();

            socket.connect(new InetSocketAddress(SocketUtils.ADDRESS, SocketUtils.POINT), SocketUtils.TIME_OUT);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());

            String content = "&&" + strings[0] + ";" + strings[1] + ";" + strings[2] + ";000;;\r\n";

            Thread.sleep(50, 0);
            out.write(content.getBytes());
            out.flush();
            try {
                BufferedReader bfr = new BufferedReader(new InputStreamReader(in));
                // readLine stops at the first line break and drops it, so the split below normally
                // leaves the whole line in msgs[0].
                String str = bfr.readLine();
                if (!TextUtils.isEmpty(str) && str.contains("&&")) {
                    String[] msgs = str.split("\r\n");
                    if (msgs.length > 0) {
                        if (msgs[0].contains("&&1,0")) {
                            return 1;
                        } else if (msgs[0].contains("&&0,0")) {
                            return 0;
                        }
                        // A line that holds "&&" but neither code still counts as 0.
                        return 0;
                    }
                } else {
                    // Lines without "&&" are treated as ordinary server pushes; a null line, from
                    // end of stream, is only logged and leads to 2.
                    Log.d(MyApp.DEBUG_TAG, "Receive data packet:" + str);
                    if (str != null) {
                        String[] msgs = str.split("\r\n");
                        for (int i = 0; i < msgs.length; i++) {
                            SocketResult.notify(msgs[i]);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        helper = SharedPreferencesHelper.getInstance(context);
        helper.putString("logout", "true");
        // Only result 1 clears the stored password; 0 and 2 keep it.
        if (result == 1) {
            helper.putString("password", "");
        }
        // Clearing the cache removes "isRun", which ends MyServer's keep-alive loop.
        MyApp.cache.clear();
        MainActivity.isIntent = true;
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity leaves only LoginActivity in the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finishAffinity();
    }
}
