package com.valsalio.didi.main.schudle.model;

public class ParticipantDtoList {
}
