/*
 * Sends one vehicle command over the shared SocketUtils connection and reports the server's answer
 * to the user. The constructor prepares a progress dialog and reads the stored credentials.
 * doInBackground picks a 502 or 511 message and writes it, then polls the input stream for up to
 * about ten seconds. Each chunk of input is matched by prefix to a Result whose message is one of
 * the constants below. onPostExecute then shows an error dialog for failures and closes the
 * progress dialog. A missing or unmatched reply becomes TIMEOUT.
 */
package com.mivetec.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.mivetec.R;
import com.mivetec.entity.Control;
import com.mivetec.entity.Vehicle;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.Result;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class ControlTask extends AsyncTask<String, String, Result> {
    /**
     * Result messages that doInBackground sets and onPostExecute compares; the values are used
     * only by string equality.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String FIRLED = "FIRLED";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String OFFLINE = "OFFLINE";
    public static final String NOTICE = "NOTICE";

    private Context context;
    private Control control;
    private Vehicle vehicle;
    private ProgressDialog dialog;
    private SharedPreferencesHelper helper;
    private String username;
    private String password;

    /**
     * Maps a control name to the fixed command used in 502 messages; names not listed here fall
     * back to the control's own command.
     */
    private static Map<String, Control> map;

    static {
        map = new HashMap<>();
        map.put("Request Position", new Control(0, "Request Position", "Y01", null));
        map.put("Arm", new Control(1, "Arm", "XA3", "*1234*01#"));
        map.put("Disarm", new Control(2, "Disarm", "XA6", "*1234*02#"));
        map.put("Trunk", new Control(3, "Trunk", "XA7", "*1234*03#"));
        map.put("Panic", new Control(8, "Panic", "XA4", "*1234*08#"));
        map.put("Anti-car jacking", new Control(9, "Anti-car jacking", "XA5", "*1234*09#"));
    }

    public ControlTask(Context context, Vehicle vehicle, Control control) {
        this.context = context;
        this.vehicle = vehicle;
        this.control = control;
        dialog = new ProgressDialog(context);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setTitle(R.string.app_name);
        // Credentials are read once here, so one task always sends the values stored at
        // construction.
        dialog.setMessage(context.getString(R.string.msg_send_command) + control.getName());
        dialog.setCancelable(false);
        // The positive button serves as Cancel. cancel(true) interrupts the worker thread, so a
        // pending sleep throws InterruptedException; a cancelled AsyncTask then calls onCancelled
        // instead of onPostExecute.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ControlTask.this.cancel(true);
                    }
                });
        helper = SharedPreferencesHelper.getInstance(context);
        username = helper.getString("username", "");
        password = helper.getString("password", "");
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
        Result result = null;
        String content = null;
        // Example: "Request Position" always sends 502. "Arm" sends 502 when the vehicle status is
        // "000000" and 511 with EXTALARM otherwise.
        if ("Request Position".equals(control.getName())
                || "000000".equals(vehicle.getStatus())) {
            content = get502Content();
        } else {
            content = get511Content();
        }
        try {
            Socket socket = SocketUtils.getInstance().getConnection();
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // Short pause before writing on the shared connection.
            Thread.sleep(50l, 0);
            out.write(content.getBytes());
            out.flush();
            // Up to 20 polls with a 500 ms sleep after each, about ten seconds in all; a matching
            // reply breaks out before the sleep.
            for (int i = 0; i < 20; i++) {
                if (in.available() > 0) {
                    // Each available chunk is matched by itself; chunks are not joined, and a
                    // chunk that matches no prefix is dropped while polling goes on.
                    String str = getResult(in);
                    Log.i("result:", str);
                    // Prefix order matters: "&&1" of any kind is success, "&&0,502" is OFFLINE,
                    // "&&3,502" or "&&0,511" is FIRLED, and "&&4,502" is NOTICE.
                    if (str.startsWith("&&1")) {
                        result = new Result(true, SUCCESS);
                        break;
                    } else if (str.startsWith("&&0,502")) {
                        result = new Result(false, OFFLINE);
                        break;
                    } else if (str.startsWith("&&3,502") || str.startsWith("&&0,511")) {
                        result = new Result(false, FIRLED);
                        break;
                    } else if (str.startsWith("&&4,502")) {
                        result = new Result(false, NOTICE);
                        break;
                    }

                }
                Thread.sleep(500, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Covers no matching reply within the polls, as well as an I/O error or an interrupt
        // during the exchange.
        if (result == null) {
            result = new Result(false, TIMEOUT);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Success and NOTICE show no dialog; any other failure message that is not named gets the
        // generic command-failed dialog.
        if (!result.isSuccess()) {
            if (OFFLINE.equals(result.getMessage())) {
                DialogUtils.showNoticeButtonDialog(context, R.string.error_offline);
            } else if (FIRLED.equals(result.getMessage())) {
                DialogUtils.showNoticeButtonDialog(context, R.string.error_command_failed);
            } else if (TIMEOUT.equals(result.getMessage())) {
                DialogUtils.showNoticeButtonDialog(context, R.string.error_time_out);
            } else if (!NOTICE.equals(result.getMessage())) {
                DialogUtils.showNoticeButtonDialog(context, R.string.error_command_failed);
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public String getResult(DataInputStream in) throws IOException {
        // The buffer is sized to the bytes available at this moment; read may return fewer, and
        // the bytes are decoded with the platform default charset.
        byte[] buffer = new byte[in.available()];
        in.read(buffer);
        return new String(buffer);
    }

    public String get502Content() {
        // Example: control "Arm" uses the mapped "XA3", giving
        // "&&user;pass;&&<deviceId>,XA3;502;;\r\n".
        String command = map.containsKey(control.getName()) ? map.get(control.getName()).getCommand() : control.getCommand();
        return "&&" + username + ";" + password + ";&&" + vehicle.getDiviceId() + "," + command + ";502;;\r\n";
    }

    public String get511Content() {
        // The 511 form always takes the control's own command, even for names listed in the map.
        return "&&" + username + ";" + password + ";&&" + vehicle.getDiviceId() + ",EXTALARM," + control.getCommand() + ";511;;\r\n";
    }
}
