/*
 * Updates the user's avatar and gender on the server and mirrors each change into the locally
 * stored user. Uploading an avatar takes two requests in order: the file goes up as a multipart
 * part, and setHeadImg then sets the returned path as the head image. Each successful update
 * stores the access token from the returned LoginBean, rewrites the UserBean held by SpUtil and
 * then notifies the view.
 */
package com.valsalio.didi.main.me.info;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.main.login.LoginBean;
import com.valsalio.didi.model.UploadImageBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import java.io.File;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class InfoPresenter extends BasePresenter<InfoContract.View> implements InfoContract.Presenter {


    /**
     * 上传头像
     */
    @Override
    public void upLoadHeadPhoto(String filePath) {
        File file = new File(filePath);
        // The file is wrapped as it is, with a multipart/form-data media type, under the form
        // field name file; the path is not checked here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        addSubscribe(create(ApiService.class).sendReqUploadFileHead(part), new BaseObserver<UploadImageBean>(getView()) {

            @Override
            public void onSuccess(UploadImageBean result) {
                setHeadImg(result.getPath());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Objects.requireNonNull(getView()).failure("");
            }
        });
    }

    /**
     * 设置性别
     */
    @Override
    public void sendSetSex(int sex) {
        addSubscribe(create(ApiService.class).sendReqSetSex(sex + ""), new BaseObserver<LoginBean>(getView()) {

            @Override
            public void onSuccess(LoginBean result) {
                SpUtil.setAccessToken(result.getAccessToken());

                // This is a read-modify-write of the cached user: only the gender changes, and
                // every other stored field is written back as it was read.
                UserBean bean = SpUtil.readUserBean();
                bean.setGender(sex);
                SpUtil.writeUserBean(bean);

                Objects.requireNonNull(getView()).setSexSuccess();
            }
        });
    }


    /**
     * 头像上传图标
     *
     * @param url 头像公网地址
     */
    public void setHeadImg(String url) {
        addSubscribe(create(ApiService.class).sendReqSetHeadIcon(url), new BaseObserver<LoginBean>(getView()) {

            @Override
            public void onSuccess(LoginBean result) {
                // A fresh millisecond timestamp is stored as a signature tag each time the head
                // image is set successfully, so every change gives a new tag value.
                SpUtil.setHeadImgSignatureTag(System.currentTimeMillis() + "");
                SpUtil.setAccessToken(result.getAccessToken());

                UserBean bean = SpUtil.readUserBean();
                bean.setHeadImg(url);
                SpUtil.writeUserBean(bean);

                Objects.requireNonNull(getView()).upLoadHeadPhotoSuccess(url);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


}
