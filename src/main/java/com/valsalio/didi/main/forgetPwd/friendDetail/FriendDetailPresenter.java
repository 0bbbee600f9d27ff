/*
 * Loads a friend's paged activity list and their energy reward list, sends currency-collect
 * requests, and passes each result to the contract view on the main thread. Paging state
 * (currPage, totalPage) and date-grouping state (currTimeTag, showDatePositionMap) are shared
 * between sendReqNewDevData and its callbacks, and a non-load-more call resets all of them
 * together. Rows accumulate in newDevBeanList, which getCount and getItem expose to the view's
 * adapter. showDatePositionMap marks which absolute positions start a new date.
 */
package com.valsalio.didi.main.forgetPwd.friendDetail;

import android.view.View;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.BaseResponse;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.home.BasePresenter;
import com.valsalio.didi.model.GetRewardReturnBean;
import com.valsalio.didi.model.NewDevContentBean;
import com.valsalio.didi.model.RewardBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友详情Presenter
 */

public class FriendDetailPresenter extends BasePresenter<FriendDetailContract.View> implements FriendDetailContract.Presenter {

    /**
     * Date part of the row that most recently started a date group. The initial placeholder is
     * restored on each refresh so that grouping restarts from the first row.
     */
    private String currTimeTag = "00-00-00";         //记录当前添加数据的时间标记

    /**
     * Page count from the last successful response. It starts at 1 so the first request passes the
     * currPage check.
     */
    private int totalPage = 1;//作为判断的依据

    /**
     * Last page requested; 0 means nothing has been requested yet.
     */
    private int currPage = 0;

    private List<NewDevContentBean.RowsBean> newDevBeanList = new ArrayList<>();//新发展列表
    private List<RewardBean> powerRewardList = new ArrayList<>();//能量奖励列表
    /**
     * Key is an absolute position in newDevBeanList; value is the date text shown above that row.
     */
    private Map<Integer, String> showDatePositionMap = new HashMap<>();//需要显示日期的item位置

    public FriendDetailPresenter(FriendDetailContract.View view) {
        super(view);
    }

    /**
     * 发送好友新发展列表请求
     *
     * @param loadMore 是否是加载更多
     *                 true就是上拉加载更多
     *                 false就是清除重新加载
     */
    @Override
    public void sendReqNewDevData(boolean loadMore, String friendId) {
        // A refresh wipes paging and grouping state before the increment below, so the request
        // goes out for page 1.
        if (!loadMore) {
            currPage = 0;
            totalPage = 1;
            newDevBeanList.clear();
            showDatePositionMap.clear();
            currTimeTag = "00-00-00";
        }
        currPage += 1;
        // No request is sent past the last known page; e.g. with totalPage 3 and currPage 3, a
        // load-more makes it 4 and returns here.
        if (currPage > totalPage) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("targetId", friendId);
        map.put("pageNo", currPage);
        // Captures the page this request is for, so the error callback can tell whether a later
        // request has already moved currPage.
        final int reqPage = currPage;
        ApiService iPhoneApi = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
        iPhoneApi.getNewsDevelopmentsList("https://www.app-server.example/api/comm/steal/flow", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(baseView) {
            @Override
            public void onError(Throwable e) {
                // Rolls back only this request's increment, so the next load-more retries the same
                // page; e.g. page 2 fails while currPage is still 2, so it goes back to 1.
                if (currPage == reqPage) {
                    currPage -= 1;
                }
                if (baseView != null) {
                    baseView.showError(e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object modelBaseModel) {
                // Clears again on a first-page response so a refresh replaces any rows appended by
                // responses that arrived after the reset.
                if (currPage == 1) {
                    newDevBeanList.clear();
                    showDatePositionMap.clear();
                    currTimeTag = "00-00-00";
                }
                NewDevContentBean newDevContentBean = (NewDevContentBean) modelBaseModel;
                // totalPage arrives as a string and must be numeric, or parseInt throws.
                totalPage = Integer.parseInt(newDevContentBean.getTotalPage());
                if (newDevContentBean.getRows() != null) {
                    List<NewDevContentBean.RowsBean> tempList = newDevContentBean.getRows();
                    int allCount = newDevBeanList.size();
                    for (int i = 0; i < tempList.size(); i++) {
                        // A row starts a new group when its createdOn does not contain the current
                        // tag; e.g. with 10 rows already held and three new rows dated A, A, B,
                        // positions 10 and 12 get headers.
                        if (!tempList.get(i).getCreatedOn().contains(currTimeTag)) {
                            // Takes the text before the first space, which is the date part of
                            // createdOn.
                            currTimeTag = tempList.get(i).getCreatedOn().split(" ")[0];
                            showDatePositionMap.put((allCount + i), currTimeTag);
                        }
                    }
                    newDevBeanList.addAll(tempList);
                    if (baseView != null) {
                        // Passes whether more pages remain; currPage 2 of totalPage 2 gives false.
                        baseView.notifyNewDevAdapterDataChang(!(currPage >= totalPage));
                    }
                }
            }
        });
    }

    /**
     * 获取能量奖励列表
     */
    @Override
    public void getReqRewardData(String friendId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("targetId", friendId);
        ApiService iPhoneApi = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
        iPhoneApi.getPowerRewardList("https://www.app-server.example/api/comm/send/power", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(baseView) {
            @Override
            public void onError(Throwable e) {
                baseView.showError(e.getMessage());
            }

            @Override
            public void onSuccess(Object modelBaseModel) {

            }

            @Override
            public void onNext(Object modelBaseModel) {
                // This endpoint's data is read in onNext, not onSuccess. It replaces the list
                // reference, so callers must re-read getPowerRewardList after the notification.
                BaseResponse<List<RewardBean>> listBaseResponse = (BaseResponse<List<RewardBean>>) modelBaseModel;
                powerRewardList = listBaseResponse.getData();
                baseView.notifyPowerRewardDataChang();
            }
        });
    }

    /**
     * 摘取货币
     */
    @Override
    public void sendReqStealCurrency(View getWaterView, String bId, String uId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bId", bId);
        map.put("sourceUserId", uId);
        ApiService iPhoneApi = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
        iPhoneApi.sendReqStealCurrency("https://www.app-server.example/api/comm/area/stealcurrency", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(baseView) {
            @Override
            public void onError(Throwable e) {
                // The tapped view is passed through on both outcomes so the view can update the
                // element that started the request.
                baseView.notifyCollectCurrencyFail(getWaterView, e.getMessage());
            }

            @Override
            public void onNext(Object modelBaseModel) {
                BaseResponse<GetRewardReturnBean> baseResponse = (BaseResponse<GetRewardReturnBean>) modelBaseModel;
                baseView.notifyCollectCurrencySuccess(getWaterView, baseResponse.getData());
            }

            @Override
            public void onSuccess(Object modelBaseModel) {

            }
        });
    }


    @Override
    public int getCount() {
        return newDevBeanList.size();
    }

    @Override
    public NewDevContentBean.RowsBean getItem(int position) {
        // Position indexes the accumulated rows and must be below getCount.
        return newDevBeanList.get(position);
    }

    public List<NewDevContentBean.RowsBean> getNewDevBeanList() {
        // Returns the live list, so later responses show through it.
        return newDevBeanList;
    }

    public List<RewardBean> getPowerRewardList() {
        return powerRewardList;
    }

    public Map<Integer, String> getShowDatePositionMap() {
        return showDatePositionMap == null ? new HashMap<>() : showDatePositionMap;
    }
}
