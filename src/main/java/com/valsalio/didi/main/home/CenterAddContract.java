package com.valsalio.didi.main.home;

import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.model.GetRewardReturnBean;
import com.valsalio.didi.model.RewardBean;

import java.util.List;

/**
 * 首页中心: 等级, 总资产 (BTC), 挖矿收益 (USDT), 活动与顶部Tab, 待领取的币和算力奖励
 */
public interface CenterAddContract {

    interface View extends IView {
        /** The user's level arrived (CenterAddPresenter.getUserLevelBean). */
        void notifyUserLevelInfo();

        /** The wallet's total in BTC, 8 decimals. */
        void notifyTotalBtc(String sum);

        /** The mining profit in USDT, or "" when it is zero. */
        void notifyMiningBtc(String sum);

        /** The activity list changed (CenterAddPresenter.getActivityBeanList). */
        void notifyActivity();

        /** The top tabs changed (CenterAddPresenter.getHomeTopTabBeanList). */
        void notifyTopBottomTab();

        /** The currencies waiting to be collected. */
        void notifyBlockCurrencyUnclaimedChange(List<BlockCurrencyUnclaimedBean> list);

        /** At least five power rewards. */
        void notifyPowerRewardDataChang(List<RewardBean> list);

        /** The currency shown by the view was collected. */
        void notifyCollectCurrencySuccess(android.view.View view, GetRewardReturnBean bean);
    }

    interface Presenter {
        void getReqUserLevelInfo();

        void getReqTotalBtcNum();

        void getReqMiningStatus();

        void getReqActivityData();

        void getReqHomeTopTabData();

        void getReqRewardData();

        void sendReqCollectCurrency(android.view.View view, String bId);

        void getTaskStrategy();
    }
}
