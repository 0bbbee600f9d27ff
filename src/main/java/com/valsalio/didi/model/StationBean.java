/*
 * Carries four String fields behind plain getters and setters, and is Serializable so it can be
 * passed whole, for example as an Intent extra.
 */
package com.valsalio.didi.model;

import java.io.Serializable;

/**
 * A colleague's work station (工位): its name, floor and seat coordinates on the floor plan.
 */
public class StationBean implements Serializable {

    private String station;
    private String floor;
    /**
     * The coordinates are Strings, so they must be parsed to numbers before placing anything on
     * the plan; each stays null when unset.
     */
    private String coordinateX;
    private String coordinateY;

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(String coordinateX) {
        this.coordinateX = coordinateX;
    }

    public String getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(String coordinateY) {
        this.coordinateY = coordinateY;
    }
}
