package com.valsalio.didi.main.home;

import com.google.gson.Gson;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.model.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部Tab的本地缓存: 每项存为一行 JSON, 每次保存替换整个列表 (HomeBannerDao, 库 home_top_tab.db)
 */
public class HomeTopTabDB {
    private static volatile HomeTopTabDB instance;
    private final HomeBannerDao dao;
    private final Gson gson = new Gson();

    private HomeTopTabDB() {
        dao = new HomeBannerDao(MainApp.getContext(), "home_top_tab.db");
    }

    public static HomeTopTabDB getInstance() {
        if (instance == null) {
            synchronized (HomeTopTabDB.class) {
                if (instance == null) {
                    instance = new HomeTopTabDB();
                }
            }
        }
        return instance;
    }

    /** Replaces the stored tabs with these, in this order. */
    public synchronized void putList(List<BannerBean> tabs) {
        dao.clear();
        for (BannerBean tab : tabs) {
            dao.insertObject(gson.toJson(tab));
        }
    }

    /** The stored tabs in the order they were put; empty when none. */
    public synchronized List<BannerBean> getList() {
        List<BannerBean> tabs = new ArrayList<>();
        for (String json : dao.checkAll()) {
            BannerBean tab = gson.fromJson(json, BannerBean.class);
            if (tab != null) {
                tabs.add(tab);
            }
        }
        return tabs;
    }
}
