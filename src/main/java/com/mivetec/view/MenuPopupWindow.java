/*
 * Shows a two-button menu popup. The first button logs out with the stored username, password and
 * device IMEI, then stops the app's background service. The second button only closes the popup.
 */
package com.mivetec.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.task.LogoutTask;
import com.mivetec.utils.SharedPreferencesHelper;

/**
 * 菜单弹出框
 */
public class MenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private Activity context;

    private SharedPreferencesHelper helper;

    public MenuPopupWindow(Context context) {
        super(context, R.layout.layout_menu);
        // The context must be an Activity, or this cast throws ClassCastException; it is kept to
        // start the logout task and to stop the service.
        this.context = (Activity) context;
        helper = SharedPreferencesHelper.getInstance(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu, null);
        initView(view);
    }

    @Override
    public void initView(View view) {
        Button btn1 = (Button) view.findViewById(R.id.menu1);
        Button btn2 = (Button) view.findViewById(R.id.menu2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu1) {
            String imei = MyApp.getInstance().getImei();
            // A missing username or password comes back as an empty string, so the task still
            // receives three values.
            String userName = helper.getString("username", "");
            String password = helper.getString("password", "");
            // The order is username, password, IMEI, as LogoutTask receives them.
            String[] paramStr = new String[] {userName, password, imei};
            dismiss();
            new LogoutTask(context).execute(paramStr);
            try {
                // 停止后台服务
                Intent mIntent = new Intent("com.mivetec.server");
                // Limiting the action intent to this app's package makes stopService target only
                // this app's own service.
                mIntent.setPackage(context.getPackageName());
                context.stopService(mIntent);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.menu2) {
            dismiss();
        }
    }
}
