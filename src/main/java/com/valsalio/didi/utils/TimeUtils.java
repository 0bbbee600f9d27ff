/*
 * Turns epoch-millisecond timestamps and counts of seconds into display strings. getMsgFormatTime
 * and getMsgFormatTime1 ask differDay how many calendar days separate the timestamp from today.
 * They then pick a clock time, a localized yesterday or weekday label from MainApp's context, or a
 * date. The other formatters wrap Joda DateTime or SimpleDateFormat patterns in the device's
 * default zone. The duration helpers split seconds into hours, minutes and seconds with integer
 * division and zero-pad minutes and seconds to two digits.
 */
package com.valsalio.didi.utils;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class TimeUtils {
    /**
     * This is 86,400,000 ms, which fits in an int before widening to long. Only differDay uses it.
     */
    public static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * 获取转换后的消息时间
     */
    public static String getMsgFormatTime(long timestamp) {
        // A zero or negative timestamp means there is no time to show, so the result is blank.
        if (timestamp <= 0) {
            return "";
        }
        long changeday = 0;
        try {
            // If parsing fails, changeday stays 0 and the message is formatted as if it were from
            // today.
            changeday = differDay(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateTime time = new DateTime(timestamp);
        // A timestamp on a later calendar day gives a negative count and also lands here, showing
        // only HH:mm. For example, a message at 23:50 yesterday viewed at 00:10 gives a count of 1
        // and the yesterday label, though only 20 minutes have passed.
        if (changeday < 1) {
            return getTime(time);
        } else if (changeday == 1) {
            return MainApp.getContext().getString(R.string.chat_yesterday);
        } else if (1 < changeday && changeday < 7) {
            // Joda's getDayOfWeek is ISO, running from 1 for Monday to 7 for Sunday, which is the
            // order these cases follow.
            switch (time.getDayOfWeek()) {
                case 1:
                    return MainApp.getContext().getString(R.string.chat_mon);
                case 2:
                    return MainApp.getContext().getString(R.string.chat_tue);
                case 3:
                    return MainApp.getContext().getString(R.string.chat_wed);
                case 4:
                    return MainApp.getContext().getString(R.string.chat_thu);
                case 5:
                    return MainApp.getContext().getString(R.string.chat_fri);
                case 6:
                    return MainApp.getContext().getString(R.string.chat_sat);
                case 7:
                    return MainApp.getContext().getString(R.string.chat_sun);
                default:
                    break;
            }
            return "";
        } else {
            // From the seventh day back, the two-digit-year date replaces any weekday name.
            return time.toString("YY-MM-dd");
        }
    }

    /**
     * This uses the same day buckets as getMsgFormatTime, but every label gets " HH:mm" appended.
     * Messages a week or more old show a four-digit year plus the time.
     */
    public static String getMsgFormatTime1(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        long changeday = 0;
        try {
            changeday = differDay(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateTime time = new DateTime(timestamp);
        if (changeday < 1) {
            return getTime(time);
        } else if (changeday == 1) {
            return MainApp.getContext().getString(R.string.chat_yesterday) + " " + getTime(time);
        } else if (1 < changeday && changeday < 7) {
            switch (time.getDayOfWeek()) {
                case 1:
                    return MainApp.getContext().getString(R.string.chat_mon) + " " + getTime(time);
                case 2:
                    return MainApp.getContext().getString(R.string.chat_tue) + " " + getTime(time);
                case 3:
                    return MainApp.getContext().getString(R.string.chat_wed) + " " + getTime(time);
                case 4:
                    return MainApp.getContext().getString(R.string.chat_thu) + " " + getTime(time);
                case 5:
                    return MainApp.getContext().getString(R.string.chat_fri) + " " + getTime(time);
                case 6:
                    return MainApp.getContext().getString(R.string.chat_sat) + " " + getTime(time);
                case 7:
                    return MainApp.getContext().getString(R.string.chat_sun) + " " + getTime(time);
                default:
                    break;
            }
            return "";
        } else {
            return time.toString("YYYY-MM-dd HH:mm");
        }
    }

    public static String getMsgFormatTime3(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        DateTime time = new DateTime(timestamp);
        // Characters that are not pattern letters are copied literally by Joda, so only YYYY and
        // MM are replaced here.
        return time.toString("YYYY年MM月");
    }

    public static String getMsgFormatTime4(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        DateTime time = new DateTime(timestamp);
        return time.toString("YYYY年");
    }

    public static String getMsgFormatTime5(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        DateTime time = new DateTime(timestamp);
        return time.toString("YYYY");
    }

    private static String getTime(DateTime msgTime) {
        // This uses a 24-hour clock with two-digit hours, such as 09:05.
        return msgTime.toString("HH:mm");
    }

    /**
     * 判断相差时间
     */
    private static long differDay(Long nowTime) throws ParseException {
        // Formatting and then re-parsing with a date-only pattern drops the time of day, so both
        // values become local midnight before they are subtracted.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date result = new Date();
        // 获取当前系统时间
        String curDateTime = formatter.format(result);
        Date now = formatter.parse(curDateTime);
        Date date = new Date(nowTime);
        String dateTime = formatter.format(date);

        Date date2 = formatter.parse(dateTime);

        long l = date2.getTime();
        // This divides by a fixed 24 h and rounds to the nearest whole day, so a span that crosses
        // a daylight-saving change still counts as a whole number of days.
        return Math.round((now.getTime() - l) / (double) DAY);
    }

    /**
     * The caller supplies the pattern. An invalid pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException, and the output uses the default locale and zone.
     */
    public static String getDateToString(long milSecond, String fomatType) {
        Date date = new Date(milSecond);
        SimpleDateFormat sdf = new SimpleDateFormat(fomatType);
        return sdf.format(date);
    }


    public static void main(String[] args) throws Exception {
        // This formats a time 24 hours back, which differDay normally counts as one day, giving
        // the yesterday label.
        String msgFormatTime = getMsgFormatTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        System.out.println(msgFormatTime);
    }

    /**
     * 根据毫秒值获取时分秒
     */
    public static String getHHmm(long time) {
        // The output is a full date and time with seconds, not just hours and minutes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return formatter.format(new Date(time));
    }

    public static String getHHmm2(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return formatter.format(new Date(time));
    }

    public static String getHHmm3(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return formatter.format(new Date(time));
    }

    public static String getDivideWithPointsYMD(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return formatter.format(new Date(time));
    }

    public static String getY_M_D(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(new Date(time));
    }

    /**
     * 获取小时
     */
    public static String getHours(long timeSecond) {
        // Hours are not padded: 7265 gives "2", and anything under 3600 gives "0".
        long hour = timeSecond >= 3600 ? timeSecond / 3600 : 0;
        return "" + hour;
    }

    /**
     * 获取分钟
     */
    public static String getMins(long timeSecond) {
        // This returns total minutes, not minutes within the hour: 7265 gives 121 and thus "121",
        // while 300 gives "05".
        long min = timeSecond / 60;
        if (min < 10) {
            return "0" + min;
        }
        return "" + min;

    }

    /**
     * 获取秒
     */
    public static String getSeconds(long timeSecond) {
        // Both branches end with the seconds within the current minute. For 7265, the remainder 65
        // reduces to 5 and returns "05"; at 3600 or below the value is simply timeSecond % 60.
        long seconds = timeSecond % 3600;
        if (timeSecond > 3600) {
            if (seconds != 0) {
                if (seconds >= 60) {
                    seconds = seconds % 60;
                }
            }
        } else {
            seconds = timeSecond % 60;
            if (seconds == 0) {
                seconds = 0;
            }
        }
        if (seconds < 10) {
            return "0" + seconds;
        }
        return "" + seconds;
    }

    /**
     * 时间转换
     *
     * @param second 秒数
     */
    public static String timeConversion(long second) {
        long hour = 0;
        long min = 0;
        long seconds = 0;
        // Whole days are counted here, but day never appears in the returned string.
        if (second >= 24 * 60 * 60) {
            long day = second / (24 * 60 * 60);
            // An exact multiple of a day leaves hour, minutes and seconds at 0, giving "00:00".
            if (second % (24 * 60 * 60) == 0) {
                hour = 0;
            } else {
                // For 90061, day is 1, lastTime is 3661, hour is 1 and the remainder 61 splits
                // into 1 minute and 1 second, giving "01:01:01".
                long lastTime = second - 24 * 60 * 60 * day;
                if (lastTime >= 3600 && lastTime < 24 * 60 * 60) {
                    hour = lastTime / 3600;
                    if (lastTime % 3600 == 0) {
                        min = 0;
                    } else {
                        // When less than a minute is left over the whole hours, minutes stay 0: a
                        // lastTime of 3605 gives "01:00:05".
                        if (lastTime % 3600 < 60) {
                            if (lastTime % 3600 < 60) {
                                seconds = lastTime % 3600 % 60;
                            } else {
                                min = lastTime / 3600 / 60;
                            }
                        } else {
                            min = lastTime % 3600 / 60;
                            if (min == 0 & lastTime % 3600 % 60 == 0) {
                                min = 0;
                            }
                            if (lastTime % 3600 % 60 != 0) {
                                if (lastTime % 3600 % 60 < 60) {
                                    seconds = lastTime % 3600 % 60;
                                }
                            }

                        }
                    }
                } else if (lastTime < 3600) {
                    min = lastTime / 60;
                    if (lastTime % 60 != 0) {
                        seconds = lastTime % 60;
                    }
                }
            }
        } else if (second >= 60 * 60 && second < 24 * 60 * 60) {
            // For 3725, hour is 1 and the remainder 125 becomes 2 minutes and 5 seconds, giving
            // "01:02:05".
            hour = second / 3600;
            if (second % 3600 != 0) {
                long lastTime1 = second % 3600;
                if (second % 3600 >= 60) {
                    min = lastTime1 / 60;
                    if (lastTime1 % 60 != 0) {
                        seconds = lastTime1 % 60;
                    }

                } else if (lastTime1 < 60) {
                    if (second % 3600 < 60) {
                        seconds = second % 3600;
                    }

                }
            }

        } else if (second < 60 * 60) {
            // For 125, min is 2 and seconds is 5, giving "02:05".
            min = second / 60;
            if (second % 60 != 0) {
                seconds = second % 60;
            }

        }
        String hou = "";
        String min2 = "";
        String sec = "";
        if (min < 10) {
            min2 = "0" + min;
        } else {
            min2 = min + "";
        }
        if (seconds < 10) {
            sec = "0" + seconds;
        } else {
            sec = seconds + "";
        }
        // The hour part is left out when it is zero, so results under an hour take the form mm:ss.
        if (hour == 0) {
            return min2 + ":" + sec;
        }
        if (hour < 10) {
            hou = "0" + hour;
        } else {
            hou = hour + "";
        }

        return hou + ":" + min2 + ":" + sec;
    }

    /**
     * The parts are joined without padding: 3725 gives "1:2:5" and 125 gives "0:2:5".
     */
    public static String cal(int second) {
        int h = 0;
        int d = 0;
        int s = 0;
        int temp = second % 3600;
        if (second >= 3600) {
            h = second / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    d = temp / 60;
                    temp = temp % 60;
                    if (temp != 0) {
                        s = temp;
                    }
                } else {
                    s = temp;
                }
            }
        } else {
            d = second / 60;
            temp = second % 60;
            if (temp != 0) {
                s = temp;
            }
        }
        return h + ":" + d + ":" + s;
    }

}
