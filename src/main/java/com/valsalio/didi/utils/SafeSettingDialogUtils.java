/*
 * Builds and shows one modal dialog that makes the signed-in user pass a second check before a
 * protected action goes ahead. It offers Google-code, email-code and phone-code pages in a
 * swipeable tab strip, plus a login-password form as a fallback. showSafeSettingDialog wires every
 * page: send buttons request a code and start a per-channel countdown, submit buttons check the
 * input on the server, and a passed check dismisses the dialog and calls the caller's
 * toOnClickListener. DailogUserBean decides which pages appear, and a page whose channel is not
 * bound turns into a link that opens the binding screen for a result. One static Dialog is shared
 * between calls and cleared when it is dismissed, so a later call builds a new one.
 */
package com.valsalio.didi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.BaseResponse;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.guide.ViewsPagerAdapter;
import com.valsalio.didi.main.me.bindEmail.BindEmailActivity;
import com.valsalio.didi.main.me.bindMobile.BindMobileActivity;
import com.valsalio.didi.main.me.safeSet.GoogleSecretBean;
import com.valsalio.didi.main.me.safeSet.GoogleVerActivity;
import com.valsalio.didi.model.DailogUserBean;
import com.valsalio.didi.view.PwdEditText;
import com.valsalio.didi.view.WrapContentViewPager;
import com.luck.picture.lib.tools.ScreenUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members; callers use showSafeSettingDialog and never create an instance.
 */
public class SafeSettingDialogUtils {


   /**
    * The dialog currently built or shown. showSafeSettingDialog reuses it unless its activity is
    * finishing or destroyed, and the dismiss listener sets it back to null. Callbacks read this
    * field rather than a local, so a dismiss from any page closes whichever dialog is current.
    */
   private static Dialog dialog;

