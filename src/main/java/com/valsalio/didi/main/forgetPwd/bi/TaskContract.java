package com.valsalio.didi.main.forgetPwd.bi;

import com.valsalio.didi.main.home.BaseView;
import com.valsalio.didi.model.UserLevelBean;

/**
 * 任务中心: 等级, 七日签到, 推荐/成长/每日任务和绑定邀请人
 */
public interface TaskContract {

    interface View extends BaseView {
        /** The user's level and the power needed for the next one. */
        void notifyUserLevelInfo(UserLevelBean userLevelBean);

        /** Today's sign-in state and the streak so far. */
        void notifySignInfoSuccess(SignInfoBean signInfoBean);

        /** Signed in: the streak now, and the power it earned. */
        void notifySignSuccess(int keepSign, int power);

        void notifySignFail(String msg);

        /** The growth list (TaskPresenter.getGrowthTaskBeanList) arrived. */
        void notifyGrowthTaskAdapterDataChang();

        /** The daily list (TaskPresenter.getDailyTaskBeanList) arrived. */
        void notifyDailyTaskAdapterDataChang();

        /** The recommended list (TaskPresenter.getRecommendTaskBeanList) arrived. */
        void notifyRecommendTaskAdapterDataChang();

        /** The referrer's invite code was bound. */
        void notifyInviteBindSuccess(String successInviteStr);

        /** The invite code and referrer arrived (TaskPresenter.getInviteCodeBean). */
        void getInviteCodeDataSuccess();
    }

    interface Presenter {
        void getReqUserLevelInfo();

        void getInviteCodeData();

        /** The power of each day of the seven-day streak, then today's sign-in state. */
        void sendSignRewardInfo();

        /** Signs in today as day [keepSign] of the streak, at [time]. */
        void sendSign(int keepSign, long time);

        void sendReqRecommendTaskDate();

        void sendReqGrowthTaskDate();

        void sendReqDailyTaskDate();

        void sendReqInviteBind(String inviteCode);

        /** Reports the strategy page read (the user came back from it). */
        void getTaskStrategy();
    }
}
