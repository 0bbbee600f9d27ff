package com.valsalio.didi.main.schudle.model;

/**
 * An option (meeting room type, reminder ...) in a choice list; select is its checked state.
 */
public class RoomTypeBean {

    private String id;
    private String label;
    private String value;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
}
