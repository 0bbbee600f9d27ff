package com.valsalio.didi.main.kefu;

// Server reply bean: one entry of a group's menu (group/menus), read as a Menus entry by the group menu popup.
public class KefuMenusBean extends Menus {
}
