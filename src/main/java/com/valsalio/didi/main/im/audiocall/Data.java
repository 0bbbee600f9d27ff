/*
 * Plain mutable holder for call-related values: each private field is read and written only
 * through its own getter and setter. There is no validation, copying or shared state, so each
 * value stays exactly as last set.
 */
package com.valsalio.didi.main.im.audiocall;

public class Data {


    /**
     * cmd : invite
     * consumed : false
     * inviteTime : 20
     * room_id : 963950
     */

    private String cmd;
    /**
     * Defaults to false until set, and its getter is getConsumed rather than the usual isConsumed.
     */
    private boolean consumed;
    private int inviteTime;
    private String inviter;
    /**
     * A primitive long, so an unset room_id reads as 0 rather than null.
     */
    private long room_id;

    /**
     * Kept as a String, not a boolean, and stays null until setLine_busy is called.
     */
    private String line_busy;

    public String getLine_busy() {
        return line_busy;
    }

    public void setLine_busy(String line_busy) {
        this.line_busy = line_busy;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean getConsumed() {
        return consumed;
    }

    public void setInviteTime(int inviteTime) {
        this.inviteTime = inviteTime;
    }

    public int getInviteTime() {
        return inviteTime;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInviter() {
        return inviter;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public long getRoom_id() {
        return room_id;
    }
}
