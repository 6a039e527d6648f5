/*
 * Password change screen that works over the shared socket connection. onCreate reads the stored
 * username and password, and initView registers a reply listener with SocketResult. onClick then
 * checks the input and sends a 518 request on a worker thread. Replies and write failures go
 * through the main-thread handler, which either saves the new password and returns to login or
 * shows an error dialog. onDestroy removes the listener it registered.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.mivetec.R;
import com.mivetec.listener.ReceiveListener;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.HttpUtils;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;
import com.mivetec.utils.ToastUtils;

/**
 * 修改密码界面
 *
 */
public class ChangePwd extends Activity implements OnClickListener {

	/**
	 * Comes from saved preferences rather than the server; it is both checked against the typed
	 * old password and sent in the request.
	 */
	private String oldPwd;
	private String newPwd;
	private String username;
	private SharedPreferencesHelper helper;
	private ProgressDialog dialog;
	private EditText old_pwdTextView;
	private EditText new_pwd1TextView;
	private EditText new_pwd2TextView;
	private ReceiveListener receiveListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		old_pwdTextView = ((EditText) findViewById(R.id.oldpwd_editText));
		new_pwd1TextView = ((EditText) findViewById(R.id.newpwd_editText));
		new_pwd2TextView = ((EditText) findViewById(R.id.reenter_editText));
		helper = SharedPreferencesHelper.getInstance(this);
		oldPwd = helper.getString("password", "");
		username = helper.getString("username", "");
		initView();
	}

	private void initView() {
		dialog = new ProgressDialog(this);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setMessage(getString(R.string.msg_changpwd));
		// Kept in a field so onDestroy can remove the same listener instance.
		SocketResult.addReceiveListener(receiveListener = new ReceiveListener() {
			// 接受服务器回传
			@Override
			public void receive(String content) {
				// A reply containing "&&1,518" becomes message 1 and one containing "&&0,518"
				// becomes message 3; any other reply is ignored and the progress dialog stays up.
				if (content.contains("&&1,518")) {
					handler.sendEmptyMessage(1);
				} else if (content.contains("&&0,518")) {
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	/**
	 * Created on the main thread, so the listener and worker thread post here to do dialog and
	 * navigation work on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 修改成功跳转重新登录
			case 1:
				// newPwd was set in onClick before sending, so the value saved is the one the
				// server accepted.
				helper.putString("password", newPwd);
				Intent intent = new Intent(ChangePwd.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case 2:
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					DialogUtils.showNoticeButtonDialog(ChangePwd.this,
							getString(R.string.msg_timeout));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					DialogUtils.showNoticeButtonDialog(ChangePwd.this,
							getString(R.string.error_failed));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_btn) {

			String oldPwd_input = old_pwdTextView.getText().toString();
			String newPwd1_input = new_pwd1TextView.getText().toString();
			String newPwd2_input = new_pwd2TextView.getText().toString();

			// Compared ignoring case, so stored "Abc" accepts a typed "abc".
			if (!oldPwd.equalsIgnoreCase(oldPwd_input)) {
				old_pwdTextView.setError("Old password failed!");
				return;
			}
			// Both new entries must match and be non-empty; for example "abc" and "abd" are
			// rejected, as are two empty fields.
			if (!newPwd1_input.equals(newPwd2_input)
					|| newPwd1_input == null || newPwd1_input.equals("")
					|| newPwd2_input == null || newPwd2_input.equals("")) {
				new_pwd2TextView
						.setError("New password must be the same or vaild!");
				return;
			}

			newPwd = newPwd1_input;
			if (!HttpUtils.isNetworkAvailable(this)) {
				ToastUtils.show(this, R.string.error_network);
			} else {
				if (dialog != null && !dialog.isShowing()
						&& !isFinishing()) {
					dialog.show();
				}
				// The socket write runs on a separate thread because Android forbids network I/O
				// on the main thread.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// 修改密码数据
						final String contentString = "&&" + username + ";"
								+ oldPwd + ";" + newPwd + ";518" + ";;\r\n";
						// The request reads "&&user;old;new;518;;\r\n"; for user "a", old "x" and
						// new "y" that gives "&&a;x;y;518;;\r\n".
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									SocketUtils.getInstance().write(
											contentString);
								} catch (Exception e) {
									e.printStackTrace();
									// A failed write becomes message 2, which closes the dialog
									// and shows the timeout notice.
									handler.sendEmptyMessage(2);
								}
							}
						}).start();
					}
				});
			}
		} else if (v.getId() == R.id.cancel_btn) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops later socket replies from reaching this destroyed activity's
		// handler.
		SocketResult.removeReceiveListener(receiveListener);
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
}
