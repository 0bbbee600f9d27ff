/*
 * Maps notice category codes and attachment file extensions to the label text, background shapes
 * and icons that notice views show, and splits file names around their last dot. Each setter tests
 * its input against a fixed chain of cases from top to bottom. It writes the first match into the
 * given view and falls back to a default when nothing matches. setImgByType and getTypeText share
 * the same code set and default label, while setImgByType2 only tells codes 0 to 4 apart. The
 * methods keep no state, so they can be called in any order.
 */
package com.valsalio.didi.main.workbench.notice.model;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.utils.StringUtil;

public class NoticeTypeUtil {
    /**
     * Writes a short category label and a rounded background for a numeric category code. Codes 5
     * and 7, and any code below 0 or above 10, fall to the last branch, which reuses the code-0
     * background with its own label. Codes 8, 9 and 10 get single-line labels, and the others
     * break onto two lines.
     */
    public static void setImgByType(TextView iv, int type) {
        if (type == 0) {
            iv.setText("全部\n通知");
            iv.setBackgroundResource(R.drawable.shpae_2d97f8_6dp);
        } else if (1 == type) {
            iv.setText("制度\n颁布");
            iv.setBackgroundResource(R.drawable.shpae_fe944d_6dp);
        } else if (2 == type) {
            iv.setText("工作\n部署");
            iv.setBackgroundResource(R.drawable.shpae_3cc77b_6dp);
        } else if (3 == type) {
            iv.setText("任免\n奖罚");
            iv.setBackgroundResource(R.drawable.shpae_e47338_6dp);
        } else if (4 == type) {
            iv.setText("会议\n培训");
            iv.setBackgroundResource(R.drawable.shpae_942df8_6dp);
        } else if (6 == type) {
            iv.setText("技术\n更新");
            iv.setBackgroundResource(R.drawable.shpae_31d0e8_6dp);
        } else if (8 == type) {
            iv.setText("活动");
            iv.setBackgroundResource(R.drawable.shpae_4835f9_6dp);
        } else if (9 == type) {
            iv.setText("政策");
            iv.setBackgroundResource(R.drawable.shpae_fe944d_61dp);
        } else if (10 == type) {
            iv.setText("系统");
            iv.setBackgroundResource(R.drawable.shpae_e43838_6dp);
        } else {
            iv.setText("全员\n周知");
            iv.setBackgroundResource(R.drawable.shpae_2d97f8_6dp);
        }
    }

    /**
     * Single-line variant with bottom-rounded backgrounds. Only codes 0 to 4 have their own text
     * here, so 6, 8, 9 and 10, which setImgByType and getTypeText tell apart, all show the default
     * label and background.
     */
    public static void setImgByType2(TextView iv, int type) {
        if (type == 0) {
            iv.setText("全部通知");
            iv.setBackgroundResource(R.drawable.shpae_2d97f8_bottom_8dp);
        } else if (1 == type) {
            iv.setText("制度颁布");
            iv.setBackgroundResource(R.drawable.shpae_fe944d_bottom_8dp);
        } else if (2 == type) {
            iv.setText("工作部署");
            iv.setBackgroundResource(R.drawable.shpae_3cc77b_bottom_8dp);
        } else if (3 == type) {
            iv.setText("任免奖罚");
            iv.setBackgroundResource(R.drawable.shpae_e47338_bottom_8dp);
        } else if (4 == type) {
            iv.setText("会议培训");
            iv.setBackgroundResource(R.drawable.shpae_942df8_bottom_8dp);
        } else {
            iv.setText("全员周知");
            iv.setBackgroundResource(R.drawable.shpae_2d97f8_bottom_8dp);
        }
    }