    /**
     * context must be an Activity, because the bind links cast it to Activity to start a screen
     * for a result. dailogUserBean decides which pages appear, whether each channel is bound and
     * which page opens first. listener may be null, in which case a passed check only closes the
     * dialog. The method returns once the dialog is shown, and every outcome arrives later through
     * click and network callbacks.
     */
    public static void showSafeSettingDialog(final Context context, final DailogUserBean dailogUserBean, final SafeSettingDialogUtils.toOnClickListener listener) {
        // This is a one-element array so the anonymous click listener can flip it. It starts
        // false, so the first tap on rl_pwd_login switches et_pwd to plain text.
        final boolean[] isPwdVisible = {false};
        // Set by the tips links just before they swap to the password form: the Google link writes
        // 1, and the email and phone links write 2.
        final int[] tipsOnClickType = {0};//0什么都不操作,1是google可点,2是Email手机号可点
        // Each channel gets its own CountDownTimerUtil, so the phone and email send buttons count
        // down independently. Both are built with the same count of 120, the surplus and click_get
        // labels, and the same background for both states. A timer is bound to its button only
        // when that channel is bound.
        final CountDownTimerUtil cdtuPhone = new CountDownTimerUtil(120, context.getString(R.string.surplus), context.getString(R.string.click_get), R.drawable.bg_border_blue_bg_white_5, R.drawable.bg_border_blue_bg_white_5);
        final CountDownTimerUtil cdtuEmail = new CountDownTimerUtil(120, context.getString(R.string.surplus), context.getString(R.string.click_get), R.drawable.bg_border_blue_bg_white_5, R.drawable.bg_border_blue_bg_white_5);
        // A dialog left from an earlier call may belong to an activity that has since finished. In
        // that case the field is dropped, and a new Dialog is built on the current context instead
        // of reusing it.
        if (dialog != null) {
            // A Dialog wraps the context it was created with, so getBaseContext unwraps one level
            // to reach that context. If the result is not an Activity, the old dialog is kept.
            Context dialogContext=((ContextWrapper) dialog.getContext()).getBaseContext();
            if (dialogContext instanceof Activity) {
                Activity activity = (Activity) dialogContext;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    dialog = null;
                }
            }
        }
        // When an earlier dialog survives the check above it is reused. setContentView below
        // replaces all of its content, so no view from the earlier call stays on screen.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogTheme);
        }
        // The root layout holds two alternative areas: lv_viewpager with the tab strip and pages,
        // and lv_login_password with the password form. The tips links hide the first and show the
        // second.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_safe_setting, null);
        dialog.setContentView(view);
        WrapContentViewPager contentViewPager = view.findViewById(com.vonechain.zhiyun.R.id.contentViewPager);
        TextView tvLoginPasswordCommit = view.findViewById(R.id.tv_login_password_commit);
        LinearLayout lv_login_password = view.findViewById(R.id.lv_login_password);
        LinearLayout lv_viewpager = view.findViewById(R.id.lv_viewpager);
        EditText et_pwd = view.findViewById(com.vonechain.zhiyun.R.id.et_pwd);
        QMUITabSegment tabSegment = view.findViewById(com.vonechain.zhiyun.R.id.tabSegment);
        ImageView iv_close_1 = view.findViewById(R.id.iv_close_1);
        ImageView iv_close_2 = view.findViewById(R.id.iv_close_2);
        RelativeLayout rl_pwd_login = view.findViewById(R.id.rl_pwd_login);
        ImageView iv_show_or_hide_pwd = view.findViewById(com.vonechain.zhiyun.R.id.iv_show_or_hide_pwd);

        /**
         * 构造Google
         */
        View viewGoogle = LayoutInflater.from(context).inflate(R.layout.dialog_safe_setting_google, null);
        // These views come from viewGoogle, which is not attached yet. It becomes a page only if
        // getType selects it further down, yet its listeners are set in every case.
        TextView tv_tips_google_not_bind = viewGoogle.findViewById(R.id.tv_tips_google_not_bind);
        LinearLayout lv_google_input = viewGoogle.findViewById(R.id.lv_google_input);
        PwdEditText et_google_ver_code = viewGoogle.findViewById(com.vonechain.zhiyun.R.id.et_google_ver_code);
        TextView tv_commit_google = viewGoogle.findViewById(R.id.tv_commit_google);
        TextView tv_tips_google = viewGoogle.findViewById(R.id.tv_tips_google);
        // A status of 0 means Google is not bound: the input and the password link are hidden and
        // the submit button is relabeled go_bind. Any other value shows the code entry.
        if (dailogUserBean.getGoogleAuthStatus() == 0) {
            //没有绑定Google验证
            tv_tips_google_not_bind.setVisibility(View.VISIBLE);
            lv_google_input.setVisibility(View.GONE);
            tv_commit_google.setText(R.string.go_bind);
            tv_tips_google.setVisibility(View.GONE);
        } else {
            //已绑定Google验证
            tv_tips_google_not_bind.setVisibility(View.GONE);
            lv_google_input.setVisibility(View.VISIBLE);
            tv_tips_google.setVisibility(View.VISIBLE);
            et_google_ver_code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // One handler serves both states. It re-reads getGoogleAuthStatus at tap time, so it
        // follows the same branch that chose the button label above.
        tv_commit_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before either branch runs, including the bind branch.
                QMUIKeyboardHelper.hideKeyboard(et_google_ver_code);
                // When Google is not bound, this opens GoogleVerActivity through the host activity
                // with request code 300 and closes this dialog. The listener is not called on this
                // path.
                if (dailogUserBean.getGoogleAuthStatus() == 0) {
                    //点击去绑定，跳转到绑定google页面
                    Intent intent = new Intent(context, GoogleVerActivity.class);
                    ((Activity) context).startActivityForResult(intent, 300);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    // Only a code of exactly six characters is sent. For example, "12345" shows
                    // the tips_32 toast and an empty field shows tips_29, and neither makes a
                    // request.
                    if (et_google_ver_code.getText().toString() != null && et_google_ver_code.getText().toString().length() == 6) {

                        // A fresh ApiService is created from the shared Retrofit on each tap. The
                        // call runs on the io scheduler and its result is delivered on the main
                        // thread, so the callbacks below can touch views and the dialog.
                        ApiService homeApiService = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
                        homeApiService.getGoogleInfo(et_google_ver_code.getText().toString()).subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<GoogleSecretBean>>() {
                            @Override
                            public void onNext(BaseResponse<GoogleSecretBean> googleSecretBeanBaseResponse) {
                                // The server signals success with the string code "200". Any other
                                // code means the Google code was rejected, and the dialog stays
                                // open for another try.
                                if (googleSecretBeanBaseResponse.getCode().equals("200")) {
                                    //二次验证通过
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    if (listener != null) {
                                        // Only the Google path hands real values to the listener:
                                        // the user name and secret key from the response data. The
                                        // phone, email and password paths pass two empty strings,
                                        // so a listener can rely on these arguments only for this
                                        // path.
                                        listener.onClick(googleSecretBeanBaseResponse.getData().getUserName(), googleSecretBeanBaseResponse.getData().getSecretKey());
                                    }
                                } else {
                                    MyToast.showToast(R.string.ver_code_error);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network and parsing failures end here, and the dialog stays
                                // open.
                                showError(e);
                            }

                            @Override
                            public void onComplete() {
                                Log.d("sss", "");
                            }
                        });
                    } else if (!TextUtils.isEmpty(et_google_ver_code.getText().toString()) && et_google_ver_code.getText().toString().length() != 6) {
                        MyToast.showToast(R.string.private_key_dailog_tips_32);
                    } else {
                        MyToast.showToast(R.string.private_key_dailog_tips_29);
                    }
                }
            }
        });

        //仅显示密码
        tv_tips_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the password form inside the same dialog. The tab pages are only
                // hidden, so any code already typed stays in its field.
                tipsOnClickType[0] = 1;
                lv_viewpager.setVisibility(View.GONE);
                lv_login_password.setVisibility(View.VISIBLE);
            }
        });

        /**
         * 构造手机号
         */
        //初始化
        View viewPhone = LayoutInflater.from(context).inflate(R.layout.dialog_safe_setting_mobile, null);
        // The phone page uses the same bound/unbound split as the Google page, but it keys on a
        // null or empty phone instead of a status flag.
        TextView tv_tips_mobile_not_bind = viewPhone.findViewById(R.id.tv_tips_mobile_not_bind);
        LinearLayout lv_mobile_input = viewPhone.findViewById(R.id.lv_mobile_input);
        TextView tv_area_code = viewPhone.findViewById(com.vonechain.zhiyun.R.id.tv_area_code);
        TextView tv_mobile = viewPhone.findViewById(R.id.tv_mobile);
        Button btn_get_mobile_verification_code = viewPhone.findViewById(com.vonechain.zhiyun.R.id.btn_get_mobile_verification_code);
        EditText et_mobile_var_code = viewPhone.findViewById(com.vonechain.zhiyun.R.id.et_mobile_var_code);
        TextView tv_commit_mobile = viewPhone.findViewById(R.id.tv_commit_mobile);
        TextView tv_tips_mobile = viewPhone.findViewById(R.id.tv_tips_mobile);
        TextView tv_tips_not_receive_mobile = viewPhone.findViewById(R.id.tv_tips_not_receive_mobile);

        // A null or empty phone counts as not bound. The input, the tips link and the not-received
        // hint are hidden, and the submit button becomes a link to BindMobileActivity.
        if (dailogUserBean.getPhone()==null||TextUtils.isEmpty(dailogUserBean.getPhone())) {
            //没有绑定手机号
            tv_tips_mobile_not_bind.setVisibility(View.VISIBLE);
            lv_mobile_input.setVisibility(View.GONE);
            tv_commit_mobile.setText(R.string.go_bind);
            tv_tips_mobile.setVisibility(View.GONE);
            tv_tips_not_receive_mobile.setVisibility(View.GONE);
        } else {
            tv_tips_mobile.setVisibility(View.VISIBLE);
            tv_tips_mobile_not_bind.setVisibility(View.GONE);
            lv_mobile_input.setVisibility(View.VISIBLE);
            tv_tips_not_receive_mobile.setVisibility(View.VISIBLE);
            // The phone is shown masked. A value that already contains '*' is shown as given.
            // Otherwise the text is the first three characters, four stars, then the last two, so
            // "12345678901" becomes "123****01".
            tv_area_code.setText(dailogUserBean.getAreaCode());
            if(dailogUserBean.getPhone().contains("*")){
                tv_mobile.setText(dailogUserBean.getPhone());
            }else {
                tv_mobile.setText(dailogUserBean.getPhone().substring(0, 3) + "****" + dailogUserBean.getPhone().substring(dailogUserBean.getPhone().length() - 2));
            }
            // Binds cdtuPhone to the send button before any tap; autoHandleRequestStartTimer later
            // starts the count on this same button.
            cdtuPhone.autoHandleWhenActivityCreate(btn_get_mobile_verification_code);
            btn_get_mobile_verification_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取验证码
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("mobile", "");
                    map.put("areaCode", dailogUserBean.getAreaCode());
                    map.put("countryCode", dailogUserBean.getCountryCode());
                    map.put("templateCode", dailogUserBean.getTemplateCodeMobile());
                    ApiService iRegisterAndLoginModel = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
                    // The send address is passed whole to getVerCode, the same method the check
                    // step calls with a different address, so one ApiService method serves both
                    // requests.
                    iRegisterAndLoginModel.getVerCode("https://www.service.example/api/user/send/code/mobile/self", map).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
                        @Override
                        public void onNext(BaseResponse<Object> data) {
                            //获取到认证
                            if (data.getCode().equals("200")) {
                                // The countdown starts only after the server accepts the send. A
                                // rejected send shows the server's msg and leaves the timer
                                // untouched.
                                MyToast.showToast(R.string.send_verification_code_success);
                                //开始倒计时，禁用按钮
                                cdtuPhone.autoHandleRequestStartTimer();


                            } else {
                                MyToast.showToast(data.getMsg());
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            showError(e);
                        }

                        @Override
                        public void onComplete() {
                            Log.d("sss", "");
                        }
                    });
                }
            });
        }
        // Submit on the phone page either checks the typed code or, when no phone is bound, opens
        // BindMobileActivity for a result with request code 300.
        tv_commit_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QMUIKeyboardHelper.hideKeyboard(et_mobile_var_code);

                // The checks run in order: empty shows tips_29, and any length other than six
                // shows tips_32. Each returns before a request, so "123" never reaches the server.
                if (dailogUserBean.getPhone() != null && !TextUtils.isEmpty(dailogUserBean.getPhone())) {
                    //验证
                    if (TextUtils.isEmpty(et_mobile_var_code.getText().toString())) {
                        MyToast.showToast(R.string.private_key_dailog_tips_29);
                        return;
                    } else if (!TextUtils.isEmpty(et_mobile_var_code.getText().toString()) && et_mobile_var_code.getText().toString().length() != 6) {
                        MyToast.showToast(R.string.private_key_dailog_tips_32);
                        return;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    // loginName comes from the stored user bean in SpUtil, not from
                    // dailogUserBean. validCodeType and templateCode carry the phone values here,
                    // and the email page sends the same keys with its own values.
                    map.put("loginName", SpUtil.readUserBean().getUserName());
                    map.put("validCode", et_mobile_var_code.getText().toString());
                    map.put("validCodeType", "mobile");
                    map.put("templateCode", dailogUserBean.getTemplateCodeMobile());
                    ApiService iRegisterAndLoginModel = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
                    iRegisterAndLoginModel.getVerCode("https://www.service.example/api/user/check/validcode", map).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
                        // Success needs code "200" and data that is a Boolean true. A 200 with
                        // false, or with any other data, falls to the else branch.
                        @Override
                        public void onNext(BaseResponse<Object> data) {
                            //获取到认证
                            if (data.getCode().equals("200") && data.getData() instanceof Boolean && (Boolean) data.getData()) {
                                //验证通过
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (listener != null) {
                                    cdtuPhone.autoHandleWhenActivityDestroy();//发送验证码无后续操作了，直接清除注销计时
                                    listener.onClick("", "");
                                }
                            } else {
                                // Clears the typed code so the next attempt starts empty, then
                                // reports the rejection.
                                et_mobile_var_code.setText("");
                                MyToast.showToast(R.string.ver_code_error);
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            showError(e);
                        }

                        @Override
                        public void onComplete() {
                            Log.d("sss", "");
                        }
                    });

                } else {
                    //去绑定
                    Intent intent = new Intent(context, BindMobileActivity.class);
                    ((Activity) context).startActivityForResult(intent, 300);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            }
        });

        //仅显示密码
        tv_tips_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same swap as the Google link; the phone and email links both record 2.
                tipsOnClickType[0] = 2;
                lv_viewpager.setVisibility(View.GONE);
                lv_login_password.setVisibility(View.VISIBLE);
            }
        });

        /**
         * 构造邮箱
         */
        //初始化
        View viewEmail = LayoutInflater.from(context).inflate(R.layout.dialog_safe_setting_email, null);
        // The email page mirrors the phone page: a null or empty email means unbound, a bound
        // email is shown in full without masking, and cdtuEmail drives its own send button.
        TextView tv_tips_email_not_bind = viewEmail.findViewById(R.id.tv_tips_email_not_bind);
        LinearLayout lv_email_input = viewEmail.findViewById(R.id.lv_email_input);
        TextView tv_email = viewEmail.findViewById(com.vonechain.zhiyun.R.id.tv_email);
        Button btn_get_email_verification_code = viewEmail.findViewById(com.vonechain.zhiyun.R.id.btn_get_email_verification_code);
        EditText et_email_var_code = viewEmail.findViewById(R.id.et_email_var_code);
        TextView tv_commit_email = viewEmail.findViewById(R.id.tv_commit_email);
        TextView tv_tips_email = viewEmail.findViewById(R.id.tv_tips_email);
        TextView tv_tips_not_receive_email = viewEmail.findViewById(R.id.tv_tips_not_receive_email);
        if (dailogUserBean.getEmail() == null || TextUtils.isEmpty(dailogUserBean.getEmail())) {
            //没有绑定邮箱
            tv_tips_email_not_bind.setVisibility(View.VISIBLE);
            lv_email_input.setVisibility(View.GONE);
            tv_commit_email.setText(R.string.go_bind);
            tv_tips_email.setVisibility(View.GONE);
            tv_tips_not_receive_email.setVisibility(View.GONE);
        } else {
            tv_tips_email_not_bind.setVisibility(View.GONE);
            lv_email_input.setVisibility(View.VISIBLE);
            tv_tips_email.setVisibility(View.VISIBLE);
            tv_tips_not_receive_email.setVisibility(View.VISIBLE);
            tv_email.setText(dailogUserBean.getEmail());
            cdtuEmail.autoHandleWhenActivityCreate(btn_get_email_verification_code);
            btn_get_email_verification_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取验证码
                    HashMap<String, Object> map = new HashMap<>();
                    // Unlike the phone send, this request carries the address itself, together
                    // with the email template code.
                    map.put("email", dailogUserBean.getEmail());
                    map.put("templateCode", dailogUserBean.getTemplateCodeEmail());
                    ApiService iRegisterAndLoginModel = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
                    iRegisterAndLoginModel.getVerCode("https://www.service.example/api/user/send/code/email/self", map).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
                        @Override
                        public void onNext(BaseResponse<Object> data) {
                            //获取到认证
                            if (data.getCode().equals("200")) {
                                // As on the phone page, cdtuEmail starts only after a "200" reply.
                                MyToast.showToast(R.string.send_verification_code_success);
                                //开始倒计时，禁用按钮
                                cdtuEmail.autoHandleRequestStartTimer();

                            } else {
                                MyToast.showToast(data.getMsg());
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            showError(e);
                        }

                        @Override
                        public void onComplete() {
                            Log.d("sss", "");
                        }
                    });
                }
            });
        }
        // Follows the same flow as the phone submit, using validCodeType "email" and the email
        // template. On rejection it shows the toast before clearing the field, the reverse of the
        // phone page's order, with the same visible result.
        tv_commit_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QMUIKeyboardHelper.hideKeyboard(et_email_var_code);

                if (dailogUserBean.getEmail() != null && !TextUtils.isEmpty(dailogUserBean.getEmail())) {
                    //验证
                    if (TextUtils.isEmpty(et_email_var_code.getText().toString())) {
                        MyToast.showToast(R.string.private_key_dailog_tips_29);
                        return;
                    } else if (!TextUtils.isEmpty(et_email_var_code.getText().toString()) && et_email_var_code.getText().toString().length() != 6) {
                        MyToast.showToast(R.string.private_key_dailog_tips_32);
                        return;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("loginName", SpUtil.readUserBean().getUserName());
                    map.put("validCode", et_email_var_code.getText().toString());
                    map.put("validCodeType", "email");
                    map.put("templateCode", dailogUserBean.getTemplateCodeEmail());
                    ApiService iRegisterAndLoginModel = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
                    iRegisterAndLoginModel.getVerCode("https://www.service.example/api/user/check/validcode", map).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
                        @Override
                        public void onNext(BaseResponse<Object> data) {
                            //获取到认证
                            if (data.getCode().equals("200") && data.getData() instanceof Boolean && (Boolean) data.getData()) {
                                //验证通过
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (listener != null) {
                                    cdtuEmail.autoHandleWhenActivityDestroy();//发送验证码无后续操作了，直接清除注销计时
                                    listener.onClick("", "");
                                }
                            } else {
                                MyToast.showToast(R.string.ver_code_error);
                                et_email_var_code.setText("");
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            showError(e);
                        }

                        @Override
                        public void onComplete() {
                            Log.d("sss", "");
                        }
                    });

                } else {
                    //去绑定
                    Intent intent = new Intent(context, BindEmailActivity.class);
                    ((Activity) context).startActivityForResult(intent, 300);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        //仅显示密码
        tv_tips_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same swap as the other tips links.
                tipsOnClickType[0] = 2;
                lv_viewpager.setVisibility(View.GONE);
                lv_login_password.setVisibility(View.VISIBLE);
            }
        });

        // Pages and tabs are added in matching order, because the strip pairs them by position:
        // tab1 is Google, tab2 is email and tab3 is phone. All three tabs come from one builder,
        // changing only the text.
        List<View> contentViewList=new ArrayList<>();
        QMUITabBuilder builder=tabSegment.tabBuilder();
        QMUITab tab1=builder.setText("Google").build(context);
        tab1.setSpaceWeight(1.0f,1.0f);
        QMUITab tab2=builder.setText(context.getString(R.string.email)).build(context);
        tab2.setSpaceWeight(1.0f,1.0f);
        QMUITab tab3=builder.setText(context.getString(R.string.moblie)).build(context);
        tab3.setSpaceWeight(1.0f,1.0f);
        // Types 2 and 4 both give Google then phone, 1 gives email then phone, and 3 gives all
        // three. Any other value adds no pages and no tabs, leaving both the pager and the strip
        // empty.
        switch (dailogUserBean.getType()) {
            case 1:
                //需要邮箱和手机验证
                //邮箱
                contentViewList.add(viewEmail);
                contentViewList.add(viewPhone);
                tabSegment.addTab(tab2);
                tabSegment.addTab(tab3);
                break;
            case 2:
                //需要google和手机验证
                contentViewList.add(viewGoogle);
                contentViewList.add(viewPhone);
                tabSegment.addTab(tab1);
                tabSegment.addTab(tab3);
                break;
            case 3:
                //需要google、邮箱和手机验证
                contentViewList.add(viewGoogle);
                contentViewList.add(viewEmail);
                contentViewList.add(viewPhone);
                tabSegment.addTab(tab1);
                tabSegment.addTab(tab2);
                tabSegment.addTab(tab3);
                break;
            case 4:
                //google和手机验证
                contentViewList.add(viewGoogle);
                contentViewList.add(viewPhone);
                tabSegment.addTab(tab1);
                tabSegment.addTab(tab3);
                break;
        }
        // ViewsPagerAdapter receives the list built above, so page positions equal list positions.
        contentViewPager.setAdapter(new ViewsPagerAdapter(contentViewList));
        // The 16dp value is reused for the gap between tabs and for the strip's side padding; the
        // indicator is 2dp.
        int itemHorizontalPadding = QMUIDisplayHelper.dp2px(context, 16);
        tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true));
        tabSegment.setMode(0);
        tabSegment.setItemSpaceInScrollMode(itemHorizontalPadding);
        // Called after the adapter is set and the tabs are added, so the strip links to a pager
        // that is already filled.
        tabSegment.setupWithViewPager(contentViewPager, false);
        tabSegment.setPadding(itemHorizontalPadding, 0, itemHorizontalPadding, 0);
        // The back key and outside taps do not close the dialog. It closes only through the close
        // icons, a bind link or a passed check.
        dialog.setCancelable(false);
        // Only "email" and "mobile" move the start page; any other value keeps page 0. indexOf
        // gives the page's real position, so type 3 with "email" gives 1 and type 1 with "mobile"
        // gives 1. If the page is absent, such as "email" on type 2 (indexOf returns -1), it falls
        // back to 1, which is the phone page there.
        if (dailogUserBean.getSelectedFirst() != null) {
            //首次加载显示的View
            if (dailogUserBean.getSelectedFirst().equals("email")||dailogUserBean.getSelectedFirst().equals("mobile")){
                int firstIndex = contentViewList.indexOf(dailogUserBean.getSelectedFirst().equals("email") ? viewEmail : viewPhone);
                contentViewPager.setCurrentItem(firstIndex >= 0 ? firstIndex : 1);
            }

        }


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is nine tenths of the screen width in integer math, so 1080 px becomes 972 px,
        // and the height wraps the content. Both are set on the window just before show.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(context) * 9 / 10, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        //点击右边可以隐藏密码和显示密码
        rl_pwd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it plainly. The icon switches with it, and the flag flips after either
                // branch.
                if (isPwdVisible[0]) {
                    //点击隐藏密码显示
                    et_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    iv_show_or_hide_pwd.setImageResource(R.drawable.ic_hide_content);

                } else {
                    //点击显示密码显示
                    et_pwd
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_or_hide_pwd.setImageResource(R.drawable.ic_show_content);
                }
                isPwdVisible[0] = !isPwdVisible[0];
            }
        });
        tvLoginPasswordCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QMUIKeyboardHelper.hideKeyboard(et_pwd);
                // An empty password shows hint_password, and fewer than six characters shows
                // tip_pws_bits_6_16. Both return before any request.
                if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    MyToast.showToast(R.string.hint_password);
                    return;
                } else if (et_pwd.getText().toString().length() < 6) {
                    MyToast.showToast(R.string.tip_pws_bits_6_16);
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // The typed password goes through Md5Util.md5Decode before sending, and userId
                // comes from SpUtil rather than from the bean.
                map.put("password", Md5Util.md5Decode(et_pwd.getText().toString()));
                map.put("userId", SpUtil.getUserId());

                ApiService iRegisterAndLoginModel = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
                iRegisterAndLoginModel.sendReqCheckVerificationPwd(map).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    // Uses the same success rule as the code checks: "200" plus Boolean true.
                    // Anything else shows tips_30 and leaves the typed password in place.
                    @Override
                    public void onNext(BaseResponse<Object> data) {
                        //获取到认证
                        if (data.getCode().equals("200") && data.getData() instanceof Boolean && (Boolean) data.getData()) {
                            //验证通过
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (listener != null) {
                                // As on the code pages, the listener receives two empty strings.
                                listener.onClick("", "");
                            }
                        } else {
                            MyToast.showToast(R.string.private_key_dailog_tips_30);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("sss", "");
                    }
                });
            }
        });

        //右上角的x
        iv_close_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a field already cleared by the dismiss listener.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        //密码登陆页面的关闭按钮
        iv_close_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole dialog, not just the password form, so this path never returns
                // to the tab pages.
                dialog.dismiss();
            }
        });

        // Clears the shared field on every dismiss path, so the next call makes a new Dialog
        // instead of reusing this one. The callback's parameter shadows the field, so the field is
        // reached through the class name.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SafeSettingDialogUtils.dialog != null) {
                    SafeSettingDialogUtils.dialog = null;
                }
            }
        });
    }

    /**
     * Shared failure handler for every request. It logs the message (String.valueOf turns a null
     * message into "null"), shows the generic network_error toast, and leaves the dialog as it is.
     */
    private static void showError(Throwable e) {
        Log.d("sss", String.valueOf(e.getMessage()));
        MyToast.showToast(R.string.network_error);
    }

    /**
     * Called once a check passes. Only the Google path fills name and privateKey; the other paths
     * pass empty strings.
     */
    public interface toOnClickListener {
        void onClick(String name, String privateKey);
    }


}
