package com.valsalio.didi.main.schudle.model;

/**
 * An option (meeting room type, reminder ...) in a choice list; select is its checked state, duration the
 * minutes a duration option stands for.
 */
public class RoomTypeBean {

    private int id;
    private long duration;
    private String label;
    private String value;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
