package com.valsalio.didi.main.forgetPwd.friendDetail;

import com.valsalio.didi.main.home.BaseView;
import com.valsalio.didi.model.GetRewardReturnBean;
import com.valsalio.didi.model.NewDevContentBean;

/**
 * 好友详情: 好友的动态 (分页, 按日期分组) 和可收取的能量奖励
 */
public interface FriendDetailContract {

    interface View extends BaseView {
        /** The events list changed; hasNext while further pages remain. */
        void notifyNewDevAdapterDataChang(boolean hasNext);

        /** The friend's rewards arrived (FriendDetailPresenter.getPowerRewardList). */
        void notifyPowerRewardDataChang();

        /** Collecting the reward shown by [view] worked: what was collected. */
        void notifyCollectCurrencySuccess(android.view.View view, GetRewardReturnBean bean);

        void notifyCollectCurrencyFail(android.view.View view, String msg);
    }

    interface Presenter {
        void sendReqNewDevData(boolean loadMore, String friendId);

        void getReqRewardData(String friendId);

        void sendReqStealCurrency(android.view.View getWaterView, String bId, String uId);

        int getCount();

        NewDevContentBean.RowsBean getItem(int position);
    }
}
