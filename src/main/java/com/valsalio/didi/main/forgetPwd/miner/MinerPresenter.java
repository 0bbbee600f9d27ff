/*
 * Loads the user's level, the invite code and a paged friend ranking for the mining screen, and
 * reports each to the view. The ranking is kept in one list: page 1 replaces it and later pages
 * extend it. currPage and totalPage decide whether another page may be asked for. The invite bean
 * starts with referrer "0", is replaced by getInviteCodeData, and binding changes only its
 * referrer id.
 */
package com.valsalio.didi.main.forgetPwd.miner;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.main.home.BasePresenter;
import com.valsalio.didi.model.InviteCodeBean;
import com.valsalio.didi.model.RankBean;
import com.valsalio.didi.model.UserLevelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 挖矿界面的Presenter: 等级, 邀请码 (及绑定推荐人) 和好友能量排行 (分页)
 */
public class MinerPresenter extends BasePresenter<MinerContract.View> implements MinerContract.Presenter {

    /**
     * Replaced whole by getInviteCodeData; sendReqInviteBind changes only its referrer id.
     */
    private InviteCodeBean inviteCodeBean = new InviteCodeBean();
    private final List<RankBean.RowsBean> friendRankList = new ArrayList<>();
    /** The last page asked for, and how many there are (1 until the first answer). */
    private int currPage = 0;
    private int totalPage = 1;

    public MinerPresenter(MinerContract.View view) {
        super(view);
        inviteCodeBean.setReferrerId("0");
        inviteCodeBean.setInviteCode("");
    }

    @Override
    public void getReqUserLevelInfo() {
        addSubscribe(create(ApiService.class).getUserLevelInfo(HttpUrl.userLevelInfoUrl), new BaseObserver<UserLevelBean>(getView()) {
            @Override
            public void onSuccess(UserLevelBean data) {
                if (data != null && getView() != null) {
                    getView().notifyUserLevelInfo(data);
                }
            }
        });
    }

    @Override
    public void getInviteCodeData() {
        addSubscribe(create(ApiService.class).getInviteCode(HttpUrl.inviteCodeUrl), new BaseObserver<InviteCodeBean>(getView()) {
            @Override
            public void onSuccess(InviteCodeBean data) {
                if (data == null) {
                    return;
                }
                if (data.getReferrerId() == null) {
                    data.setReferrerId("0");
                }
                inviteCodeBean = data;
                if (getView() != null) {
                    getView().getInviteCodeDataSuccess();
                }
            }
        });
    }

    @Override
    public void sendReqFriendsRankPower(boolean loadMore) {
        // A reset sets 0 and 1, so page 1 can always be asked for.
        if (!loadMore) {
            currPage = 0;
            totalPage = 1;
        }
        // Example: after page 3 of 3, 3 + 1 > 3, so a load-more returns without a request.
        if (currPage + 1 > totalPage) {
            return;
        }
        // Captured so the reply knows which page it answers, whatever currPage holds by then.
        final int page = currPage + 1;
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        addSubscribe(create(ApiService.class).getFriendsRankPowerList(HttpUrl.friendsRankPowerWalkUrl, map), new BaseObserver<RankBean>(getView()) {
            @Override
            public void onSuccess(RankBean data) {
                if (data == null) {
                    return;
                }
                // currPage moves only on a reply with data, so after a failure the same page is
                // asked for again.
                currPage = page;
                // the first page replaces what was shown, a further one is added below it
                if (page == 1) {
                    friendRankList.clear();
                }
                if (data.getRows() != null) {
                    friendRankList.addAll(data.getRows());
                }
                try {
                    // A total that is null or not a number makes this page the last one, so isNext
                    // is false and loading more stops.
                    totalPage = Integer.parseInt(data.getTotalPage());
                } catch (NumberFormatException e) {
                    totalPage = page;
                }
                if (getView() != null) {
                    // isNext example: currPage 2 and totalPage 5 give true.
                    getView().notifyAdapterDataChang(data.getTotal(), currPage < totalPage);
                }
            }
        });
    }

    @Override
    public void sendReqInviteBind(final String inviteCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("inviteCode", inviteCode);
        addSubscribe(create(ApiService.class).sendInviteBind(HttpUrl.inviteBindUrl, map), new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object data) {
                // The referrer id becomes the reply's text, or the bound code when the reply has
                // no data.
                inviteCodeBean.setReferrerId(data == null ? inviteCode : String.valueOf(data));
                if (getView() != null) {
                    getView().notifyInviteBindSuccess(inviteCode);
                }
            }
        });
    }

    public InviteCodeBean getInviteCodeBean() {
        return inviteCodeBean;
    }

    /** The ranking rows loaded so far (the list the screen shows). */
    public List<RankBean.RowsBean> getFriendRankList() {
        return friendRankList;
    }
}