    /**
     * Chooses a background icon from a file extension, compared after lower-casing. The argument
     * must not be null, because it is lower-cased before the emptiness check.
     */
    public static void setImgByType3(ImageView iv, String type) {
        String type2 = type.toLowerCase();
        String[] ss = {"png", "jpg", "jpeg", "webp", "gif", "jpeg", "svg", "ico"};
        if (StringUtil.isEmptyOrNull(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_deft);
        } else if ("png\", \"jpg\", \"jpeg\", \"webp\", \"gif\", \"jpeg\", \"svg\", \"ico".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_img);
        } else if ("mp3,wma,ogg".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_audio);
        } else if ("mp4,avi,flv,mkv,rmvb,3gp,wmv".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_video);
        } else if ("doc,docx".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_word);
        } else if ("xls,xlsx".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_xl);
        } else if ("ppt,pptx".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_ppt);
        } else if ("zip,rar".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_zip);
        } else if ("txt".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_txt);
        } else if ("pdf".contains(type2)) {
            iv.setBackgroundResource(R.mipmap.notice_pdf);
        } else {
            iv.setBackgroundResource(R.mipmap.notice_deft);
        }
    }


    /**
     * Same matching chain as setImgByType3, but sets the ImageView's image content rather than its
     * background, so it is drawn over whatever background the view already has.
     */
    public static void setImgByType4(ImageView iv, String type) {
        String type2 = type.toLowerCase();
        if (StringUtil.isEmptyOrNull(type2)) {
            iv.setImageResource(R.mipmap.notice_deft);
        } else if ("png\", \"jpg\", \"jpeg\", \"webp\", \"gif\", \"jpeg\", \"svg\", \"ico".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_img);
        } else if ("mp3,wma,ogg".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_audio);
        } else if ("mp4,avi,flv,mkv,rmvb,3gp,wmv".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_video);
        } else if ("doc,docx".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_word);
        } else if ("xls,xlsx".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_xl);
        } else if ("ppt,pptx".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_ppt);
        } else if ("zip,rar".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_zip);
        } else if ("txt".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_txt);
        } else if ("pdf".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_pdf);
        } else {
            iv.setImageResource(R.mipmap.notice_deft);
        }
    }

    /**
     * Same chain as setImgByType4 but with the alternate icon set whose names end in 1, and with
     * wider lists: m4a and wav count as audio, and mpg, mov and mts count as video.
     */
    public static void setImgByType41(ImageView iv, String type) {
        String type2 = type.toLowerCase();
        if (StringUtil.isEmptyOrNull(type2)) {
            iv.setImageResource(R.mipmap.notice_deft1);
        } else if ("png\", \"jpg\", \"jpeg\", \"webp\", \"gif\", \"jpeg\", \"svg\", \"ico".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_img1);
        } else if ("mp3,wma,ogg,m4a,wav".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_audio1);
        } else if ("mp4,avi,flv,mkv,rmvb,3gp,wmv,mpg,mov,mts".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_video1);
        } else if ("doc,docx".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_word1);
        } else if ("xls,xlsx".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_xl1);
        } else if ("ppt,pptx".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_ppt1);
        } else if ("zip,rar".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_zip1);
        } else if ("txt".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_txt1);
        } else if ("pdf".contains(type2)) {
            iv.setImageResource(R.mipmap.notice_pdf1);
        } else {
            iv.setImageResource(R.mipmap.notice_deft1);
        }
    }

    /**
     * Returns the text after the last dot, e.g. "docs/plan.v2.pdf" gives "pdf". No dot, null or
     * empty input gives "". A dot in a folder name counts too, so "a.b/file" gives "b/file".
     */
    public static String getFileNameWithSuffix(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) {
            return "";
        }
        int i = pathandname.lastIndexOf(".");
        return i != -1 ? pathandname.substring(i + 1) : "";
    }

    /**
     * Returns the text before the last dot, e.g. "plan.v2.pdf" gives "plan.v2". A name without any
     * dot gives "", not the name itself.
     */
    public static String getFileNamex(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) {
            return "";
        }
        int i = pathandname.lastIndexOf(".");
        return i != -1 ? pathandname.substring(0, i) : "";
    }

    /**
     * Same code-to-label table as setImgByType but without line breaks, including its default for
     * unlisted codes.
     */
    public static String getTypeText(int type) {
        switch (type) {
            case 0:
                return "全部通知";
            case 1:
                return "制度颁布";
            case 2:
                return "工作部署";
            case 3:
                return "任免奖罚";
            case 4:
                return "会议培训";
            case 6:
                return "技术更新";
            case 8:
                return "活动";
            case 9:
                return "政策";
            case 10:
                return "系统";
            default:
                return "全员周知";
        }
    }

}
