/*
 * Turns one semicolon-separated device report into a stored record, a sound, optional handler
 * messages and a broadcast. notify parses the report into a HistoryDetail and appends the raw
 * report to storage for each cached vehicle whose alias matches. It then decodes the command field
 * as a hex frame: status bits in bytes 5, 6 and 7 are tested with the mask constants below, and
 * byte 3 picks the event text and the sound. Two report codes also build status text that is
 * posted to the handler. Every playSound call replaces the one shared MediaPlayer, so a new sound
 * cuts off the previous one.
 */
package com.mivetec.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.entity.HistoryDetail;
import com.mivetec.entity.Vehicle;

import java.util.List;

public class NotifyUtils {

    /**
     * Bits of frame byte 5; each flag in notify is 1 when (byte & mask) == mask. These and the
     * following masks are public and not final, so a change made anywhere applies to every later
     * report.
     */
    public static int LOCK_MASK = 1 << 6;
    public static int RPM_MASK = 1 << 5;
    public static int TURBO_MASK = 1 << 4;
    public static int ARM_MASK = 1 << 3;
    public static int VALET_MASK = 1 << 1;
    public static int POWERSTART_MASK = 1 << 0;

    /**
     * Bits of frame byte 6. Their positions repeat the byte 5 masks (DOOR_MASK and LOCK_MASK are
     * both 64), so each mask only has meaning against its own byte.
     */
    public static int ACC_MASK = 1 << 7;
    public static int DOOR_MASK = 1 << 6;
    public static int HOOD_MASK = 1 << 5;
    public static int ANTI_MASK = 1 << 4;
    public static int SENSOR_TRIGGER_MASK = 1 << 2;
    public static int SENSOR_WARN_MASK = 1 << 1;
    public static int HANDBRAKE_MASK = 1 << 0;

    /**
     * Bits of frame byte 7. Bits 5 and 7 sit above the low five bits that notify reads with & 0x1F
     * as a time from 0 to 31, so these flags never change that time value.
     */
    public static int TIMER_START_MASK = 1 << 5;
    public static int REMOTE_START_MASK = 1 << 7;
    public static int SILENT_MASK = 1 << 2;
    public static int START_READY_MASK = 1 << 6;
    public static int TRUNK_MASK = 1 << 3;

    /**
     * Matched in the event switch in the same way as the literal report codes.
     */
    public static final int START_EXIT_RPT_CODE = 0xA9;

    /**
     * Report code of a system query, whose status notify posts.
     */
    public static final int SYSTEM_QUERY_RPT_CODE = 0x14;



    /**
     * Used for string lookups, sound creation, file writes and the broadcast; handler receives
     * message 2 with status text and message 4 when runBack is set.
     */
    private Context context;
    private Handler handler;
    /**
     * The only player kept; playSound releases it before creating the next one.
     */
    private MediaPlayer mediaPlayer=null;

    /**
     * Raw resource ids, chosen per report code in notify.
     */
    private int beepSound;
    private int panicSound;
    private int startSound;
    private int trunkSound;
    private int lockSound;
    private int unlockSound;


