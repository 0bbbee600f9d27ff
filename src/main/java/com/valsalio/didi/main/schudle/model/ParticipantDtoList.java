package com.valsalio.didi.main.schudle.model;

import java.io.Serializable;

/** A person of a meeting's details (meeting/details): their user id, name and role (userType 2 a required participant, others optional). */
public class ParticipantDtoList implements Serializable {
    private String userId;
    private String name;
    private int userType;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getUserType() {
        return userType;
    }
}
