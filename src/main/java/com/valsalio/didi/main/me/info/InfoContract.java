/*
 * Links the profile screen to its presenter for two actions: uploading a head photo from a file
 * path, and setting sex. Each reports back through its own success callback or the shared failure
 * callback.
 */
package com.valsalio.didi.main.me.info;

import com.valsalio.didi.base.mvp.IView;

/**
 * 个人资料: 头像、性别
 */
public interface InfoContract {

    interface View extends IView {
        void failure(String msg);

        void upLoadHeadPhotoSuccess(String url);

        void setSexSuccess();
    }

    interface Presenter {

        /** 上传头像文件 */
        void upLoadHeadPhoto(String filePath);

        /** 设置性别: 1 男, 2 女 */
        void sendSetSex(int sex);
    }
}
