/*
 * Holds one remote-control action: an id, a drawable resource id, a display label, a command
 * string for the device and an SMS text. The four constructors fill different subsets of these.
 * Fields a constructor skips keep Java defaults, 0 for ints and null for strings, so getCommand
 * and getSmsCmd can return null. Every field can be changed through its setter.
 */
package com.mivetec.entity;

public class Control {

    /**
     * Numeric action key. In ControlProvider it does not always equal the byte used to build the
     * command.
     */
    private int id;
    private int resId;
    private String name;
    private String command;
    private String smsCmd;

    public Control(String name) {
        this.name = name;
    }
    public Control(int id, int resId, String name) {
        this.setId(id);
        this.resId = resId;
        this.name = name;
    }

    public Control(int id, String name, String command, String smsCmd) {
        this.setId(id);
        this.name = name;
        this.command = command;
        this.smsCmd = smsCmd;
    }

    public Control(int id, int resId, String name, String command, String smsCmd) {
        this.setId(id);
        this.resId = resId;
        this.name = name;
        this.command = command;
        this.smsCmd = smsCmd;
    }

    public int getResId() {
        return resId;
    }
    public void setResId(int resId) {
        this.resId = resId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getCommand() {
        return command;
    }
    public void setCommand(String command) {
        this.command = command;
    }

    public String getSmsCmd() {
        return smsCmd;
    }

    public void setSmsCmd(String smsCmd) {
        this.smsCmd = smsCmd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
