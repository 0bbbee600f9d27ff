package com.valsalio.didi.main.schudle;

import android.graphics.Color;

import com.valsalio.didi.main.schudle.base.DailyTaskModel;
import com.valsalio.didi.main.schudle.base.IScheduleModel;
import com.valsalio.didi.main.schudle.model.MeetingQueryRespList;
import com.valsalio.didi.main.schudle.model.MeetingRoomList;
import com.valsalio.didi.main.schudle.model.MyMeetingBean;
import com.valsalio.didi.main.schudle.model.RoomTypeBean;
import com.valsalio.didi.main.schudle.model.ScheduleDotBean;
import com.valsalio.didi.main.schudle.model.SubscribeList;
import com.valsalio.didi.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The schedule screens' shared state: the selected day, the followed calendars, the room filters, the month dots,
 * the meetings of the room timeline, and the H5 detail page addresses.
 */
public final class ScheduleConfig {

    /** For Java callers that reach the members through the instance. */
    public static final ScheduleConfig INSTANCE = new ScheduleConfig();

    /** Called when a day is picked on the month calendar. */
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar day);
    }

    /** The H5 page of a schedule or meeting (query parameters are appended with "&"). */
    public static String scheduleUrl = "https://www.chatapp.example/h5/schedule/detail?from=app";
    /** The H5 page of a meeting's minutes. */
    public static String scheduleUrl1 = "https://www.chatapp.example/h5/schedule/minutes?from=app";
    /** The H5 page of a task. */
    public static String scheduleUrl2 = "https://www.chatapp.example/h5/task/detail?from=app";

    /** Followed people whose entries are hidden (unticked) on the day list and the dots. */
    public static ArrayList<SubscribeList> subscribes = new ArrayList<>();
    /** Everyone whose calendar is followed. */
    public static ArrayList<SubscribeList> subscribeLists = new ArrayList<>();

    /** Room filters of the room tab: devices ("-1" or "" for none), city and capacity. */
    public static String roomid = "-1";
    public static RoomTypeBean roomCity;
    public static RoomTypeBean roomPople;
    /** The same filters on the room chooser. */
    public static String roomid1 = "-1";
    public static RoomTypeBean roomCity1;
    public static RoomTypeBean roomPople1;
    /** The options of the city, capacity and device filters. */
    public static ArrayList<RoomTypeBean> qxss = new ArrayList<>();
    public static ArrayList<RoomTypeBean> qxss1 = new ArrayList<>();
    public static ArrayList<RoomTypeBean> qxss2 = new ArrayList<>();

    /** The bookings of the rooms on the shown day. */
    public static List<MeetingQueryRespList> meets = new ArrayList<>();
    /** Days with schedules (schedule tab) and with meetings ("yyyy-MM-dd", meeting tab). */
    public static ArrayList<ScheduleDotBean> dots = new ArrayList<>();
    public static ArrayList<String> dots1 = new ArrayList<>();
    /** The entries of the room timeline. */
    public static List<IScheduleModel> dailyTasks = new ArrayList<>();
    /** The shown day of the room timeline. */
    public static long roomBeginTime;
    public static long roomEndTime;

    public static long selectedDayTime = System.currentTimeMillis();

    /** Supplies the entries between two times for the timeline. */
    public static Function2<? super Long, ? super Long, ? extends List<? extends IScheduleModel>> scheduleModelsProvider;
    /** Called when an empty slot of the timeline is tapped to create an entry there. */
    public static Function1<? super IScheduleModel, Unit> onCreateTaskClickBlock;
    public static OnDateSelectedListener onDateSelectedListener;

    public static int colorBlue1 = Color.parseColor("#4E83FD");
    public static int colorBlack1 = Color.parseColor("#333333");
    public static int colorBlack3 = Color.parseColor("#999999");
    public static int colorTransparent1 = Color.parseColor("#00000000");
    public static int colorTransparent2 = Color.parseColor("#1A000000");

    private ScheduleConfig() {
    }

    public static String getScheduleUrl() {
        return scheduleUrl;
    }

    public static String getScheduleUrl1() {
        return scheduleUrl1;
    }

    public static String getScheduleUrl2() {
        return scheduleUrl2;
    }

    public static long getSelectedDayTime() {
        return selectedDayTime;
    }

    public static void setSelectedDayTime(long time) {
        selectedDayTime = time;
    }

    public static ArrayList<SubscribeList> getSubscribes() {
        return subscribes;
    }

    public static ArrayList<SubscribeList> getSubscribeLists() {
        return subscribeLists;
    }

    public static ArrayList<ScheduleDotBean> getDots() {
        return dots;
    }

    public static void setDots(ArrayList<ScheduleDotBean> list) {
        dots = list;
    }

    public static void setDots1(ArrayList<String> list) {
        dots1 = list;
    }

    public static void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public static void setScheduleModelsProvider(Function2<? super Long, ? super Long, ? extends List<? extends IScheduleModel>> provider) {
        scheduleModelsProvider = provider;
    }

    /**
     * The time line of a day-list entry: within one day "HH:mm ~ HH:mm", over several days
     * "M月d日 HH:mm ~ M月d日 HH:mm"; empty when a time is missing.
     */
    public static String getTime(DailyTaskModel model) {
        return range(DateTimeUtils.dateToStamp1(model.getStartTime()), DateTimeUtils.dateToStamp1(model.getEndTimes()));
    }

    /** The time line of a meeting on the meeting tab, as getTime. */
    public static String getTime1(MyMeetingBean model) {
        return range(DateTimeUtils.dateToStamp1(model.getStartTime()), DateTimeUtils.dateToStamp1(model.getEndTime()));
    }

    /** A room's line under its name: its seats and its devices, e.g. "10人 | 投影仪、白板". */
    public static String getRoomDec(MeetingRoomList room) {
        StringBuilder b = new StringBuilder();
        if (room.getCapacity() > 0) {
            b.append(room.getCapacity()).append("人");
        }
        String devices = room.getDevices();
        if (devices != null && !devices.trim().isEmpty()) {
            if (b.length() > 0) {
                b.append(" | ");
            }
            b.append(devices.trim().replace(",", "、"));
        }
        return b.toString();
    }

    static String range(long start, long end) {
        if (start == 0L || end == 0L) {
            return "";
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(start);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(end);
        boolean sameDay = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        String pattern = sameDay ? "HH:mm" : "M月d日 HH:mm";
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        return f.format(new Date(start)) + " ~ " + f.format(new Date(end));
    }
}
