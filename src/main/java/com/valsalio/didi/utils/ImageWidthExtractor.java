package com.valsalio.didi.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类功能描述：
 * 从指定URL中获取图片的宽度（*.jpg?v=0&imageMogr/v2/w/200x\/h/186x\/ignore-error/1）
 */
public class ImageWidthExtractor {

    public static int extractWidthFromUrl(String imageUrl) {
        // The first "digits x digits" or "digits x /" run anywhere in the url wins; group 1 is the
        // number before the x. Example: "pic_640x480.jpg" gives 640, ".../w/200x/h/..." gives 200.
        Pattern pattern = Pattern.compile("(\\d+)x(\\d+|/)");
        Matcher matcher = pattern.matcher(imageUrl);

        if (matcher.find()) {
            String widthStr = matcher.group(1);
            try {
                // A run of digits beyond int range fails to parse and yields -1.
                return Integer.parseInt(widthStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return -1; // 如果未找到有效的宽度，则返回-1
    }
}
