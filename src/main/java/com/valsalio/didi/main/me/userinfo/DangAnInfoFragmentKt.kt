package com.valsalio.didi.main.me.userinfo
