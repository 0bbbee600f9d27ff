package com.valsalio.didi.main.home;

import com.valsalio.didi.app.MainApp;

import java.util.List;

/**
 * 首页轮播图地址的本地缓存: 每次保存替换整个列表 (HomeBannerDao, 库 home_banner.db)
 */
public class HomeBannerDB {
    private static volatile HomeBannerDB instance;
    private final HomeBannerDao dao;

    private HomeBannerDB() {
        dao = new HomeBannerDao(MainApp.getContext(), "home_banner.db");
    }

    public static HomeBannerDB getInstance() {
        if (instance == null) {
            synchronized (HomeBannerDB.class) {
                if (instance == null) {
                    instance = new HomeBannerDB();
                }
            }
        }
        return instance;
    }

    /** Replaces the stored urls with these, in this order. */
    public synchronized void putList(List<String> urls) {
        dao.clear();
        for (String url : urls) {
            dao.insertObject(url);
        }
    }

    /** The stored urls in the order they were put; empty when none. */
    public synchronized List<String> getList() {
        return dao.checkAll();
    }
}
