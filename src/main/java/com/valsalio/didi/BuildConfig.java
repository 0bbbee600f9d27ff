package com.valsalio.didi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vonechain.zhiyun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prdNormal";
  public static final int VERSION_CODE = 710;
  public static final String VERSION_NAME = "7.1.0";
  public static final String FLAVOR_app = "prd";
  public static final String base_url = "https://www.corpapp.example";
  public static final String Schudle_URL = "https://www.corpapp.example";
  public static final String preview_URL = "https://preview.corpapp.example/";
  public static final String state_url = "https://www.corpapp.example/";
  public static final String hac_URL = "https://hac.corpapp.example/";
  public static final String Organization_URL = "https://open.corpapp.example/";
  public static final String life_URL = "https://www.corpapp.example/";
  public static final String card_URL = "https://open.corpapp.example/";
  public static final String gongwei_URL = "https://www.corpapp-cn.example/";
  public static final String SALARY_URL = "https://www.corpapp.example/api/salary/";
  public static final String SCHOOL_URL = "https://sxt.corpapp.example";
  public static final String PRV_OSS_URL = "https://private-bucket.oss-accelerate.aliyuncs.com";
  public static final String Cloud_Disk_URL = "https://pan.corpapp.example/";
  public static final String Notice_URL = "https://corpapp-cn.example/NoticeInfo";
  public static final String push_URL = "https://push.corpapp.example/";
  public static final String WEALTH_URL = "https://tfs.corpapp.example/ef";
  public static final String FLAVOR_channel = "normal";
  public static final String LOCAL_WEBSOCKET_URL = "wss://www.corpapp.example";
  public static final String EMAIL_MSG_COUNT_URL = "https://email.corpapp.example/app-email/";
  public static final String SDK_SERVER_URL = "https://wlserver.corpapp.example/";
  public static final String SDK_SERVER_BUCKET = "app-prd";
  public static final String SDK_SERVER_REGION = "cn-shanghai";
  public static final String LOGAN_UPLOAD_URL = "http://172.16.10.189:8080/logan-web-beta/logan/upload.json";
  public static final String ZZL_SRS_HRKQ_APP_URL = "http://attendance.corpapp.example/";
  public static final String SQLITE_WAL_ENABLE = "FALSE";
  public static final String Group_ID = "1363612027147313152";
  public static final String DIDI_CHANNEL = "normal";
  public static final String WEALTH_URL_NEW = "https://www.corpapp.example/";
}
