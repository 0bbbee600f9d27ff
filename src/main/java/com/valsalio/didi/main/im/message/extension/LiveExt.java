/*
 * Adds a "直播" entry to the conversation panel that opens the system content picker for any file
 * type. It also handles the picked file when the picker returns. onActivityResult resolves the
 * returned Uri to a filesystem path and shows an error toast when no path comes back. Otherwise it
 * runs image files, judged only by extension, through CompressHelper. The icon is read from the
 * current theme, with a fixed fallback.
 */
package com.valsalio.didi.main.im.message.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.ToastUtil;
import com.nanchen.compresshelper.CompressHelper;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;

public class LiveExt extends ConversationExt {
    @ExtContextMenuItem(title = "直播")
    public void sendRedPacket(View containerView, Conversation conversation) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();//返回数据获取文件Uri
            path = FileUtils.getPath(activity, uri);//通过工具类获取文件路径
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showMToastNew(activity, "选择文件错误" );
            } else {
                // The extension keeps its leading dot and is matched case-sensitively, so
                // "photo.JPG" falls to default. A name with no dot gives "", and
                // "/sdcard/a.b/photo" gives ".b/photo" because the last dot is in a folder name.
                int dotIndex = path.lastIndexOf(".");
                String type = dotIndex >= 0 ? path.substring(dotIndex) : "";
                File ff = new File(path);
                switch (type) {
                    case ".jpg":
                    case ".png":
                    case ".jpeg":
                    case ".gif":
                        // 图片文件先做压缩
                        CompressHelper.getDefault(MainApp.getInstance()).compressToFile(ff);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Override
    public String title(Context context) {
        return "直播";
    }

    @Override
    public int iconResId() {
        // Index 0 of the TypedArray returned by obtainStyledAttributes answers for resId[0].
        int[] resId = new int[1];

// 为每一个主题指定资源id
        resId[0] = R.attr.ic_func_live_white;

// 获取当前主题中的该属性, 不存在时使用默认图标
        TypedArray ta= activity.getTheme().obtainStyledAttributes(resId);
// 获取属性对应的资源id
        int resourceId= ta.getResourceId(0, R.mipmap.ic_func_live);
        // recycle must come after getResourceId, since the TypedArray cannot be read once it is
        // recycled.
        ta.recycle();
        return resourceId;
    }


    @Override
    public int priority() {
        return 100;
    }
}