    public NotifyUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        beepSound = R.raw.beep;
        panicSound = R.raw.painc;
        startSound = R.raw.start;
        trunkSound = R.raw.trunk;
        lockSound = R.raw.lock;
        unlockSound = R.raw.unlock;
    }



    /**
     * Reports starting with $EA; use fields 1 to 8, any other report uses fields 0 to 6 and null
     * for the eighth. Too few fields throw, and the catch leaves historyDetail null, so the report
     * is only logged. report must not be null.
     */
    public void notify(String report) {
        HistoryDetail historyDetail = null;
        if (report.startsWith("$EA;")) {
            String[] repArray = report.split(";");
            try {
                historyDetail = new HistoryDetail(repArray[1], repArray[2], repArray[3], repArray[4], repArray[5], repArray[6], repArray[7], repArray[8]);
            } catch (Exception e) {
                // malformed report, handled as unknown format below
            }
        } else {
            String[] repArray = report.split(";");
            try {
                historyDetail = new HistoryDetail(repArray[0], repArray[1], repArray[2], repArray[3], repArray[4], repArray[5], repArray[6], null);
            } catch (Exception e) {
                // malformed report, handled as unknown format below
            }
        }
        // Beyond logging, nothing happens unless the cache holds a vehicles entry, which the casts
        // below assume is a List<Vehicle>.
        if (historyDetail != null && MyApp.cache.containsKey("vehicles")) {
            //save data to file
            if (Build.VERSION.SDK_INT >= 29) {
                List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache.get("vehicles");
                for (Vehicle vehicle : vehicles) {
                    if (historyDetail.getDeciveAlias().equals(vehicle.getDiviceAlias())) {
                        FileUtils.createFiles(context, historyDetail.getDeciveAlias(), report);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29) {
                List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache.get("vehicles");
                for (Vehicle vehicle : vehicles) {
                    if (historyDetail.getDeciveAlias().equals(vehicle.getDiviceAlias())) {
                        FileUtils.writeToSDCard(context, historyDetail.getDeciveAlias(), report);
                    }
                }
            } else {
                List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache.get("vehicles");
                for (Vehicle vehicle : vehicles) {
                    if (historyDetail.getDeciveAlias().equals(vehicle.getDiviceAlias())) {
                        FileUtils.writeToSDCard(context, historyDetail.getDeciveAlias(), report);
                    }
                }
            }

            // When the runBack entry is true, message 4 goes out before decoding; a value there
            // that is not a Boolean would throw on the cast.
            if(MyApp.cache.containsKey("runBack") && (boolean)MyApp.cache.get("runBack")==true){
                handler.sendEmptyMessage(4);
            }
            // Set only by the alarm-code switch further down; for every other code it stays empty,
            // so the broadcast uses the event text instead.
            int locked = 0;
            String alarmMsg = "";
            if (!TextUtils.isEmpty(historyDetail.getCommand())) {
                // Characters 4 to 23 of the command (20 hex digits) are decoded and indexed as
                // frame bytes 0 to 9. A command shorter than 24 characters makes substring throw,
                // and nothing in this method catches that.
                int[] intbyte = CommandUtils.hexStringToBytes(historyDetail.getCommand().substring(4, 24));
                // Example: byte 5 = 0x48 sets bits 6 and 3, giving locked 1 and arm 1 while rpm,
                // turbo, valet and powerStart stay 0.
                if ((intbyte[5] & LOCK_MASK) == LOCK_MASK) {
                    locked = 1;
                }
                int rpm = 0;
                if ((intbyte[5] & RPM_MASK) == RPM_MASK) {
                    rpm = 1;
                }
                int turboOn = 0;
                if ((intbyte[5] & TURBO_MASK) == TURBO_MASK) {
                    turboOn = 1;
                }
                int arm = 0;
                if ((intbyte[5] & ARM_MASK) == ARM_MASK) {
                    arm = 1;
                }
                int valet = 0;
                if ((intbyte[5] & VALET_MASK) == VALET_MASK) {
                    valet = 1;
                }
                int powerStart = 0;
                if ((intbyte[5] & POWERSTART_MASK) == POWERSTART_MASK) {
                    powerStart = 1;
                }


                int acc = 0;
                if ((intbyte[6] & ACC_MASK) == ACC_MASK) {
                    acc = 1;
                }


                int door = 0;
                if ((intbyte[6] & DOOR_MASK) == DOOR_MASK) {
                    door = 1;
                }

                int hood = 0;
                if ((intbyte[6] & HOOD_MASK) == HOOD_MASK) {
                    hood = 1;
                }

                int anti = 0;
                if ((intbyte[6] & ANTI_MASK) == ANTI_MASK) {
                    anti = 1;
                }

                int sensorFullTrigger = 0;
                if ((intbyte[6] & SENSOR_TRIGGER_MASK) == SENSOR_TRIGGER_MASK) {
                    sensorFullTrigger = 1;
                }

                int sensorWarnTrigger = 0;
                if ((intbyte[6] & SENSOR_WARN_MASK) == SENSOR_WARN_MASK) {
                    sensorWarnTrigger = 1;
                }

                // handbrake 0 means the bit is clear; the status texts below report that case as
                // handbrake off.
                int handbrake = 0;
                if ((intbyte[6] & HANDBRAKE_MASK) == HANDBRAKE_MASK) {
                    handbrake = 1;
                }

                // Example: byte 7 = 0xA5 sets bit 7 and bit 5, so remoteStart and timerStatus are
                // both 1, and its low five bits give a time of 5.
                int timerStatus=0;
                if ((intbyte[7] & TIMER_START_MASK) == TIMER_START_MASK) {
                    timerStatus=1;
                }
                int remoteStart = 0;
                if ((intbyte[7] & REMOTE_START_MASK) == REMOTE_START_MASK) {
                    remoteStart = 1;
                }


                // frame starts with 0x0C, ends with 0x0D; byte 3 is the report code
                if (intbyte[0] == MyApp.CMD_SOF && intbyte[9] == MyApp.CMD_EOF && intbyte[1] == MyApp.ALARM_ADDRESS
                        && intbyte[2] == MyApp.CMD_SRC_ADDRESS && intbyte[4] == 0x03) {
                    // Reached only when bytes 0, 1, 2 and 9 match the MyApp frame constants and
                    // byte 4 is 3. Otherwise no sound plays and the event text stays as parsed,
                    // but the alarm switch below still runs. realStartTime is written for timer
                    // reports but only read again in the system-query block.
                    int realStartTime=0;
                    // Byte 3 is the report code. For codes that can succeed or fail, the text
                    // depends on whether the related status bit agrees with the command; for
                    // example, code 3 with the lock bit clear records lock failed.
                    switch (intbyte[3]) {
                        case 1://arm
                            playSound(lockSound);
                            if (arm == 1) {
                                historyDetail.setEvent(context.getString(R.string.text_event_arm));
                            } else {
                                historyDetail.setEvent(context.getString(R.string.text_event_arm_failed));
                            }
                            break;
                        case 3:
                            playSound(beepSound);
                            if (locked == 1) {
                                historyDetail.setEvent(context.getString(R.string.text_event_lock));
                            } else {
                                historyDetail.setEvent(context.getString(R.string.text_event_lock_failed));
                            }
                            break;
                        case 4:
                            playSound(beepSound);
                            if (locked == 0) {
                                historyDetail.setEvent(context.getString(R.string.text_event_unlocd));
                            } else {
                                historyDetail.setEvent(context.getString(R.string.text_event_unlock_falied));
                            }
                            break;
                        case 2:
                        // Codes 2 and 0x1B share the disarm handling.
                        case 0x1B:
                            playSound(unlockSound);
                            if (arm == 0) {
                                historyDetail.setEvent(context.getString(R.string.text_event_disarm));
                            } else {
                                historyDetail.setEvent(context.getString(R.string.text_event_disarm_failed));
                            }
                            break;
                        case 0x11:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_silent_arm));
                            break;
                        case 0x0A:
                            playSound(beepSound);
                            // Low five bits of byte 7, 0 to 31; this number is not put into the
                            // event text.
                            realStartTime = intbyte[7] & 0x1F;
                            historyDetail.setEvent(context.getString(R.string.text_event_timer_start));
                            break;
                        case 0x0B:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_exit_timer_start));
                            break;
                        case 0x0C:
                            playSound(beepSound);
                            if (valet == 1) {
                                historyDetail.setEvent(context.getString(R.string.text_event_valet));
                            } else {
                                historyDetail.setEvent(context.getString(R.string.text_event_valet_failed));
                            }
                            break;
                        case 0x0D:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_exit_valet));
                            break;
                        case 0x05:
                            playSound(panicSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_panic));
                            break;
                        case 0x0E:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_ch2));
                            break;
                        case 0x0F:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_ch3));
                            break;
                        case 0x10:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_ch4));
                            break;
                        case START_EXIT_RPT_CODE:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_start_exit));
                            break;
                        case 0xAA:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_pass_lock));
                            break;
                        case 0x07:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_all_door_open));
                            break;
                        case 0x06:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_car_finder));
                            break;
                        case 0x3C:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_no_carry_pro));
                            break;
                        case SYSTEM_QUERY_RPT_CODE:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_system_query));
                            break;
                        case 0x15:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_temperature_query));
                            break;
                        case 0x2B:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_stop_finder));
                            break;
                        case 0x08:
                            playSound(trunkSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_open_trunk));
                            break;
                        case 0x09:
                            playSound(startSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_start_ready));
                            break;
                        case 0x1C:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_stop_alarm));
                            break;
                        case 0x1E:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_panic_stop));
                            break;
                        case 0x1F:
                            playSound(beepSound);
                            if(anti==1){
                                historyDetail.setEvent(context.getString(R.string.text_event_enter_anti));
                            }else{
                                historyDetail.setEvent(context.getString(R.string.text_event_enter_anti_failed));
                            }
                            break;
                        case 0xA0:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_exit_anti_report));
                            break;
                        // Uses the same texts and anti check as code 0x1F.
                        case 0x9F:
                            playSound(beepSound);
                            if(anti==1){
                                historyDetail.setEvent(context.getString(R.string.text_event_enter_anti));
                            }else{
                                historyDetail.setEvent(context.getString(R.string.text_event_enter_anti_failed));
                            }
                            break;
                        case 0xAC:
                        case 0x2C:
                            playSound(beepSound);
                            historyDetail.setEvent(context.getString(R.string.text_event_trigger_alarm));
                            break;
                        // With the remote-start bit clear, no event is set, so the broadcast keeps
                        // whatever event the parsed HistoryDetail had. Example: byte 7 = 0x8A
                        // gives remoteStart 1 and a time of 10, so remoteStartTime:10Min is
                        // appended.
                        case 0xA8:
                            playSound(startSound);
                            if(remoteStart==1){
                                int remoteStartTime = (intbyte[7] & 0x1F);
                                historyDetail.setEvent(context.getString(R.string.text_event_start_success)+"remoteStartTime:"+String.valueOf(remoteStartTime)+"Min");
                            }
                            break;

                        // Codes not listed, including 0x29 handled below, only beep and leave the
                        // event text unchanged.
                        default:
                            playSound(beepSound);
                            break;
                    }
                    // The status text starts with one alarm state, checked in the order anti,
                    // valet, arm, else disarm. Each active condition is then appended with no
                    // separator, and the alias and text go to the handler as message 2, with a
                    // two-element String array as obj.
                    if(intbyte[3]==SYSTEM_QUERY_RPT_CODE) {
                        StringBuffer statusStringBuffer = new StringBuffer();
                        if (anti == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_jacking_on));
                        } else if (valet == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_valet_on));
                        } else if (arm == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_arm));
                        } else {
                            statusStringBuffer.append(context.getString(R.string.msg_disarm));
                        }
                        if (remoteStart == 1) {
                            int remoteStartTime = (intbyte[7] & 0x1F);
                            statusStringBuffer.append(context.getString(R.string.msg_remote_start) + ":" + String.valueOf(remoteStartTime) + "Min");
                        }
                        if (turboOn == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_turbo));
                        }
                        // The timer time uses the same low five bits as the remote-start time, so
                        // when both flags are set both texts show the same number, once with Min
                        // and once with H.
                        if (timerStatus == 1) {
                            realStartTime = intbyte[7] & 0x1F;
                            statusStringBuffer.append(context.getString(R.string.msg_timer_start)+":" + String.valueOf(realStartTime)+"H");
                        }
                        if (locked == 0) {
                            statusStringBuffer.append(context.getString(R.string.msg_door_unlock));
                        }

                        if (acc == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_acc));
                        }

                        if (sensorFullTrigger == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_shock_full_trigger));
                        } else if (sensorWarnTrigger == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_shock_warn_trigger));
                        }

                        if (door == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_door_open));
                        }
                        if (hood == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_hoodopen));
                        }
                        if (handbrake == 0) {
                            statusStringBuffer.append(context.getString(R.string.msg_handbrake_off));
                        }
                        String[] msgarr = {historyDetail.getDeciveAlias(), statusStringBuffer.toString()};
                        handler.sendMessage(handler.obtainMessage(2, msgarr));
                    }

                    // Code 0x29 lists the start-condition errors; if no error bit is set, an empty
                    // text is still sent as message 2.
                    if (intbyte[3] == 0x29) {
                        StringBuffer statusStringBuffer = new StringBuffer();
                        if (rpm == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_rpm_error));
                        }
                        if (powerStart == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_power_start_error));
                        }
                        if (door == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_door_open_error));
                        }
                        if (hood == 1) {
                            statusStringBuffer.append(context.getString(R.string.msg_hood_open_error));
                        }
                        if (handbrake == 0) {
                            statusStringBuffer.append(context.getString(R.string.msg_handbrake_off_error));
                        }
                        String[] msgarr = {historyDetail.getDeciveAlias(), statusStringBuffer.toString()};
                        handler.sendMessage(handler.obtainMessage(2, msgarr));
                    }
                }


                // Runs for every non-empty command, even when the frame check above failed, and
                // sets alarmMsg only for anti-jack and trigger codes; 0xA8 is listed so that it
                // does nothing.
                switch (intbyte[3]) {
                    case 0x1F:
                    case 0x9F:
                        alarmMsg = context.getString(R.string.msg_anti_jack);
                        break;
                    case 0xA8:
                        break;
                    case 0xAC:
                    case 0x2C:
                        // Only the first set flag is named, in the order ACC, door, hood, full
                        // shock, warn shock; when none is set, a generic trigger text is used.
                        if (acc == 1) {
                            alarmMsg = context.getString(R.string.msg_acc_trigger);
                        } else if (door == 1) {
                            alarmMsg = context.getString(R.string.msg_door_trigger);
                        } else if (hood == 1) {
                            alarmMsg = context.getString(R.string.msg_hood_trigger);
                        } else if (sensorFullTrigger == 1) {
                            alarmMsg = context.getString(R.string.msg_sensor_full_trigger);
                        } else if (sensorWarnTrigger == 1) {
                            alarmMsg = context.getString(R.string.msg_sensor_warn_trigger);
                        } else {
                            alarmMsg = context.getString(R.string.msg_trigger_alarm);
                        }
                        break;
                }

            } else {
                // Empty command: only a beep, and the event text stays as parsed.
                playSound(beepSound);
            }

            // The broadcast content is the alarm text when one was set, otherwise the event text,
            // followed by the alias in parentheses; for example, text Armed and alias Car1 give
            // Armed(Car1).
            Intent intent = new Intent("com.mivetec.reportreceiver");
            //alarm msg
            if (!TextUtils.isEmpty(alarmMsg)) {
                intent.putExtra("content", alarmMsg + "(" + historyDetail.getDeciveAlias() + ")");
            } else {
                intent.putExtra("content", historyDetail.getEvent() + "(" + historyDetail.getDeciveAlias() + ")");
            }
            context.sendBroadcast(intent);
        } else {
            Log.d("unKnown format report", report);
        }
    }


    /**
     * Stops and releases any previous player before creating one for soundId, so overlapping
     * reports cut off the earlier sound instead of mixing. The new player is not released here and
     * stays until the next call.
     */
    private void playSound(int soundId){
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer=null;
        mediaPlayer=MediaPlayer.create(context,soundId);
        mediaPlayer.start();
    }

    /**
     * Widens a signed byte to the range 0 to 255; for example, (byte)0xF0, which is -16, returns
     * 240.
     */
    public int getUnsignedByte(byte data){      //Byte data
        return data&0xFF;
    }
}
