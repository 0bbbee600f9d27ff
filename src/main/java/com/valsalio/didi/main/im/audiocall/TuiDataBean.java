/*
 * Mutable holder for a call message that nests a Data object, so room_id and line_busy exist on
 * two levels, here and inside data. A public no-argument constructor builds an empty instance that
 * the setters then fill, and no field is checked or derived from another.
 */
package com.valsalio.didi.main.im.audiocall;

public class TuiDataBean {

    /**
     * Leaves every field at its default: objects null, numbers 0, with call_end also explicitly 0.
     */
    public TuiDataBean(){}
    /**
     * businessID : av_call
     * call_action : 2
     * call_end : 0
     * call_type : 1
     * data :
     * platform : android
     * room_id : 406176
     * version : 4
     */
    private String businessID;
    private int call_action;
    /**
     * The explicit 0 equals the int default, so an unset call_end and one set to 0 cannot be told
     * apart.
     */
    private int call_end = 0;
    private int call_type;
    /**
     * Nested object held by reference: getData returns the same instance, so edits to it change
     * this bean; null until setData.
     */
    private Data data;



    private String line_busy;

    public String getLine_busy() {
        return line_busy;
    }

    public void setLine_busy(String line_busy) {
        this.line_busy = line_busy;
    }
    private String platform;
    /**
     * Separate from data's own room_id, and nothing here keeps the two values in step.
     */
    private long room_id;
    private int version;

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setCall_action(int call_action) {
        this.call_action = call_action;
    }

    public int getCall_action() {
        return call_action;
    }

    public void setCall_end(int call_end) {
        this.call_end = call_end;
    }

    public int getCall_end() {
        return call_end;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public int getCall_type() {
        return call_type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

}
