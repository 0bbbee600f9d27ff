package com.valsalio.didi.main.schudle.model;

import java.io.Serializable;

/** A meeting room (meeting/getMeeting): where it is, how many it seats and its devices. */
public class MeetingRoomList implements Serializable {
    private int id;
    private String name;
    private String address;
    private String city;
    private int capacity;
    private String devices;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getDevices() {
        return devices;
    }
}
