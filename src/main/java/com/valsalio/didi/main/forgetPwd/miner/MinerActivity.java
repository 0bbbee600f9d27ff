/*
 * Shows the user's level progress, invite code and a paged ranking of friends, with a header above
 * the list and a loading footer below it. initData shows cached user info, then asks the presenter
 * for level info, the invite code and the first rank page. The presenter answers through
 * notifyUserLevelInfo, getInviteCodeDataSuccess and notifyAdapterDataChang, and MinerAdapter reads
 * rows straight from the presenter. Scroll callbacks, isPageNext and isLoading together decide
 * when the next page is requested. Returns from the friend screen and the share chooser are both
 * handled in onActivityResult.
 */
package com.valsalio.didi.main.forgetPwd.miner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.BaseResponse;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.forgetPwd.friendDetail.FriendDetailActivity;
import com.valsalio.didi.main.home.BaseActivity;
import com.valsalio.didi.main.home.BaseListAdapter;
import com.valsalio.didi.model.InviteCodeBean;
import com.valsalio.didi.model.RankBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.model.UserLevelBean;
import com.valsalio.didi.utils.DialogUtil;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.TitleBarView;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.rxbus2.RxBus;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

/**
 * 挖矿界面
 */

public class MinerActivity extends BaseActivity<MinerPresenter> implements MinerContract.View, View.OnClickListener {
    private TitleBarView tbvMiner;

    private CircleImageView civIcon;
    private ImageView ivLevel;
    private TextView tvName;
    private TextView tvLevel;
    private TextView tvStartEndLevel;
    private TextView tvStartLevel;
    private ProgressBar pbLevel;
    private TextView tvEndLevel;
    private TextView tvInviteCode;
    private TextView tvInviteNumber;
    private TextView tvBindInvite;
    private ListView lvMiner;
    /**
     * Request code for the share chooser; any return with it triggers the share-success post.
     */
    private final int REQUEST_SHARE_SUCCESS_CODE = 400;

    private MinerAdapter adapter;
    private View footView;
    /**
     * Set from the invite data; while true, the bind button does nothing.
     */
    private boolean isBindedInvite = false;
    private ImageView ivLoading;
    private Animation ImageRotateAnimation;
    /**
     * lastVisibleItem and totalItemCounts are written in onScroll and compared in
     * onScrollStateChanged to detect the bottom of the list.
     */
    private int lastVisibleItem = -1;//最后可见的item
    private int totalItemCounts = -1;//总条目数
    /**
     * Set from the has-more flag of each rank response.
     */
    private boolean isPageNext = false;//判断是否请求下一页
    /**
     * Blocks a second page request until notifyAdapterDataChang clears it.
     */
    private boolean isLoading = false;//判断是否在加载中

    @Override
    protected MinerPresenter createPresenter() {
        return new MinerPresenter(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparentForImageView(MinerActivity.this, null);
        tbvMiner = findViewById(R.id.tbv_miner);

        lvMiner = findViewById(R.id.lv_miner);
        View headerView = View.inflate(mContext, R.layout.header_list_miner, null);
        civIcon = headerView.findViewById(R.id.civ_icon);
        tvName = headerView.findViewById(R.id.tv_name);
        ivLevel = headerView.findViewById(R.id.iv_level);
        tvLevel = headerView.findViewById(R.id.tv_level);
        tvStartEndLevel = headerView.findViewById(R.id.tv_start_end_level);
        tvStartLevel = (TextView) headerView.findViewById(R.id.tv_start_level);
        pbLevel = headerView.findViewById(R.id.pb_level);
        tvEndLevel = headerView.findViewById(R.id.tv_end_level);
        tvInviteCode = headerView.findViewById(R.id.tv_invite_code);
        tvInviteNumber = headerView.findViewById(R.id.tv_invite_number);
        tvBindInvite = headerView.findViewById(R.id.tv_bind_invite);
        tvBindInvite.setOnClickListener(this);
        headerView.findViewById(R.id.tv_start_invite).setOnClickListener(this);
        // The header is added as not selectable, so list positions are shifted by one from adapter
        // rows.
        lvMiner.addHeaderView(headerView, null, false);
        lvMiner.setHeaderDividersEnabled(false);

        footView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_loading, null);
        ivLoading = footView.findViewById(R.id.iv_loading);
        //旋转动画 匀速
        LinearInterpolator lin = new LinearInterpolator();
        // The rotation runs only while the footer is visible: it starts on a page request and is
        // cleared when data arrives.
        ImageRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        ImageRotateAnimation.setInterpolator(lin);
        // The footer stays hidden until a next-page load begins.
        footView.setVisibility(View.GONE);
        lvMiner.addFooterView(footView);

        adapter = new MinerAdapter();
        lvMiner.setAdapter(adapter);

    }

