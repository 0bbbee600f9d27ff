package com.valsalio.didi.model;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class CurrencyListBean {
}
