/*
 * Turns an attendance status code into a display colour and a one-character label. Both switches
 * cover the same codes, 1 to 7, so each code yields a colour and its matching label.
 */
package com.valsalio.didi.main.me.attendance.utils;

public class TextAndColor {

    /*颜色的判断 TextValue*/
    public static int getColorValue(int id){
        // -1 equals 0xFFFFFFFF, opaque white as an ARGB int. It is returned for any code outside 1
        // to 7.
        int colorValue = -1;
        switch (id){
            case 1://病
                // Colours are ARGB ints whose alpha byte 0xFF makes them fully opaque.
                colorValue = 0xFFFEADA9;
                break;
            case 2://事
                colorValue = 0xFF00C7FC;
                break;
            case 3://外
                colorValue = 0xFF53DAC8;
                break;
            case  4://薪
                colorValue = 0xFFFFA85E;
                break;
            case  5://缺
                colorValue = 0xFFEDEDED;
                break;
            case  6://迟
                colorValue = 0xFFBF83FD;
                break;
            case  7://节
                colorValue = 0xFFFEAEF7;
                break;
                default:
                    break;
        }
         return colorValue;
    }


    /*文字的判断*/

    public static String getTextValue(int id){
        // Unknown codes give an empty label rather than null.
        String TextValue = "";
        switch (id){
            case 1:
                TextValue = "病";
                break;
            case 2:
                TextValue = "事";
                break;
            case 3:
                TextValue = "外";
                break;
            case  4:
                TextValue = "薪";
                break;
            case  5:
                TextValue = "缺";
                break;
            case  6:
                TextValue = "迟";
                break;
            case  7:
                TextValue = "节";
                break;
            default:
                break;
        }
        return TextValue;
    }

}
