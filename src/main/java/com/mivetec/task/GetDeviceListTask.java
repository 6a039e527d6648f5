/*
 * Fetches the user's vehicle list with a 503 request on the shared SocketUtils connection and
 * passes it to the caller's Handler as message 3. doInBackground collects every input chunk from
 * the first one holding "%%" over a fixed 30 rounds of polling. onPostExecute splits the collected
 * text into lines and turns each device line into a Vehicle. Message 3 goes out with the list on
 * success, or empty after a failure or an incomplete list. The progress dialog is shown before the
 * request and closed afterwards.
 */
package com.mivetec.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.mivetec.R;
import com.mivetec.entity.Vehicle;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.Result;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;
import com.mivetec.utils.ToastUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class GetDeviceListTask extends AsyncTask<String, String, Result> {
    private Context context;
    private ProgressDialog dialog;
    private Handler handler;

    public GetDeviceListTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        dialog = new ProgressDialog(context);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setMessage(context.getString(R.string.msg_get_vehicle_list));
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
    protected Result doInBackground(String... strings) {
        // Stays unsuccessful with "timeout" unless some "%%" data is collected, including when the
        // exchange throws.
        Result result = new Result(false, "timeout");
        try {
            Socket socket = SocketUtils.getInstance().getConnection();
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // strings[0] and strings[1] fill the first two fields, so at least two parameters are
            // required.
            String content = "&&" + strings[0] + ";" + strings[1] + ";;503;;\r\n";
            Thread.sleep(500, 0);
            out.write(content.getBytes());
            out.flush();
            StringBuffer sb = new StringBuffer();
            // The loop always runs all 30 rounds and sleeps 500 ms only when no data is waiting,
            // so it lasts at most about 15 seconds.
            for (int i = 0; i < 30; i++) {
                if (in.available() > 0) {
                    byte[] buff = new byte[in.available()];
                    in.read(buff);
                    String temp = new String(buff);
                    // Chunks before the first one holding "%%" are dropped; after that every chunk
                    // is kept, whatever it holds.
                    if (temp.contains("%%") || sb.length() > 0) {
                        sb.append(temp);
                    }
                } else {
                    Thread.sleep(500, 0);
                }
            }
            if (sb.length() > 0) {
                Log.d("Vehicle", sb.toString());
                result.setSuccess(true);
                result.setContent(sb.toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result.isSuccess()) {
            // Each line loses its first two characters, its leading marker, before it is split on
            // ";".
            String[] msg = result.getContent().split("\r\n");
            List<Vehicle> list = new ArrayList<>();
            String[] item = null;
            for (int i = 0; i < msg.length; i++) {
                item = msg[i].substring(2, msg[i].length()).split(";");
                if (!SocketResult.isDeviceLine(item)) { // not a vehicle line, e.g. "%%1,503" for none
                    continue;
                }
                // Field 8 is a count that is checked against the number of received lines.
                // Example: a count of 5 with only 3 lines sends an empty message 3 and stops
                // without a list.
                int num = Integer.parseInt(item[8]);
                if (num > msg.length) {
                    handler.sendEmptyMessage(3);
                    dialog.dismiss();
                    return;
                }
                // Only the first six fields become the Vehicle.
                list.add(new Vehicle(item[0], item[1], item[2], item[3], item[4], item[5]));
            }
            ToastUtils.show(context, context.getString(R.string.msg_success));
            // Success sends message 3 with the list as obj; the failure paths send message 3 with
            // no obj, so the handler tells them apart by obj.
            handler.sendMessage(handler.obtainMessage(3, list));
        } else {
            if ("timeout".equals(result.getMessage())) {
                DialogUtils.showNoticeButtonDialog(context, context.getString(R.string.msg_timeout));
                handler.sendEmptyMessage(3);
            } else {
                DialogUtils.showNoticeButtonDialog(context, R.string.error_failed);
                handler.sendEmptyMessage(3);
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}
