/*
 * Stores one history record from a tracked device as strings and turns it into readable values.
 * getLatitude and getLongitude cut fixed character ranges out of the location and convert
 * degrees-and-minutes into decimal degrees. toString builds a multi-line summary. dateFormat
 * converts the stored date from GMT to the device's zone, and eventFormat names the event from a
 * hex frame in the command when that frame is well formed. Otherwise the stored event text is
 * used.
 */
package com.mivetec.entity;

import android.text.TextUtils;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.utils.CommandUtils;
import com.mivetec.utils.NotifyUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryDetail implements Serializable {

    /**
     * Fixed so that serialized instances keep matching this class across rebuilds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 8855071427698476293L;

    private String deciveAlias;
    private String sms;
    private String date;
    /**
     * Read by fixed position: characters 1 to 9 hold latitude and 11 to 20 hold longitude. A
     * location shorter than 21 characters, or a null one, makes the getters throw, because their
     * substring calls sit outside the try block.
     */
    private String location;
    private String event;
    private String speed;
    private String direction;
    private String command;
    /**
     * Selection flag that starts false and is not set by the constructor or printed by toString.
     */
    private boolean select = false;


    public HistoryDetail() {

    }

    public HistoryDetail(String deciveAlias, String sms, String date, String location,
                         String event, String speed, String direction, String command) {
        this.deciveAlias = deciveAlias;
        this.sms = sms;
        this.date = date;
        this.location = location;
        this.event = event;
        this.speed = speed;
        this.direction = direction;
        this.command = command;
    }


    public String getDeciveAlias() {
        return deciveAlias;
    }

    public void setDeciveAlias(String deciveAlias) {
        this.deciveAlias = deciveAlias;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public float getLatitude() {
        // An 'S' anywhere in the string marks a southern latitude and puts a minus sign in front
        // of the nine-character slice before conversion.
        return locationStringToDouble(location.contains("S") ? "-" + location.substring(1, 10) : location.substring(1, 10));
    }

    public float getLongitude() {
        // In the same way, a 'W' anywhere makes longitude negative. The slice is ten characters,
        // which leaves room for three degree digits.
        return locationStringToDouble(location.contains("W") ? "-" + location.substring(11, 21) : location.substring(11, 21));
    }

    // Converts a degrees-and-minutes value (e.g. "ddmm.mmmm") to decimal degrees; 0 if unparsable.
    private float locationStringToDouble(String str) {
        try {
            // Minutes are the two digits before the dot plus everything after it. For
            // "11355.0000", dotIndex is 3, minutes are "55.0000" and degrees "113", giving 113 +
            // 55/60 ≈ 113.9167. Without a dot, indexOf gives -1, substring throws, and the method
            // returns 0.
            int dotIndex = str.indexOf(".") - 2;
            String minuteStr = str.substring(dotIndex, str.length());
            String degreeStr = str.substring(0, dotIndex);
            float minutes = Float.parseFloat(minuteStr);
            float degrees = Float.parseFloat(degreeStr);
            float minutesInDegrees = minutes / 60;
            // For a negative value the minutes are added to the magnitude of degrees and the sign
            // is applied after. "-2232.5000" gives -22.5417, not -22 + 0.5417.
            if (degrees < 0) {
                return -(-degrees + minutesInDegrees);
            } else {
                return degrees + minutesInDegrees;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }


    @Override
    public String toString() {
        // The date and event lines are rewritten by the helpers below. Location, speed and
        // direction appear as stored, and a null field prints as "null".
        return "Device:" + deciveAlias + "\n"
                + "Date/Time:" + dateFormat(date) + "\n"
                + "Location:" + location + "\n"
                + "Speed:" + speed + "\n"
                + "Direction:" + direction + "\n"
                + "Event:" + eventFormat(this);
    }

    private String dateFormat(String date) {
        DateFormat format;
        // The global MyApp.hour24Format flag picks HH (0-23) or hh (1-12). The same pattern is
        // used for parsing and for output.
        if (MyApp.hour24Format) {
            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        } else {
            format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.ENGLISH);
        }

        // A null date skips formatting and is returned as null.
        if (date == null)
            return date;
        try {
            // Parsing as GMT and then formatting in the default zone shifts the clock time. A
            // stored "10:00:00" becomes "18:00:00" on a device set to UTC+8. An unparsable string
            // prints its stack trace and comes back unchanged.
            format.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
            Date d = format.parse(date);
            format.setTimeZone(TimeZone.getDefault());
            return format.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    private String eventFormat(HistoryDetail detail) {
        if (!TextUtils.isEmpty(detail.getCommand())) {
            // Characters 4 to 23 of the command are cut out and converted. Indices 0 to 9 of the
            // result are read below, so the command must be at least 24 characters long or
            // substring throws.
            String str = detail.getCommand().substring(4, 24);
            int[] byteCommand = CommandUtils.hexStringToBytes(str);

            // Flag bits in element 6 are decoded before the frame check, but they only matter for
            // the trigger-alarm codes 44 and 172.
            boolean acc = (byteCommand[6] & NotifyUtils.ACC_MASK) == NotifyUtils.ACC_MASK;
            boolean door = (byteCommand[6] & NotifyUtils.DOOR_MASK) == NotifyUtils.DOOR_MASK;
            boolean hood = (byteCommand[6] & NotifyUtils.HOOD_MASK) == NotifyUtils.HOOD_MASK;
            boolean sensorTrigger = (byteCommand[6] & NotifyUtils.SENSOR_TRIGGER_MASK) == NotifyUtils.SENSOR_TRIGGER_MASK;
            boolean sensorWarn = (byteCommand[6] & NotifyUtils.SENSOR_WARN_MASK) == NotifyUtils.SENSOR_WARN_MASK;

            // The frame counts only when elements 0 and 9 hold the start and end markers and
            // elements 1 and 2 hold the expected addresses. Otherwise the stored event text is
            // shown.
            if (byteCommand[0] == MyApp.CMD_SOF && byteCommand[9] == MyApp.CMD_EOF
                    && byteCommand[1] == MyApp.ALARM_ADDRESS && byteCommand[2] == MyApp.CMD_SRC_ADDRESS) {
                // Element 3 selects the event label. The NotifyUtils codes share this switch with
                // literal labels, so they must be compile-time constants distinct from every
                // literal, or the switch won't compile. Unknown codes fall back to the stored
                // event.
                switch (byteCommand[3]) {
                    case NotifyUtils.SYSTEM_QUERY_RPT_CODE:
                        return "Status query";
                    case 21:
                        return "Temperature query";
                    case 28:
                        return "Stop alarm";
                    case 43:
                        return "STOP_FINDER";
                    case 60:
                        return "NO_CARRY_PRO";
                    case 30:
                        return "Panic_stop";
                    case 31:
                    case 159:
                        return "Enter_anti";
                    case 160:
                        return "Exit_anti_report";
                    case NotifyUtils.START_EXIT_RPT_CODE:
                        return "Start exit";
                    case 170:
                        return "Pass_lock";

                    case 1:
                        return "Arm";
                    case 2:
                        return "Disarm";
                    case 3:
                        return "Lock";
                    case 4:
                        return "Unlock";
                    case 5:
                        return "Panic";
                    case 6:
                        return "Car finder";
                    case 7:
                        return "All door open";
                    case 8:
                        return "Open trunk";
                    case 9:
                        return "Start ready";
                    case 10:
                        return "Timer start";
                    case 11:
                        return "Exit timer start";
                    case 12:
                        return "Valet";
                    case 13:
                        return "Exit valet";
                    case 14:
                        return "Ch2";
                    case 15:
                        return "Ch3";
                    case 16:
                        return "Ch4";
                    case 17:
                        return "Silent arm with shock sensor bypass";

                    case 44:
                    case 172:
                        // Only the first set flag is named, in the order ACC, door, hood, full
                        // sensor trigger, sensor warning. With none set, a generic trigger message
                        // is used. These texts come from app string resources, unlike the fixed
                        // English labels above.
                        if (acc) {
                            return MyApp.getInstance().getString(R.string.msg_acc_trigger);
                        } else if (door) {
                            return MyApp.getInstance().getString(R.string.msg_door_trigger);
                        } else if (hood) {
                            return MyApp.getInstance().getString(R.string.msg_hood_trigger);
                        } else if (sensorTrigger) {
                            return MyApp.getInstance().getString(R.string.msg_sensor_full_trigger);
                        } else if (sensorWarn) {
                            return MyApp.getInstance().getString(R.string.msg_sensor_warn_trigger);
                        }

                        return MyApp.getInstance().getString(R.string.msg_trigger_alarm);
                    default:
                        return detail.getEvent();
                }
            } else {
                return detail.getEvent();
            }
        }

        // An empty or null command also uses the stored event text.
        return detail.getEvent();
    }
}
