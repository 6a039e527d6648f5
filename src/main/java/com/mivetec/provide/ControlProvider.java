/*
 * Builds the fixed list of controls, each pairing a drawable, a label, a device command and an SMS
 * text. A new list is built on every call, so callers may change it without affecting later calls.
 * The list order matches the order of the add calls.
 */
package com.mivetec.provide;

import com.mivetec.R;
import com.mivetec.entity.Control;
import com.mivetec.utils.CommandUtils;

import java.util.ArrayList;
import java.util.List;

public class ControlProvider {
    public List<Control> getControls(){
        List<Control> controlList = new ArrayList<>();
        // In every entry built with getHexString, the two digits in the SMS text equal the byte
        // passed in, and that byte is not always the id. Status Query has id 17 but byte and SMS
        // 19, and Car Finder has id 19 but 21.
        controlList.add(new Control(1, R.drawable.s_image_arm, "Arm", CommandUtils.getHexString((byte) 1), "*1234*01#"));
        controlList.add(new Control(2, R.drawable.s_image_disarm, "Disarm", CommandUtils.getHexString((byte) 2), "*1234*02#"));
        controlList.add(new Control(6, R.drawable.s_image_remote, "Remote \r\nStart/Stop", CommandUtils.getHexString((byte) 6), "*1234*06#"));
        // Trunk Release uses a literal command string instead of getHexString. Its SMS digits
        // match its id, 3.
        controlList.add(new Control(3, R.drawable.s_image_trunk, "Trunk Release", "XA7", "*1234*03#"));
        controlList.add(new Control(9, R.drawable.s_image_anti, "Anti-car jacking", CommandUtils.getHexString((byte) 9), "*1234*09#"));
        // Request Position has id 0, a literal command and no SMS text, so smsCmd is null for this
        // entry only.
        controlList.add(new Control(0, R.drawable.s_image_request, "Request Position", "Y01", null));
        controlList.add(new Control(17, R.drawable.s_image_status, "Status Query", CommandUtils.getHexString((byte) 19), "*1234*19#"));
        controlList.add(new Control(7, R.drawable.s_image_timer, "Timer Start", CommandUtils.getHexString((byte) 7), "*1234*07#"));
        controlList.add(new Control(8, R.drawable.s_image_panic_new, "Panic", CommandUtils.getHexString((byte) 8), "*1234*08#"));
        controlList.add(new Control(19, R.drawable.s_image_car, "Car Finder", CommandUtils.getHexString((byte) 21), "*1234*21#"));
        controlList.add(new Control(5, R.drawable.s_image_silent, "Silent Arm", CommandUtils.getHexString((byte) 5), "*1234*05#"));
        controlList.add(new Control(4, R.drawable.s_image_dissilent, "Silent Disarm", CommandUtils.getHexString((byte) 4), "*1234*04#"));
        controlList.add(new Control(10, R.drawable.s_image_valet, "Valet Mode On/Off", CommandUtils.getHexString((byte) 10), "*1234*10#"));
        controlList.add(new Control(12, R.drawable.s_image_channel2, "Channel 2 Output", CommandUtils.getHexString((byte) 12), "*1234*12#"));
        controlList.add(new Control(13, R.drawable.s_image_channel3, "Channel 3 Output", CommandUtils.getHexString((byte) 13), "*1234*13#"));
        controlList.add(new Control(14, R.drawable.s_image_channel4, "Channel 4 Output", CommandUtils.getHexString((byte) 14), "*1234*14#"));
        return controlList;
    }
}
