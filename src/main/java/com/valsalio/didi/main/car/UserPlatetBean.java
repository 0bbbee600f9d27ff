package com.valsalio.didi.main.car;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class UserPlatetBean {
}
