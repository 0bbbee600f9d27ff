/*
 * Maps a day number to a short Chinese weekday label; the two public methods hold the same mapping
 * and return the same result for every input.
 */
package com.valsalio.didi.main.me.attendance.utils;

/**
 * 星期计算器
 */

public class DateUtil {



    /**
     * 判断当前日期是星期几
     * @param dayForWeek 传入Day几
     * @return dayForWeek 判断是星期几
     */
    public static String getDayToWeek(int dayForWeek){
        String week = "";
        // 1 to 6 give Monday to Saturday, while 7 and 0 both give Sunday, so either numbering of
        // Sunday works; any other value yields an empty string. java.util.Calendar numbers days
        // differently, with 1 as Sunday, so its values need shifting first.
        switch (dayForWeek) {
            case 1:
                week = "周一";
                break;
            case 2:
               week = "周二";
                break;
            case 3:
                week = "周三";
                break;
            case 4:
               week = "周四";
                break;
            case 5:
               week = "周五";
                break;
            case 6:
               week = "周六";
                break;
            case 7:
              case 0:
                 week = "周日";
                break;
            default:
               week = "";
                break;
        }
       return week;
    }


    /**
     * 判断当前日期是星期几
     * @param dayForWeek 传入Day几
     * @return dayForWeek 判断是星期几
     */
    public static String getWeek(int dayForWeek){
        String week = "";
        // Same table as getDayToWeek, so a change to the labels has to be made in both methods.
        switch (dayForWeek) {
            case 1:
                week = "周一";
                break;
            case 2:
                week = "周二";
                break;
            case 3:
                week = "周三";
                break;
            case 4:
                week = "周四";
                break;
            case 5:
                week = "周五";
                break;
            case 6:
                week = "周六";
                break;
            case 7:
            case 0:
                week = "周日";
                break;
            default:
                week = "";
                break;
        }
        return week;
    }

}
