package com.valsalio.didi.main.forgetPwd.miner;

import com.valsalio.didi.main.home.BaseView;
import com.valsalio.didi.model.UserLevelBean;

/**
 * 挖矿界面: 等级, 邀请码和好友的能量排行
 */
public interface MinerContract {

    interface View extends BaseView {
        /** The user's level and the power needed for the next one. */
        void notifyUserLevelInfo(UserLevelBean bean);

        /** A page of the ranking arrived: the number of friends, and whether a further page exists. */
        void notifyAdapterDataChang(int sumNumber, boolean isNext);

        /** The invite code and referrer arrived (MinerPresenter.getInviteCodeBean). */
        void getInviteCodeDataSuccess();

        /** The referrer's invite code was bound. */
        void notifyInviteBindSuccess(String inviteId);
    }

    interface Presenter {
        void getReqUserLevelInfo();

        void getInviteCodeData();

        /** The first page again (false), or the next page (true). */
        void sendReqFriendsRankPower(boolean loadMore);

        void sendReqInviteBind(String inviteCode);
    }
}
