/*
 * Shows a fixed list of account entries and acts on taps by list position. Position 0 toggles
 * MainActivity's shared popup, while positions 1 and 2 open the password-change and about screens.
 * MainActivity.isIntent is set before those screens start.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivetec.R;
import com.mivetec.adapter.StringAdapter;
import com.mivetec.provide.StringProvide;
import com.mivetec.utils.SharedPreferencesHelper;

import java.util.List;

public class TabMoreActivity extends Activity implements AdapterView.OnItemClickListener {
    public static TabMoreActivity instance;
    private List<String> data;
    private StringAdapter adapter;
    private ListView listView;
    private SharedPreferencesHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_more);
        instance = this;
        initView();
    }

    private void initView() {
        // The preferences helper is fetched through instance, which onCreate sets just before
        // calling initView.
        helper = SharedPreferencesHelper.getInstance(instance);
        listView = (ListView) findViewById(R.id.listView);
        data = new StringProvide().getAboutList(this);
        adapter = new StringAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
            Intent intent = null;
            // The handling depends on the order of the list from getAboutList: index 0 must be the
            // logout entry.
            switch (position) {
                case 0:
                    logout();
                    return;
                case 1:
                    intent = new Intent(this, ChangePwd.class);
                    break;
                case 2:
                    intent = new Intent(this, AboutActivity.class);
                    break;
            }
            MainActivity.isIntent = true;
            startActivity(intent);
    }

    private void logout() {
        // Shows the shared popup, filled with the control layout, when it exists and is hidden.
        // Otherwise it dismisses the popup.
        if (MainActivity.popupWindow != null && !MainActivity.popupWindow.isShowing()) {
            MainActivity.popupWindow.showAtBottom(getLayoutInflater().inflate(R.layout.fragment_control, null));
        } else {
            MainActivity.popupWindow.dismiss();
        }
    }
}
