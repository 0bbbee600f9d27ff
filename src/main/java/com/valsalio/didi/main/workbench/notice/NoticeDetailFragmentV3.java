/*
 * Shows one notice. It reads the id, poster, type and title from the fragment arguments,
 * configures the WebView, and fetches the notice detail JSON. parseJson fills the header views,
 * rebuilds fileV3List from fileBOList, and loads the notice page URL, carrying the id and access
 * token, into the WebView. After the page reports full progress, the attachment section is shown
 * or hidden 200 ms later according to the list's size. Tapping an attachment opens
 * FileShowActivity with the extras that activity reads.
 */
package com.valsalio.didi.main.workbench.notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valsalio.didi.R;
import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.workbench.notice.model.NoticeDetailV3;
import com.valsalio.didi.main.workbench.notice.model.NoticeFileV3;
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil;
import com.valsalio.didi.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailFragmentV3 extends BaseFragment {

    LinearLayout parentLinearLayout;
    TextView noticeTitle;
    TextView noticePerson;
    TextView noticPublishTime;
    TextView noticeLookNumber;
    WebView noticeContent;
    TextView noticeTime;
    TextView notice_type_for_detail;
    SharedPreferences spf;
    /**
     * Passed as a String and parsed with Long.parseLong in postNetwork; a non-numeric id throws
     * NumberFormatException before the request is made.
     */
    String noticeId;
    int noticeType;
    String mnoticeTitles;
    NestedScrollView scrollView;
    TextView iv_qsy;
    String fileName1 = "";
    TextView noticeDepartment;

    String filePath;
    String fileUrl;
    /**
     * One list instance is shared by the adapter, the click listener and parseJson, which clears
     * and refills it in place, so positions stay aligned.
     */
    List<NoticeFileV3> fileV3List = new ArrayList<>();
    RecyclerView file_list;
    TextView tv_notice_file;
    FileListAdapter fileListAdapter;
    View dev_aee;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_notice_detail;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        parentLinearLayout = (LinearLayout) rootView.findViewById(R.id.parentLinearLayout);
        noticeTitle = (TextView) rootView.findViewById(R.id.noticeTitle);
        notice_type_for_detail = rootView.findViewById(R.id.notice_type_for_detail);
        noticePerson = (TextView) rootView.findViewById(R.id.noticePerson);
        noticPublishTime = (TextView) rootView.findViewById(R.id.noticPublishTime);
        noticeLookNumber = (TextView) rootView.findViewById(R.id.noticeLookNumber);
        noticeContent = (WebView) rootView.findViewById(R.id.noticeContent);
        noticeTime = (TextView) rootView.findViewById(R.id.noticeTime);
        iv_qsy = rootView.findViewById(com.vonechain.zhiyun.R.id.iv_qsy);
        scrollView = rootView.findViewById(R.id.sc_lay);
        file_list = rootView.findViewById(R.id.file_list);
        tv_notice_file = rootView.findViewById(R.id.tv_notice_file);
        dev_aee = rootView.findViewById(R.id.dev_aee);
        initView();
        init();
    }

    @Override
    public void initData() {

    }

    public void initView() {
        fileListAdapter = new FileListAdapter(fileV3List);
        file_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileListAdapter.bindToRecyclerView(file_list);
        file_list.setAdapter(fileListAdapter);
        fileListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(getActivity(), FileShowActivity.class);
                // The keys "filename", "url" and "moduleType" match what FileShowActivity reads in
                // init.
                intent.putExtra("filename", fileV3List.get(position).getFileName());
                intent.putExtra("url",  fileV3List.get(position).getFilePath());
                intent.putExtra("moduleType", fileV3List.get(position).getModuleType());
                startActivity(intent);
            }

        });

    }

    private void init() {
        Bundle bundle = getArguments();
        // Requires arguments that contain noticeId stored as a Serializable String; other types
        // fail the cast.
        noticeId = (String) bundle.getSerializable("noticeId");
        noticePerson.setText(bundle.getString("username"));
        noticeType = bundle.getInt("noticeType");
        mnoticeTitles = bundle.getString("noticeTitle");
        // The type from the arguments sets the icon first; parseJson replaces it with the server's
        // type.
        NoticeTypeUtil.setImgByType(notice_type_for_detail, noticeType);

        WebSettings webSettings = noticeContent.getSettings();
        webSettings.setJavaScriptEnabled(true);  // 允许JS执行
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS弹出窗口

        webSettings.setAllowFileAccess(true);    // 允许访问文件
        webSettings.setSavePassword(false);     // 关闭webview中密码保存提醒功能

        webSettings.setDomStorageEnabled(true); // 打开 DOM 存储功能

        // html文件中如果有中文，最好设置为编码为UTF-8，不然会出现乱码现象
        webSettings.setDefaultTextEncodingName("UTF-8"); // WebView 使用默认的编码格式解码页面
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 布局方式
        webSettings.setSupportZoom(true);                   // 支持缩放
        webSettings.setBuiltInZoomControls(true);           // 设置内置的缩放控件： true 为显示， false 为隐藏；
        webSettings.setUseWideViewPort(true);               // 设置是否使用 wide viewport，建议设置为true 来适应viewport的meta标签；
        webSettings.setAppCacheEnabled(false);              // 关闭应用缓存

        webSettings.setDisplayZoomControls(false);                                  // 是否显示缩放控件，true 为显示，false 为隐藏
        webSettings.setGeolocationEnabled(true);                                    // 启用 Geolocation（地理位置）功能
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);                             // 设置应用缓存的最大值
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);              // 可加载插件

        noticeContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 页面加载完成后稍等片刻再显示附件列表
                if (newProgress == 100) {
                    // Every report of 100 schedules a refresh that waits 200 ms on ChatManager's
                    // handler and then switches to the UI thread, where views may be changed.
                    ChatManager.Instance().getWorkHandler5().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           try {
                               // If the fragment was detached during the delay, getActivity
                               // returns null, and the resulting exception is swallowed by the
                               // empty catch.
                               getActivity().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       // An empty list hides the attachments heading, the list and
                                       // the divider together; otherwise all three are shown.
                                       if (fileV3List.size() == 0) {
                                           tv_notice_file.setVisibility(View.GONE);
                                           file_list.setVisibility(View.GONE);
                                           dev_aee.setVisibility(View.GONE);
                                       } else {
                                           tv_notice_file.setVisibility(View.VISIBLE);
                                           file_list.setVisibility(View.VISIBLE);
                                           dev_aee.setVisibility(View.VISIBLE);
                                       }
                                       fileListAdapter.setNewData(fileV3List);
                                   }
                               });
                           }catch (Exception e){

                           }
                        }
                    }, 200L);
                }
            }
        });
        // The tag string selects the branch in parseJson.
        postNetwork("get_notice_detail");
    }

    /**
     * 获取通知详情
     */
    private void postNetwork(String get_notice_detail) {
        UserApiService apiService = RetrofitClient.get().getRetrofit().create(UserApiService.class);
        Observable<ResponseBody> noticeDetail = apiService.getNoticeDetail(Long.parseLong(noticeId));
        noticeDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((responseBody) -> {
                    // The body is read on the main thread because of observeOn; an IOException
                    // here reaches the error lambda and is only printed.
                    String string = responseBody.string();
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (!TextUtils.isEmpty(jsonObject.toString())) {
                                parseJson(jsonObject, get_notice_detail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Keeps the text after the last '/', URL-encodes it twice and prefixes fileUrl plus the
     * directory part. For fileUrl "U" and filePath "docs/a b.pdf", "a b.pdf" becomes "a+b.pdf",
     * then "a%2Bb.pdf", giving "Udocs/a%2Bb.pdf".
     */
    private String getPath(String filePath, String fileUrl) {
        String oldName = filePath.substring(filePath.lastIndexOf("/") + 1);
        Log.i("suncun,filename", oldName);

        //parse path name to utf-8
        String finalName = "";
        try {
            oldName = URLEncoder.encode(oldName, "utf-8");
            finalName = URLEncoder.encode(oldName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String initialURL = fileUrl;
        return initialURL + filePath.substring(0, filePath.lastIndexOf("/") + 1)
                + finalName;
    }

    /**
     * Only a body whose code field equals 200 is handled; other codes change nothing except hiding
     * noticeTime at the end.
     */
    public void parseJson(JSONObject response, String tag) throws JSONException {
        if ("get_notice_detail".equals(tag)) {
            if (HttpURLConnection.HTTP_OK == response.optInt("code")) {
                Log.i("scdetail", response.toString());
                spf = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                Type type = TypeToken.get(NoticeDetailV3.class).getType();
                JSONObject data = response.optJSONObject("data");
                // Without data the empty-state image is shown. noticeTime is hidden here because
                // the early return skips the last line.
                if (data == null) {
                    scrollView.setVisibility(View.GONE);
                    iv_qsy.setVisibility(View.VISIBLE);
                    noticeTime.setVisibility(View.GONE);
                    return;
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    iv_qsy.setVisibility(View.GONE);
                }
                JSONObject announcement = data.optJSONObject("announcement");
                // optString and optInt return "" and 0 for missing keys, so absent fields show
                // blank text or a zero read count rather than throwing.
                noticeTitle.setText(data.optString("title"));
                noticPublishTime.setText(data.optString("createTime") + "发布");
                noticeLookNumber.setText(response.optJSONObject("data").optInt("readNum") + "人已阅");
                noticeType = data.optInt("type");
                NoticeTypeUtil.setImgByType(notice_type_for_detail, noticeType);
                noticePerson.setText(data.optString("publishName"));
                StringBuffer content = new StringBuffer("<html><head><link src=\"https://cdn.quilljs.com/1.3.3/quill.snow.css\"/></head><body style=\"margin-right: 0px\"><div class=\"ql-editor\">" + data.optString("content"));
                JSONArray fileLists = response.optJSONObject("data").optJSONArray("fileBOList");
                // The list is cleared before refilling, so a repeated response does not duplicate
                // attachments.
                fileV3List.clear();
                if (fileLists != null && fileLists.length() > 0) {
                    for (int i = 0; i < fileLists.length(); i++) {
                        NoticeFileV3 noticeFileInfo = new NoticeFileV3();
                        noticeFileInfo.setCreateTime(fileLists.getJSONObject(i).optString("createTime"));
                        noticeFileInfo.setFileName(fileLists.getJSONObject(i).optString("fileName"));
                        noticeFileInfo.setFilePath(fileLists.getJSONObject(i).optString("filePath"));
                        noticeFileInfo.setFileStatus(fileLists.getJSONObject(i).optString("fileStatus"));
                        noticeFileInfo.setForeignId(fileLists.getJSONObject(i).optString("foreignId"));
                        noticeFileInfo.setId(fileLists.getJSONObject(i).optString("fileId"));
                        noticeFileInfo.setModuleType(fileLists.getJSONObject(i).optString("moduleType"));
                        // fileUrl comes from the data level, so every attachment gets the same
                        // value.
                        noticeFileInfo.setFileUrl(response.optJSONObject("data").optString("fileUrl"));
                        noticeFileInfo.setFileSize(fileLists.getJSONObject(i).optString("fileSize"));
                        // This replaces the moduleType set a few lines above with the "fileType"
                        // value, so FileShowActivity receives the file type.
                        noticeFileInfo.setModuleType(fileLists.getJSONObject(i).optString("fileType"));
                        Log.i("scfileurl" , ""+noticeFileInfo.getFileUrl());
                        Log.i("scfilepath" , ""+noticeFileInfo.getFilePath());

                        // These fields are overwritten on each pass and keep only the last
                        // attachment's values.
                        filePath = noticeFileInfo.getFilePath();
                        fileUrl = noticeFileInfo.getFileUrl();
                        fileName1 = noticeFileInfo.getFileName();
                        String token = SpUtil.getBusinessToken();
                        final String fullpath = "https://" + noticeFileInfo.getFilePath();
                        fileV3List.add(noticeFileInfo);
                    }

                }
                Log.e("cyy", "content.toString()=" + content.append("</div></body></html>").toString());
                Log.e("cyy", "content.toString()=https://app-host.example/NoticeInfo?announcementId=" + noticeId
                        + "&t=" + System.currentTimeMillis());
                // The current time in t makes each load's URL differ; the access token is sent as
                // a query parameter.
                noticeContent.loadUrl("https://app-host.example/NoticeInfo?announcementId=" + noticeId
                        + "&Authorization=" + SpUtil.getAccessToken() + "&t=" + System.currentTimeMillis());
            }
        } else if (tag.equals("notice_look")) {
            if (!response.optString("status").equals("1")) {
                if (response.optString("status").equals("0")) {
                }
            } else {
            }
        }
        // Reached by both tags whenever the early return for missing data is not taken.
        noticeTime.setVisibility(View.GONE);
    }


}
