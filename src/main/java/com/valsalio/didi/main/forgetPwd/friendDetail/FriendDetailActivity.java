/*
 * Shows a friend's collectable rewards and a paged list of the friend's events. initData asks for
 * the rewards and the first page. The scroll listener asks for further pages when the list stops
 * at its last row, guarded by hasNext and loading, and notifyNewDevAdapterDataChang updates both.
 * A reward bubble is disabled when tapped, then removed or enabled again when the collect result
 * arrives. A successful collection sets RESULT_OK for the screen that opened this one.
 */
package com.valsalio.didi.main.forgetPwd.friendDetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.home.BaseActivity;
import com.valsalio.didi.main.home.BaseListAdapter;
import com.valsalio.didi.model.GetRewardReturnBean;
import com.valsalio.didi.model.NewDevContentBean;
import com.valsalio.didi.model.RewardBean;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.TitleBarView;

import java.util.List;

/**
 * 好友详情 (挖矿界面的好友排行进入, extras "name", "userId"): 好友可收取的能量奖励, 点一个即收取;
 * 下面是好友的动态, 按日期分组, 滑到底部加载下一页
 */
public class FriendDetailActivity extends BaseActivity<FriendDetailPresenter> implements FriendDetailContract.View {
    /**
     * Read from the extras "userId" and "name"; friendId goes with every presenter request.
     */
    private String friendId;
    private String friendName;
    private LinearLayout llRewards;
    private TextView tvNoReward;
    private ListView lvDev;
    private DevAdapter adapter;
    /**
     * hasNext comes from the last page reply. loading is set before each page request and cleared
     * when the list is updated, so the scroll listener does not ask again while a page is pending.
     */
    private boolean hasNext;
    private boolean loading;

    @Override
    protected FriendDetailPresenter createPresenter() {
        return new FriendDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected void initView() {
        friendId = getIntent().getStringExtra("userId");
        friendName = getIntent().getStringExtra("name");
        llRewards = findViewById(R.id.ll_rewards);
        tvNoReward = findViewById(R.id.tv_no_reward);
        lvDev = findViewById(R.id.lv_friend_dev);
        adapter = new DevAdapter();
        lvDev.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        TitleBarView titleBar = findViewById(R.id.tbv_friend_detail);
        // A missing name gives an empty title.
        titleBar.setTitle(this, true, friendName == null ? "" : friendName, null);
    }

    @Override
    protected void initData() {
        mPresenter.getReqRewardData(friendId);
        // Set before the first request, so a scroll that stops during it does not ask for a second
        // page.
        loading = true;
        mPresenter.sendReqNewDevData(false, friendId);
    }

    @Override
    protected void initEvent() {
        lvDev.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows loaded, a stop with last visible position 19 (count - 1)
                // asks for the next page if one exists.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && hasNext && !loading) {
                    loading = true;
                    mPresenter.sendReqNewDevData(true, friendId);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void notifyNewDevAdapterDataChang(boolean hasNext) {
        this.hasNext = hasNext;
        loading = false;
        // The presenter's list is handed over on each update, then the rows are redrawn.
        adapter.setData(mPresenter.getNewDevBeanList());
        adapter.notifyDataSetChanged();
    }

    /** One bubble a reward ("3 POWER"); tapping it collects it from the friend. */
    @Override
    public void notifyPowerRewardDataChang() {
        // The bubbles are rebuilt from scratch. The empty text shows for a null or empty list.
        llRewards.removeAllViews();
        List<RewardBean> rewards = mPresenter.getPowerRewardList();
        tvNoReward.setVisibility(rewards == null || rewards.isEmpty() ? View.VISIBLE : View.GONE);
        if (rewards == null) {
            return;
        }
        for (RewardBean reward : rewards) {
            TextView bubble = (TextView) LayoutInflater.from(this).inflate(R.layout.item_friend_reward, llRewards, false);
            bubble.setText(reward.getCurrencyQuantity() + " " + reward.getCurrencyCode());
            bubble.setOnClickListener(v -> {
                // Disabled at once, so a second tap cannot send another collect request for the
                // same reward; notifyCollectCurrencyFail enables it again.
                v.setEnabled(false);
                mPresenter.sendReqStealCurrency(v, reward.getId(), friendId);
            });
            llRewards.addView(bubble);
        }
    }

    @Override
    public void notifyCollectCurrencySuccess(View view, GetRewardReturnBean bean) {
        // Removes the tapped bubble. When the last one is gone, the empty text shows again.
        llRewards.removeView(view);
        if (llRewards.getChildCount() == 0) {
            tvNoReward.setVisibility(View.VISIBLE);
        }
        if (bean != null) {
            ToastUtil.show(this, getString(R.string.friend_reward_collected, bean.getQuantity()));
        }
        // Set after any success, even when no bean came back.
        setResult(RESULT_OK);
    }

    @Override
    public void notifyCollectCurrencyFail(View view, String msg) {
        view.setEnabled(true);
        showError(msg == null ? "" : msg);
    }

    @Override
    public void dismissLoading() {
        closeLoadingDialog();
    }

    private class DevAdapter extends BaseListAdapter<NewDevContentBean.RowsBean> {
        @Override
        protected ViewHolder onCreateViewHolder(int position) {
            return new DevHolder(LayoutInflater.from(FriendDetailActivity.this).inflate(R.layout.list_item_friend_dev, null));
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<NewDevContentBean.RowsBean>.ViewHolder h, int position) {
            DevHolder holder = (DevHolder) h;
            NewDevContentBean.RowsBean row = (NewDevContentBean.RowsBean) getItem(position);
            // the date heads the first event of each day
            String date = mPresenter.getShowDatePositionMap().get(position);
            holder.tvDate.setVisibility(date == null ? View.GONE : View.VISIBLE);
            holder.tvDate.setText(date);
            holder.tvContent.setText(row.getContent());
            String time = row.getCreatedOn();
            // Only the part after the first space is shown, so a value like "day 12:30" shows
            // "12:30". A value without a space is shown whole.
            holder.tvTime.setText(time != null && time.contains(" ") ? time.substring(time.indexOf(' ') + 1) : time);
        }

        private class DevHolder extends BaseListAdapter<NewDevContentBean.RowsBean>.ViewHolder {
            final TextView tvDate;
            final TextView tvContent;
            final TextView tvTime;

            DevHolder(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tv_dev_date);
                tvContent = itemView.findViewById(R.id.tv_dev_content);
                tvTime = itemView.findViewById(R.id.tv_dev_time);
            }
        }
    }
}
