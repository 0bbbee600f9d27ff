/*
 * Handles the salary reminder broadcast when the intent's Flag extra is "salary", using the stored
 * salary marker and today's day of month. While the marker is "add" and the day is 10 or earlier,
 * each broadcast posts a reminder notification that opens SalaryPieActivity. Past day 10, or once
 * the marker holds any other value, it cancels the alarm and stores "cancle". Broadcasts with any
 * other Flag, or none, do nothing.
 */
package com.valsalio.didi.main.workbench.salary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * A fixed id, so each reminder replaces the previous one instead of stacking.
     */
    public static final int NOTIFICATION_ID = -161736896;

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("tuisong","进入接收器");
        String flag = intent.getStringExtra("Flag");
        if ("salary".equals(flag)){
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            // Pattern "dd" gives a two-digit day in the device's default time zone, so day is 1 to
            // 31.
            int day = Integer.parseInt(sdf.format(date));
            if ("add".equals(SpUtil.getSalaryExtras())){
                if (day>10){
                    // AlarmManager.cancel removes alarms whose PendingIntent matches by request
                    // code and Intent.filterEquals (action, data, type, component, categories;
                    // extras ignored). Rebuilding it from the received intent with code 0 finds
                    // the alarm only if it was set that same way.
                    PendingIntent pi = PendingIntent.getBroadcast(context,0,intent,0);
                    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    manager.cancel(pi);
                    SpUtil.setSalaryExtras("cancle");
                }else {
                    // 步骤1：获取系统的NotificationManager
                    NotificationManager notifyManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // 步骤2：创建Builder
                    NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
                    BitmapDrawable logo = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_share_logo);
                    Bitmap img = logo.getBitmap();
                    // 步骤3：构建跳往界面的Intent对象
                    Intent intent1=new Intent(context,SalaryPieActivity.class);
                    // 步骤4：为Builder设置相关属性
                    builder.setLargeIcon(img)
                            // 应用图标
                            .setSmallIcon(R.mipmap.ic_share_logo)
                            // 应用标题
                            .setContentTitle("个人薪资提醒")
                            // 应用内容
                            .setContentText("您本月的工资明细已更新，请在今日内确认。")
                            // 设置Tick信息
                            .setTicker("您本月的工资明细已更新，请在今日内确认。")
                            // 设置内容意图
                            .setContentIntent(PendingIntent.getActivity(context, 0, intent1, 0))
                            // 设置通知被点击后会自动取消
                            .setAutoCancel(true);
                    // getNotification is the older name for build(); it assembles the Notification
                    // from the settings above.
                    Notification notification = builder.getNotification();
                    notifyManager.notify(NOTIFICATION_ID,notification);
                }
            }else {
                // A missing marker also lands here, because only the exact value "add" keeps
                // reminders going.
                SpUtil.setSalaryExtras("cancle");
                PendingIntent pi = PendingIntent.getBroadcast(context,0,intent,0);
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                manager.cancel(pi);
            }
        }
    }
}