    /**
     * Row icon of the friend opened with request code 100; it is hidden once that screen returns.
     */
    ImageView getPowerImg;

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_copy).setOnClickListener(this);
        lvMiner.setOnItemClickListener((adapterView, view, i, l) -> {
            // Position 0 is the header and position count+1 is the footer; e.g. with 5 rows, a tap
            // at 6 gives i-1 of 5, which fails the check.
            if (i > 0 && i - 1 < adapter.getCount()) {
                RankBean.RowsBean rowsBean = (RankBean.RowsBean) adapter.getItem(i - 1);
                String friendId = rowsBean.getUserId();
                // Tapping your own row opens nothing.
                if (!friendId.equals(SpUtil.getUserId())) {
                    getPowerImg = view.findViewById(R.id.iv_get_power);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", rowsBean.getNickName());
                    bundle.putString("userId", friendId);
                    startActivityForResult(FriendDetailActivity.class, bundle, 100);
                }
            }
        });
        lvMiner.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index just past the last visible view; both values count the header and footer.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                totalItemCounts = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The list is at the bottom when the two values match, e.g. first 8, visible 5,
                // total 13. This is checked only once scrolling stops.
                if (totalItemCounts == lastVisibleItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoading) {
                        if (isPageNext) {//请求下一页
                            isLoading = true;
                            footView.setVisibility(View.VISIBLE);
                            ivLoading.startAnimation(ImageRotateAnimation);
                            // Passes true so the presenter appends the next page instead of
                            // restarting.
                            mPresenter.sendReqFriendsRankPower(true);
                        } else {
                            // Reached at the bottom when the last response said no more pages
                            // remain.
                            ToastUtil.show(mContext, getString(R.string.no_more_data));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        tbvMiner.setTitle(this, true, getResources().getString(R.string.miner), null);
        tbvMiner.setImgBtnBack(R.drawable.ic_white_btn_back);
        tbvMiner.setTvTitleColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void initData() {
        // Any failure reading the stored user is swallowed, so the requests below still run.
        try {
            UserBean userBean = SpUtil.readUserBean();
            GlideUtils.loadMyHeadImg(userBean.getHeadImg(), civIcon);
            tvName.setText(userBean.getNickName());
            tvLevel.setText(userBean.getLevel());
        } catch (Exception e) {
        }

        mPresenter.getReqUserLevelInfo();
        mPresenter.getInviteCodeData();
        mPresenter.sendReqFriendsRankPower(false);
    }

    /**
     * 展示用户信息
     */
    private void setUserInfo() {
        InviteCodeBean inviteCodeBean = mPresenter.getInviteCodeBean();
        // A referrer id of "0" is treated as unbound.
        isBindedInvite = !inviteCodeBean.getReferrerId().equals("0");
        tvBindInvite.setText(isBindedInvite ? R.string.binded_invite : R.string.bind_invite);
        tvInviteCode.setText(inviteCodeBean.getInviteCode());
    }

    public void setPos() {
        // Reset so repeated level updates don't add to the previous offset.
        currentPosition = 0;
        // Unspecified specs measure the label at its natural width, which is used below as the
        // threshold t.
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvStartEndLevel.measure(specWidth, specHeight);
        final int t = tvStartEndLevel.getMeasuredWidth();
        ViewTreeObserver observer = pbLevel.getViewTreeObserver();
        // The bar's width is known only after layout, so the offset is computed in a layout
        // listener that removes itself after the first call.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取到控件宽后不再监听
                pbLevel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pdWidth = pbLevel.getWidth();
                // Offset in pixels is proportional to progress; e.g. progress 30 of max 120 on a
                // 400 px bar gives 100.
                float ppwidth = (float) pbLevel.getProgress() / pbLevel.getMax() * pdWidth;
                // The compound assignment truncates the float to an int.
                currentPosition += ppwidth;
                // When the offset is under half the label width, the label keeps its laid-out
                // position.
                if (currentPosition < t / 2) {
                    return;
                }
                tvStartEndLevel.setTranslationX(currentPosition);
            }
        });
    }

    int pdWidth;
    int currentPosition;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                // Copies the displayed invite code; the toast appears only when a clipboard
                // service is returned.
                String ss = tvInviteCode.getText().toString().trim();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", ss);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.show(this, getString(R.string.copy_success));
                }
                break;
            case R.id.tv_start_invite:
                String s = tvName.getText().toString();
                // The share link carries the invite code and the URL-encoded stored nickname.
                String url = WebHelper.checkParam("/#/invite/personal?inviteCode=") + tvInviteCode.getText().toString().trim()
                        + "&category=fgg&nickName=" + URLEncoder.encode(SpUtil.readUserBean().getNickName());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The format string takes the displayed name twice, then the link.
                intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.di_invitation_or_friends_share_content), s, s, url));
                // Started for a result so onActivityResult can post the share-success request on
                // return.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.share)), REQUEST_SHARE_SUCCESS_CODE);
                break;
            case R.id.tv_bind_invite:
                // Binding is offered only while no referrer is bound.
                if (!isBindedInvite) {
                    DialogUtil.showDialogSixNumber(this, getString(R.string.bind_invite), new DialogUtil.OnBtnListener() {
                        @Override
                        public void onBtnConfirm(Object object) {
                            // The dialog hands back the entered code as an Object.
                            String s = (String) object;
                            mPresenter.sendReqInviteBind(s);
                        }

                        @Override
                        public void onBtnCancel(Object object) {

                        }
                    });
                }
                break;
        }
    }


    @Override
    public void notifyUserLevelInfo(UserLevelBean bean) {
        tvLevel.setText(bean.getUserLevelName());
        tvStartEndLevel.setText(bean.getUserPower() + "/" + bean.getUpPower());
        tvStartLevel.setText(bean.getUserLevelName());
        tvEndLevel.setText(bean.getUpLevelName());
        // Max is set before progress because ProgressBar clamps progress to the current max.
        pbLevel.setMax(bean.getUpPower());
        pbLevel.setProgress(bean.getUserPower());
        // Repositions the power label over the bar after the new values are set.
        setPos();
    }

    @Override
    public void notifyAdapterDataChang(int sumNumber, boolean isNext) {
        // Called on every rank response. It resets the footer and loading state, stores the
        // has-more flag, then rebinds rows from the presenter.
        tvInviteNumber.setText("(" + sumNumber + ")");
        isPageNext = isNext;
        footView.setVisibility(View.GONE);
        ivLoading.clearAnimation();
        isLoading = false;
        adapter.setListData();
    }

    /**
     * 获取分享码成功
     */
    @Override
    public void getInviteCodeDataSuccess() {
        setUserInfo();
    }

    /**
     * 绑定邀请码成功
     */
    @Override
    public void notifyInviteBindSuccess(String inviteId) {
        // Reloads level info and the first rank page, since binding can change both.
        mPresenter.getReqUserLevelInfo();
        mPresenter.sendReqFriendsRankPower(false);
        // Flips the flag instead of re-reading invite data. It was false when the dialog was
        // offered, so this marks it bound.
        isBindedInvite = !isBindedInvite;
        tvBindInvite.setText(isBindedInvite ? R.string.binded_invite : R.string.bind_invite);
        // Reports the bind as a tracked analytics event carrying the invite id.
        AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        adjustEvent.addPartnerParameter("bind", inviteId);
        Adjust.trackEvent(adjustEvent);
        ToastUtil.show(this, getString(R.string.bind_success));
        // Publishes 101 on the default bus for subscribers elsewhere.
        RxBus.getDefault().send(101);
    }

    @Override
    public void dismissLoading() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The remembered icon is hidden on any return from the friend screen, whatever the result
        // code.
        if (requestCode == 100 && getPowerImg != null) {
            getPowerImg.setVisibility(View.GONE);
            getPowerImg = null;
        }
        // Posted whatever the chooser's result code. The response and errors are ignored, and the
        // subscription ends when the screen is destroyed.
        if (requestCode == REQUEST_SHARE_SUCCESS_CODE) {//发送分享成功请求
            ApiService iPhoneApi = RetrofitClient.Companion.get().getRetrofit().create(ApiService.class);
            iPhoneApi.postShareSuccess("2001").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))//绑定生命周期，界面销毁时取消订阅
                    .subscribe(new DefaultObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse modelBaseModel) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    private class MinerAdapter extends BaseListAdapter<RankBean.RowsBean> {
        public void setListData() {
            // Rows come from the presenter's rank list; no separate copy is kept here.
            setData(mPresenter.getFriendRankList());
            notifyDataSetChanged();
        }

        public void setClearData() {
            setData(null);
            notifyDataSetChanged();
        }

        @Override
        protected BaseListAdapter<RankBean.RowsBean>.ViewHolder onCreateViewHolder(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_friend, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<RankBean.RowsBean>.ViewHolder h, int position) {
            ViewHolder holder = (ViewHolder) h;
            RankBean.RowsBean rowsBean = (RankBean.RowsBean) getItem(position);
            GlideUtils.loadDontAnimate(rowsBean.getHeadImg(), holder.civFriendIcon);
            holder.tvNickname.setText(rowsBean.getNickName());
            // The level icon comes from GetLevelImg for the row's level.
            Drawable drawable = ContextCompat.getDrawable(mContext, GetLevelImg.getLevelResourcesImg(rowsBean.getUserLevel()));
            holder.tvLv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.tvLv.setText(rowsBean.getLevelName());
            holder.tvPower.setText(rowsBean.getPower());
            // This is the icon that onActivityResult hides after the friend screen returns.
            holder.ivGetPower.setVisibility(rowsBean.isSteals() ? View.VISIBLE : View.GONE);
        }

        private class ViewHolder extends BaseListAdapter<RankBean.RowsBean>.ViewHolder {
            private CircleImageView civFriendIcon;
            private TextView tvNickname;
            private TextView tvLv;
            private TextView tvPower;
            private ImageView ivGetPower;

            /**
             * Looks up the row views once for each inflated item.
             */
            private ViewHolder(View itemView) {
                super(itemView);
                civFriendIcon = itemView.findViewById(R.id.civ_friend_icon);
                tvNickname = itemView.findViewById(R.id.tv_nickname);
                tvLv = itemView.findViewById(R.id.tv_lv);
                tvPower = itemView.findViewById(R.id.tv_power);
                ivGetPower = itemView.findViewById(R.id.iv_get_power);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_miner;
    }

}
