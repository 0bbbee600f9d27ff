/*
 * Adds a game entry that opens the system content picker for any openable file type. When an OK
 * result returns, the uri is turned into a file path, an empty path shows an error toast, and
 * picked images go through CompressHelper; other types fall through with no action. The icon comes
 * from a theme attribute, with a fixed mipmap as fallback.
 */
package com.valsalio.didi.main.im.message.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.Theme;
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

public class GameExt extends ConversationExt {

    @ExtContextMenuItem(title = "游戏")
    public void sendRedPacket(View containerView, Conversation conversation) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        //选择文件类型
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // onActivityResult ignores the request code, so only resultCode decides whether the result
        // is handled.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            //取得文件uri
            Uri uri = data.getData();
            //转换为可用的文件路径
            String storePath = FileUtils.getPath(activity, uri);
            if(TextUtils.isEmpty(storePath)){
                ToastUtil.showMToastNew(activity, activity.getResources().getString(R.string.file_error));
                return;
            }
            // Matching here is case-sensitive, unlike FileExt: "pic.JPG" gives ".JPG" and lands in
            // default, and a path with no dot gives the empty string.
            int dot = storePath.lastIndexOf(".");
            String s = dot >= 0 ? storePath.substring(dot) : "";
            File file = new File(storePath);
            switch (s) {
                case ".jpg":
                case ".jpeg":
                case ".png":
                case ".gif":
                    CompressHelper.getDefault(MainApp.getInstance()).compressToFile(file);
                    break;
                default:

                    break;

            }

        }
    }

    @Override
    public int iconResId() {
        Theme theme = activity.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(new int[]{R.attr.ic_func_game_white});
        // If the current theme does not define the attribute, the plain game mipmap is returned.
        int resId = ta.getResourceId(0, R.mipmap.ic_func_game);
        // The TypedArray is recycled once the id has been read, since it is a pooled resource.
        ta.recycle();
        return resId;
    }

    @Override
    public String title(Context context) {
        return context.getResources().getString(R.string.game);
    }

    @Override
    public int priority() {
        return 100;
    }


}
