/*
 * Abstract activity base that holds permission request codes and a list of three location
 * permissions; nothing in the class reads them, so subclasses decide their use.
 */
package com.mivetec.ui;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;

public abstract class Authority_Base_Activity extends AppCompatActivity {

    public static final int REQUEST_READ_PHONE_STATE = 1;
    protected static final int REQUEST_READ_SEND_SMS = 3;
    private static final int REQUEST_PERMISSION_CODE = 2;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.FOREGROUND_SERVICE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION

    };

}
