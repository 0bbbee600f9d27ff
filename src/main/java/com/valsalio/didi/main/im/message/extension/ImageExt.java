/*
 * Lets a user pick up to nine gallery items and send them to the current conversation as image
 * messages. pickImage applies the same mute and contact-status checks as the file entry, explains
 * and requests write-storage permission, then opens PictureSelector with request code 188.
 * onActivityResult reads the selected items and sends them in order until one is over the image
 * size ceiling.
 */
package com.valsalio.didi.main.im.message.extension;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valsalio.didi.R;
import com.valsalio.didi.config.Constants;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.permission.UsesPermission;
import com.valsalio.didi.utils.FileSizeUtil;
import com.valsalio.didi.utils.MyToast;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.media.GlideEngine;
import com.valsalio.didi.view.ConfirmDialog1;
import com.valsalio.didi.view.helper.PermisonPopHelper1;
import com.lqr.imagepicker.bean.ImageItem;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;

import org.litepal.LitePal;

public class ImageExt extends ConversationExt {
    private MessageDBDao messageDBDao = new MessageDBDao();
    PermisonPopHelper1 permisonPopHelper = new PermisonPopHelper1();

    @ExtContextMenuItem(title = "图库")
    public void pickImage(View containerView, Conversation conversation) {
        messageDBDao.loadGroupInfo("" + conversation.targetId);
        messageDBDao.getGroupAuthStatus("" + conversation.targetId);
        Integer integer = messageViewModel.getMuteMember().getValue();
        // A null mute value counts as not muted; only 1 blocks sending.
        if (integer != null && integer == 1) {
            ToastUtil.showToast("群成员禁言中");
            return;
        }
        if (conversation.type == Conversation.ConversationType.Single) {
            // Single chats only: a friend record with status 1 blocks the send, and a missing
            // record lets it go on.
            ContactFriendsDB contactFriendsDB = LitePal.where("friendid = ?", "" + conversation.targetId).findFirst(ContactFriendsDB.class);
            if (contactFriendsDB != null && contactFriendsDB.getStatus() == 1) {
                MyToast.showToast("对方已离职，无法发送消息");
                return;
            }
        }
        // The explanation dialog shows only when write permission is missing; declining ends the
        // flow without asking the system.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ConfirmDialog1.showConfirmDialog(activity, "权限使用说明", "指云需要访问您的媒体和文件权限，用于保存或获取照片、媒体内容和文件", true, new ConfirmDialog1.OnClickListener() {
                @Override
                public void onClick(boolean isConfirm) {
                    if (isConfirm) {
                        requestCameraPermission();
                    }
                }
            });
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Requests only write-storage permission, and onTrue opens the gallery.
     */
    private void requestCameraPermission() {
        String permissionStrgins[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        new UsesPermission(activity, permissionStrgins) {
            @Override
            protected void onTrue(ArrayList<String> lowerPermissions) {
                super.onTrue(lowerPermissions);
                toAlbum();

            }

            @Override
            protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions);
            }
        };
    }

    /**
     * selectionMode(2) with minSelectNum 1 and maxSelectNum 9 allows one to nine picks; camera,
     * crop and compression are switched off.
     */
    private void toAlbum() {
        // 相册从这里进
        PictureSelector.create(activity).openGallery(PictureMimeType.ofAll()).loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true) // 使用微信样式
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数 int
                .isCamera(false)// 是否显示相机
                .enableCrop(false) // 是否裁剪
                .compress(false) // 是否压缩
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .circleDimmedLayer(false) // 是否圆形裁剪
                .showCropFrame(false) // 是否显示裁剪矩形边框
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .isGif(true)// 是否显示gif图片
                .showCropGrid(false) // 是否显示裁剪矩形网格
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .isEditorImage(true) // 是否可编辑
                .synOrAsy(true)//同步true或异步false 压缩
                .isGif(true).selectionMode(2).forResult(188);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any OK result that carries data is handled here.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean isOriginalImage = data.getBooleanExtra("extra_compress", true);
                // The items are read as a serialized ArrayList of ImageItem under
                // extra_result_items; when the extra is missing, this gives null and nothing is
                // sent.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    for (ImageItem item : images) {
                        // 检测图片是否过大
                        double mb = FileSizeUtil.getFileOrFilesSize(item.path, 2);
                        // The check runs per item inside the loop: with items A, B and C where B
                        // is too large, A is sent, the toast shows, and C is never reached.
                        if (mb > Constants.MAX_SIZE_IMAGE_10M) {
                            ToastUtil.showToast(activity.getResources().getString(R.string.send_image_max));
                            return;
                        }
                        File f;
                        if (isOriginalImage) {
                            f = new File(item.path);
                        } else {
                            f = new File(item.path);
                        }
                        // The host is cast to ConversationActivity in every case, unlike FileExt,
                        // which also accepts ConversationRecordActivity.
                        messageViewModel.sendImgMsg2(conversation, item.path, (ConversationActivity) activity);
                    }

                }
            }
        }

    }

    @Override
    public int iconResId() {
        boolean theme = SpUtil.getTheme();
        // A true theme flag selects the white icon.
        return theme ? R.mipmap.ic_func_pic_white : R.mipmap.ic_func_pic;
    }

    @Override
    public String title(Context context) {
        return context.getResources().getString(R.string.album);
    }

    @Override
    public int priority() {
        return 100;
    }

}
