/*
 * Presenter for a home screen that requests remote data through ApiService, keeps some results in
 * fields, and tells the view to refresh through its notify methods. Exchange rates are loaded into
 * the shared Constants.currencyPriceMap, and mining profits and wallet balances are converted
 * through that map into USDT and BTC totals. For that reason getReqMiningStatus hands off to
 * reqGetCurrencyPrice while the map is empty, and the rate callback reruns whichever total is
 * still zero. Top tab entries come from the network or from HomeTopTabDB on a worker thread; the
 * handler brings the refresh back to the thread that built the presenter. Mining and wallet
 * requests run only for a signed-in user when isShowTopView allows.
 */
package com.valsalio.didi.main.home;

import android.os.Handler;
import android.view.View;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.config.Constants;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.model.BannerBean;
import com.valsalio.didi.model.GetRewardReturnBean;
import com.valsalio.didi.model.HomeMiningStatusBean;
import com.valsalio.didi.model.InviteCodeBean;
import com.valsalio.didi.model.MyWalletBean;
import com.valsalio.didi.model.RateBean;
import com.valsalio.didi.model.RewardBean;
import com.valsalio.didi.model.UserLevelBean;
import com.valsalio.didi.utils.BigDecimalUtl;
import com.valsalio.didi.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class CenterAddPresenter extends BasePresenter<CenterAddContract.View> implements CenterAddContract.Presenter {

    /**
     * Message code the worker thread in geHomeTopTabFromDb sends to the handler once tabs are read
     * from the database.
     */
    private final int homeTopTabWhat = 2;
    private List<BannerBean> bannerBeanList;
    private List<String> bannerUrlList;
    private List<BannerBean> homeTopTabBeanList;
    private List<BannerBean> activityBeanList;
    private UserLevelBean userLevelBean;
    /**
     * Running totals in USDT and BTC; zero also means not computed yet, and reqGetCurrencyPrice
     * reruns a request only while its total is still zero.
     */
    private double usdtSum = 0;
    private double myWalletToBTCSum = 0;

    public CenterAddPresenter() {
        bannerBeanList = new ArrayList<>();
        bannerUrlList = new ArrayList<>();
        homeTopTabBeanList = new ArrayList<>();
        activityBeanList = new ArrayList<>();
    }

    /**
     * Writes on a new thread so database work stays off the caller's thread.
     */
    private void saveToHomeBannerDb(final List<String> beanList) {
        new Thread(() -> HomeBannerDB.getInstance().putList(beanList)).start();
    }

    private void saveToHomeTopTabDb(final List<BannerBean> beanList) {
        new Thread(() -> HomeTopTabDB.getInstance().putList(beanList)).start();
    }

    /**
     * Reads the cached tabs on a worker thread and replaces the field, then signals the handler so
     * notifyTopBottomTab runs on the handler's thread instead of the worker.
     */
    public void geHomeTopTabFromDb() {
        new Thread(() -> {
            if (homeTopTabBeanList == null) homeTopTabBeanList = new ArrayList<>();
            homeTopTabBeanList.clear();
            homeTopTabBeanList = HomeTopTabDB.getInstance().getList();
            handler.sendEmptyMessage(homeTopTabWhat);
        }).start();
    }


    /**
     * 获取币种汇率，存为相对值后刷新挖矿收益和总资产
     */
    public void reqGetCurrencyPrice() {
        // Rates go into the shared static map, so a map that already has entries skips the request
        // entirely.
        if (Constants.currencyPriceMap.isEmpty()) {
            addSubscribe(create(ApiService.class).getRate(), new BaseObserver<ArrayList<RateBean>>(getView()) {
                @Override
                public void onSuccess(ArrayList<RateBean> list) {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        RateBean rateBean = list.get(i);
                        // Each stored rate is the result of BigDecimalUtl.div on "1.00000000" and
                        // the returned rate at scale 8, keyed by the target currency; the totals
                        // below convert with amount × rate[currency] / rate[target].
                        rateBean.setRate(BigDecimalUtl.div("1.00000000", rateBean.getRate(), 8));
                        Constants.currencyPriceMap.put(rateBean.getTo(), rateBean);
                    }
                    // Totals requested before the rates arrived found an empty map, so any total
                    // still at zero is requested again now.
                    if (usdtSum == 0) getReqMiningStatus();
                    if (myWalletToBTCSum == 0) getReqTotalBtcNum();
                }
            });
        }
    }



    @Override
    public void getReqUserLevelInfo() {
        // The level is kept in userLevelBean, which the view reads through getUserLevelBean after
        // notifyUserLevelInfo.
        addSubscribe(create(ApiService.class).getUserLevelInfo("https://www.app-host.example/api/comm/power/upinfo"), new BaseObserver<UserLevelBean>(getView()) {
            @Override
            public void onSuccess(UserLevelBean baseBean) {
                userLevelBean = baseBean;
                if (getView() != null) getView().notifyUserLevelInfo();
            }
        });
        // The invite code is requested alongside the level and does not wait for its response.
        getInviteCode();
    }

    private void getInviteCode() {
        // Requests only when no invite code is stored; the response is saved through SpUtil, so
        // later calls skip the network.
        if (SpUtil.getInviteCode().isEmpty())
            addSubscribe(create(ApiService.class).getInviteCode("https://www.app-host.example/api/user/invite/qrcode"), new BaseObserver<InviteCodeBean>(getView()) {
                @Override
                public void onSuccess(InviteCodeBean inviteCodeBean) {
                    SpUtil.setInviteCode(inviteCodeBean.getInviteCode());
                }
            });
    }

    @Override
    public void getReqTotalBtcNum() {
        // Needs a non-empty stored user id and the top view enabled; otherwise nothing is
        // requested and the stored total is left unchanged.
        if (!SpUtil.getUserId().isEmpty() && isShowTopView())
            addSubscribe(create(ApiService.class).getAssetsList("https://www.app-host.example/api/comm/capital/statistics"), new BaseObserver<List<MyWalletBean>>(getView()) {
                @Override
                public void onSuccess(List<MyWalletBean> list) {
                    if (list == null) return;
                    // Reset before summing so repeated refreshes do not add onto the previous
                    // total.
                    myWalletToBTCSum = 0;
                    for (int i = 0; i < list.size(); i++) {
                        double myWalletToBtc;
                        MyWalletBean bean = list.get(i);
                        // A currency counts only when both its own rate and the BTC rate are
                        // known; otherwise it adds 0.
                        if (!Constants.currencyPriceMap.isEmpty()
                                && Constants.currencyPriceMap.containsKey("BTC")
                                && Constants.currencyPriceMap.containsKey(bean.getCurrency())) {
                            RateBean beanCount = Constants.currencyPriceMap.get(bean.getCurrency());
                            // Example: amount 2, currency rate 3 and BTC rate 60000 give 2 × 3 /
                            // 60000 = 0.0001 BTC.
                            double count = Double.parseDouble(bean.getAmount()) * Double.parseDouble(beanCount.getRate()) / Double.parseDouble(Objects.requireNonNull(Constants.currencyPriceMap.get("BTC")).getRate());
                            myWalletToBtc = count;
                        } else {
                            myWalletToBtc = 0;
                        }

                        myWalletToBTCSum += myWalletToBtc;
                    }
                    // The English locale keeps '.' as the decimal mark on any device; 0.0001
                    // becomes "0.00010000".
                    String sumText = String.format(Locale.ENGLISH, "%.8f", myWalletToBTCSum);
                    SpUtil.setTotalWalletToBTCSum(sumText);
                    // A missing view throws here and the exception is dropped; the total has
                    // already been saved by then.
                    try {
                        Objects.requireNonNull(getView()).notifyTotalBtc(sumText);
                    } catch (Exception ignored) {
                    }
                }
            });
    }


    @Override
    public void getReqMiningStatus() {
        // Conversion needs rates, so this waits for reqGetCurrencyPrice, whose callback calls back
        // in while usdtSum is zero.
        if (Constants.currencyPriceMap.isEmpty()) {
            reqGetCurrencyPrice();
            return;
        }

        if (!SpUtil.getUserId().isEmpty() && isShowTopView())
            addSubscribe(create(ApiService.class).getHomeMiningStatus("https://www.app-host.example/api/comm/v2/mining/status"), new BaseObserver<ArrayList<HomeMiningStatusBean>>(getView()) {
                @Override
                public void onSuccess(ArrayList<HomeMiningStatusBean> list) {
                    // A null or empty list keeps the previous usdtSum, but the view is still
                    // notified.
                    if (list == null || list.isEmpty()) {
                    } else {
                        usdtSum = 0;
                        for (int i = 0; i < list.size(); i++) {
                            HomeMiningStatusBean bean = list.get(i);
                            if (!Constants.currencyPriceMap.isEmpty()) {
                                // Currencies with no known rate are left out of the sum.
                                if (Constants.currencyPriceMap.containsKey(bean.getCurrency())) {
                                    RateBean beanCount = Constants.currencyPriceMap.get(bean.getCurrency());
                                    // Example: profit 10, currency rate 2 and USDT rate 4 add 10 ×
                                    // 2 / 4 = 5 USDT.
                                    double count = Double.parseDouble(bean.getProfit()) * Double.parseDouble(beanCount.getRate()) / Double.parseDouble(Objects.requireNonNull(Constants.currencyPriceMap.get("USDT")).getRate());
                                    usdtSum += count;
                                }
                            }
                        }
                    }
                    if (getView() != null) {
                        // A zero total is sent as an empty string; any other value uses the
                        // default double text, such as "5.0".
                        getView().notifyMiningBtc(usdtSum == 0 ? "" : usdtSum + "");
                    }
                }
            });
    }


    @Override
    public void getReqActivityData() {
        HashMap<String, Object> map = new HashMap<>();
        // Type 3 asks getBanner for activity entries.
        map.put("type", 3);
        addSubscribe(create(ApiService.class).getBanner(map)
                , new BaseObserver<ArrayList<BannerBean>>(getView()) {

                    @Override
                    public void onSuccess(ArrayList<BannerBean> list) {
                        // A null or empty response keeps the previous list, but the view is still
                        // told to refresh.
                        if (list != null && !list.isEmpty()) {
                            activityBeanList.clear();
                            activityBeanList = list;
                        }
                        if (getView() != null) getView().notifyActivity();
                    }
                });
    }

    @Override
    public void getReqHomeTopTabData() {
        // Hidden top view means no tabs at all; tabs already loaded are shown again without a new
        // request.
        if (!isShowTopView()) return;
        if (homeTopTabBeanList == null) homeTopTabBeanList = new ArrayList<>();
        if (!homeTopTabBeanList.isEmpty()) {
            Objects.requireNonNull(getView()).notifyTopBottomTab();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Location 3 narrows the top-tab entries returned by getBanner.
        map.put("type", 4);//4：顶部Tab
        map.put("location", 3);
        addSubscribe(create(ApiService.class).getBanner(map), new BaseObserver<ArrayList<BannerBean>>(getView()) {

            @Override
            public void onSuccess(ArrayList<BannerBean> bannerBeen) {
                // An empty response or a detached view keeps the old tabs and writes nothing to
                // the database.
                if (bannerBeen == null || bannerBeen.isEmpty()||getView() == null) return;
                homeTopTabBeanList.clear();
                homeTopTabBeanList = bannerBeen;
                // Saved so that geHomeTopTabFromDb can restore the tabs later without the network.
                saveToHomeTopTabDb(homeTopTabBeanList);
                Objects.requireNonNull(getView()).notifyTopBottomTab();
            }
        });
    }

    /**
     * 获取未领取的币并通知视图
     */
    private void getBlockCurrencyUnclaimed() {
        // The response goes to the view unchanged, including a null list.
        addSubscribe(create(ApiService.class).getBlockCurrencyUnclaimed(), new BaseObserver<List<BlockCurrencyUnclaimedBean>>(getView()) {
            @Override
            public void onSuccess(List<BlockCurrencyUnclaimedBean> list) {
                if (getView() != null)
                    getView().notifyBlockCurrencyUnclaimedChange(list);
            }
        });
    }

    @Override
    public void getReqRewardData() {
        getBlockCurrencyUnclaimed();
        // Signed-out users get five made-up rewards: nextInt(4000) + 1001 lies in 1001..5000 and
        // is divided by 1e8, so 2500 becomes the text "2.5E-5".
        if (SpUtil.getUserId().isEmpty()) {
            List<RewardBean> it = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                Random random = new Random();
                int number = random.nextInt(4000) + 1000 + 1;
                it.add(new RewardBean("1", (number / 100000000.0) + ""));
            }
            Objects.requireNonNull(getView()).notifyPowerRewardDataChang(it);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        addSubscribe(create(ApiService.class).getPowerRewardList("https://www.app-host.example/api/comm/send/power", map)
                , new BaseObserver<List<RewardBean>>(getView()) {

                    @Override
                    public void onSuccess(List<RewardBean> powerRewardBean) {
                        if (powerRewardBean != null) {
                            // Shorter lists are padded in place with "0"/"0.00000" entries up to
                            // five, so the view always gets at least five; longer lists are kept
                            // whole.
                            if (powerRewardBean.size() < 5) {
                                for (int i = powerRewardBean.size(); i < 5; i++) {
                                    powerRewardBean.add(new RewardBean("0", "0.00000"));
                                }
                            }
                            if (getView() != null)
                                getView().notifyPowerRewardDataChang(powerRewardBean);
                        }
                    }
                });

    }

    @Override
    public void sendReqCollectCurrency(View view, String bId) {
        addSubscribe(create(ApiService.class).sendReqCollectCurrency("https://www.app-host.example/api/comm/area/takecurrency", bId), new BaseObserver<GetRewardReturnBean>(getView()) {
            @Override
            public void onSuccess(GetRewardReturnBean returnBean) {
                // After a successful collect, the BTC total and the unclaimed list are both
                // refreshed, and the tapped view is passed back with the result.
                getReqTotalBtcNum();
                getBlockCurrencyUnclaimed();//再请求数据刷新列表
                Objects.requireNonNull(getView()).notifyCollectCurrencySuccess(view, returnBean);
            }
        });
    }

    @Override
    public void getTaskStrategy() {
        // Sends the request with code "1012"; the response is not used.
        addSubscribe(create(ApiService.class).getTaskStrategy("https://www.app-host.example/api/comm/v2/task/view/strategy", "1012"), new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object object) {
            }
        });
    }


    /**
     * 是否显示顶部控件
     */
    private boolean isShowTopView() {
        // Shown only when the global parameters are loaded and SHOW_MINE is exactly the text
        // "true".
        return Constants.paramGetBean != null && Constants.paramGetBean.getSHOW_MINE().equals("true");
    }

    /**
     * Getters return a new empty list instead of null, so callers can iterate without checks.
     */
    public List<BannerBean> getHomeTopTabBeanList() {
        return homeTopTabBeanList == null ? new ArrayList<>() : homeTopTabBeanList;
    }


    public List<String> getBannerUrlList() {
        return bannerUrlList == null ? new ArrayList<>() : bannerUrlList;
    }

    public List<BannerBean> getActivityBeanList() {
        return activityBeanList == null ? new ArrayList<>() : activityBeanList;
    }

    public UserLevelBean getUserLevelBean() {
        return userLevelBean;
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the presenter; returning
     * false also lets the handler's own handleMessage run.
     */
    private Handler handler = new Handler(message -> {
        if (message.what == homeTopTabWhat && getView() != null) getView().notifyTopBottomTab();
        return false;
    });

}
