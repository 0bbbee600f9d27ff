/*
 * A home-screen header that inflates home_top and shows the user's head image, level, power,
 * balance and mining amount. It also shows a list of activity banners, four configurable shortcut
 * tabs, and a rocket view that sums unclaimed rewards. The hosting fragment pushes data in through
 * the set methods, and every navigation starts through that fragment, so setFragment must be
 * called before taps or setViewStatusBar; onClick returns early while it is null. Logged in means
 * SpUtil holds a non-empty user id, and taps that need a user send logged-out users to
 * LoginActivity. Banner taps, and tab taps that reach the end of their handler, are reported to
 * Adjust.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.base.mvp.BaseMVPFragment;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.forgetPwd.bi.TaskActivity;
import com.valsalio.didi.main.forgetPwd.miner.MinerActivity;
import com.valsalio.didi.main.home.BlockCurrencyUnclaimedBean;
import com.valsalio.didi.main.login.LoginActivity;
import com.valsalio.didi.main.me.InvitationFriendActivity;
import com.valsalio.didi.main.me.info.InfoActivity;
import com.valsalio.didi.model.BannerBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.model.UserLevelBean;
import com.valsalio.didi.utils.BigDecimalUtl;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 首页我的信息布局
 */
public class TopMyMsgView extends LinearLayout implements View.OnClickListener {
    private CircleImageView civIcon;
    private TextView tvBtc;
    private LinearLayout llMiningBtc;
    private TextView tvMiningBtc;
    private TextView tvLogin;
    private TextView tvLevel;
    private TextView tvPower;
    private ListView lvActivity;
    private RelativeLayout desRlMyMsg;
    /**
     * Backs lvActivity; setActivityList replaces its whole list at once.
     */
    private ActivityAdapter activityAdapter;
    /**
     * Kept for string lookups, animation loading and the intents built in the click handlers.
     */
    private Context context;
    private View viewStatusbar;

    /**
     * Each shortcut tab is an icon, a label and a container. setBottomTabList fills the tabs in
     * the order 2, 3, 5, 4.
     */
    private ImageView ivTopTab3;
    private TextView tvTopTab3;
    private LinearLayout llTopTab3;

    private ImageView ivTopTab2;
    private TextView tvTopTab2;
    private LinearLayout llTopTab2;

    private ImageView ivTopTab5;
    private TextView tvTopTab5;
    private LinearLayout llTopTab5;

    private ImageView ivTopTab4;
    private TextView tvTopTab4;
    private LinearLayout llTopTab4;
    private ImageView ivHelp;

    public TopMyMsgView(Context context) {
        this(context, null);
    }

    public TopMyMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initView, because initView looks up the inflated
     * children. initEvent then relies on those fields being non-null.
     */
    public TopMyMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.home_top, this);
        initView();
        initEvent();
    }

    /**
     * Declared as BaseFragment but set from a BaseMVPFragment. It supplies the activity and the
     * startActivity calls for every navigation in this view.
     */
    private BaseFragment fragment;
    public void setFragment(BaseMVPFragment fragment){
        this.fragment = fragment;
    }

    private TextView tvDigging;

    private void initView() {
        ivStar = findViewById(R.id.iv_star);
        civIcon = (CircleImageView) findViewById(R.id.civ_icon);
        tvBtc = (TextView) findViewById(R.id.tv_btc);
        desRlMyMsg = (RelativeLayout) findViewById(R.id.des_rl_my_msg);
        llMiningBtc = (LinearLayout) findViewById(R.id.ll_mining_usdt);
        tvMiningBtc = (TextView) findViewById(R.id.tv_mining_usdt);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLevel = (TextView) findViewById(com.vonechain.zhiyun.R.id.tv_level);
        tvPower = (TextView) findViewById(R.id.tv_power);
        tvDigging = (TextView) findViewById(R.id.tv_digging);
        ivHelp = (ImageView) findViewById(R.id.iv_help);
        rocket = findViewById(R.id.rocket);
        lvActivity = (ListView) findViewById(R.id.lv_activity);
        viewStatusbar = findViewById(R.id.view_statusbar);
        tvTopTab2 = findViewById(R.id.tv_top_tab_2);
        tvTopTab3 = findViewById(R.id.tv_top_tab_3);
        tvTopTab5 = findViewById(R.id.tv_top_tab_5);
        tvTopTab4 = findViewById(R.id.tv_top_tab_4);
        ivTopTab2 = findViewById(R.id.iv_top_tab_2);
        llTopTab2 = findViewById(R.id.ll_top_tab_2);
        ivTopTab3 = findViewById(R.id.iv_top_tab_3);
        llTopTab3 = findViewById(R.id.ll_top_tab_3);
        ivTopTab5 = findViewById(R.id.iv_top_tab_5);
        llTopTab5 = findViewById(R.id.ll_top_tab_5);
        ivTopTab4 = findViewById(R.id.iv_top_tab_4);
        llTopTab4 = findViewById(R.id.ll_top_tab_4);

        activityAdapter = new ActivityAdapter();
        lvActivity.setAdapter(activityAdapter);

        // Opens a fixed test page in MyWebViewActivity with an empty title. Like the other
        // handlers, it needs fragment to be set.
        findViewById(R.id.tv_test_activity).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", "");
                bundle.putString("url", "http://test.m.example:7033/#/test");
                Intent intent = new Intent(fragment.getActivity(), MyWebViewActivity.class);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            }
        });

        // Loaded once here and reused by every call to setStarStartAnimation.
        alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.star_alpha_animation);
    }
    /**
     * ImmersionBar is bound to the fragment and given viewStatusbar as its status bar view, so
     * fragment must be set before this call.
     */
    public void setViewStatusBar(Boolean isShow) {
        viewStatusbar.setVisibility(isShow ? VISIBLE : GONE);
        ImmersionBar mImmersionBar = ImmersionBar.with(fragment);
        mImmersionBar.statusBarView(viewStatusbar);
        mImmersionBar.init();
    }
    private Animation alphaAnimation;
    private ImageView ivStar;
    /**
     * Starts the star's alpha animation only when none is attached, so repeated calls do not
     * restart it from the beginning.
     */
    public void setStarStartAnimation() {
        if (alphaAnimation!=null) {
            Animation lastAnimation = ivStar.getAnimation();
            if(lastAnimation==null) {
                ivStar.startAnimation(alphaAnimation);
            }
        }

    }
    /**
     * Clears an attached animation; when none is attached, this does nothing.
     */
    public void setStopStartAnimation() {
        Animation lastAnimation = ivStar.getAnimation();
        if(lastAnimation!=null) {
            ivStar.clearAnimation();
        }

    }
    private int msgNum = 0;


    private void initEvent() {
        civIcon.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        tvBtc.setOnClickListener(this);
        tvTopTab2.setOnClickListener(this);
        tvTopTab3.setOnClickListener(this);
        tvTopTab4.setOnClickListener(this);
        tvTopTab5.setOnClickListener(this);

        findViewById(R.id.ll_mining_area).setOnClickListener(this);
        // Looks up the BannerBean at the tapped position, logs the Adjust event, then opens the
        // banner's link path in MyWebViewActivity with the banner title as the page title.
        lvActivity.setOnItemClickListener((parent, view, position, id) -> {
            BannerBean bannerBean = (BannerBean) activityAdapter.getItem(position);
            Adjust.trackEvent(new AdjustEvent("8a18yw"));

            Bundle bundle = new Bundle();
            String title = bannerBean.getTitle();
            String linkPath = bannerBean.getLinkPath();
            bundle.putString("webViewTitle", title);
            bundle.putString("url", linkPath);
            Intent intent = new Intent(this.fragment.getActivity(), MyWebViewActivity.class);
            intent.putExtras(bundle);
            this.fragment.startActivity(intent);

        });
    }


    /**
     * A logged-in user goes to the given class, or nowhere if it is null. A logged-out user goes
     * to LoginActivity whatever class was passed.
     */
    public void isLoginAndJumpActivity(Class<?> mineCenterInfoActivityClass) {
        boolean isLogined = !SpUtil.getUserId().isEmpty();
        if (isLogined) {
            if (mineCenterInfoActivityClass != null) {
                fragment.startActivity(new Intent(fragment.getActivity(), mineCenterInfoActivityClass));
            }
        } else {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // The listeners attached in initEvent can fire before setFragment has run; returning here
        // avoids starting activities without a host.
        if (fragment == null) return;
        // Only the head image and the help icon have cases. The balance, tab labels and mining
        // area are also registered in initEvent, but their taps reach the default branch and do
        // nothing.
        switch (v.getId()) {

            case R.id.civ_icon:
                isLoginAndJumpActivity(InfoActivity.class);
                break;
            case R.id.iv_help:
                {
                    Bundle bundle2 = new Bundle();
                    String title1 = context.getString(R.string.community_strategy);
                    // The url is a bare path, passed as is under the url key. Request code 10 lets
                    // the fragment recognise the result.
                    String path1 = "/#/staticpage/strategy";
                    bundle2.putString("webViewTitle", title1);
                    bundle2.putString("url", path1);
                    fragment.startActivityForResult(MyWebViewActivity.class, bundle2, 10);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the saved user's head image when a user is stored and shows the login prompt only when
     * the user id is empty. It also resets the digging label to the loading text.
     */
    public void setUserName() {
        UserBean userBean = SpUtil.readUserBean();
        if (userBean != null) {
            String headImg = userBean.getHeadImg();
            GlideUtils.loadMyHeadImg(headImg, civIcon);
        }
        tvLogin.setVisibility(SpUtil.getUserId().isEmpty() ? VISIBLE : GONE);
        tvDigging.setText(R.string.loading);
    }

    /**
     * Null hides both level and power. Otherwise both are shown: the level with an "Lv" prefix and
     * the power with a leading space. For example, level 3 and power 120 show Lv3 and " 120".
     */
    public void setUserLevel(UserLevelBean userLevelBean) {
        if (userLevelBean == null) {
            tvLevel.setVisibility(GONE);
            tvPower.setVisibility(GONE);
        } else {
            if (tvLevel.getVisibility() == GONE) {
                tvLevel.setVisibility(VISIBLE);
            }
            if (tvPower.getVisibility() == GONE) {
                tvPower.setVisibility(VISIBLE);
            }
            tvLevel.setText("Lv" + userLevelBean.getUserLevel());
            tvPower.setText(" " + userLevelBean.getUserPower());
        }
    }

    /**
     * Null hides the balance. Otherwise the string is parsed only to check for NaN: "NaN" shows
     * "--", and any other number shows the original string unchanged. A string that is not a
     * number makes Double.valueOf throw NumberFormatException.
     */
    public void setTotalBtc(String btc) {
        if (btc == null) {
            tvBtc.setVisibility(GONE);
        } else {
            Double aDouble = Double.valueOf(btc);
            tvBtc.setText(aDouble.isNaN() ? "--" : btc);
            tvBtc.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty hides the mining row. Otherwise the value is shown with exactly four decimals,
     * using a dot as the separator, so "0.5" shows 0.5000 and "1.23456" shows 1.2346.
     */
    public void setMiningBtc(String btc) {
        if (btc == null || btc.isEmpty()) {
            llMiningBtc.setVisibility(GONE);
        } else {
            llMiningBtc.setVisibility(VISIBLE);
            tvMiningBtc.setText(String.format(Locale.ENGLISH, "%.4f", Double.valueOf(btc)));
        }
    }

    public void setActivityList(List<BannerBean> bannerBeans) {
        activityAdapter.setActivityList(bannerBeans);
    }

    private RocketView rocket;

    /**
     * Sums over all beans and hands the four totals to the rocket. Null or empty input returns
     * early and leaves the rocket unchanged. Any exception, for example a bean with a null
     * currency, is printed and also leaves the rocket unchanged.
     */
    public void setUnclaimed(List<BlockCurrencyUnclaimedBean> beans) {
        try {
            if (beans == null || beans.isEmpty()) {
                return;
            }
            // totalAllbtc collects the total amounts and totalAllusdt the received amounts, summed
            // over beans of every currency.
            String totalAllusdt = "0.0000";
            String totalAllbtc = "0.0000";
            int totalQty = 0;
            int totalFreezingQty = 0;
            for (int i = 0; i < beans.size(); i++) {
                BlockCurrencyUnclaimedBean bean = beans.get(i);
                String totalAmount = bean.getTotalAmount();
                String receivedAmount = bean.getReceivedAmount();
                String currency = bean.getCurrency();
                // For BTC only, both amounts are multiplied by WaterView.HUNDRED_MILLION before
                // they are added; other currencies are added unscaled.
                if (currency.equals("BTC")) {
                    totalAmount = BigDecimalUtl.mul(totalAmount, WaterView.HUNDRED_MILLION.toPlainString()).toPlainString();
                    receivedAmount = BigDecimalUtl.mul(receivedAmount, WaterView.HUNDRED_MILLION.toPlainString()).toPlainString();
                }
                // stripTrailingZeros keeps the running string short, so 0.0000 plus 1.50 becomes
                // 1.5 rather than 1.5000.
                totalAllbtc = BigDecimalUtl.add(totalAllbtc, totalAmount).stripTrailingZeros().toPlainString();
                totalAllusdt = BigDecimalUtl.add(totalAllusdt, receivedAmount).stripTrailingZeros().toPlainString();
                totalQty += bean.getTotalQty();
                // totalFreezingQty sums getReceivedQty, while totalQty sums getTotalQty.
                totalFreezingQty += bean.getReceivedQty();
            }
            // The arguments go in the order received quantity, received amount sum, total amount
            // sum, total quantity.
            rocket.updateView(totalFreezingQty, totalAllusdt, totalAllbtc, totalQty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills at most four tabs by position: item 0 to tab 2, item 1 to tab 3, item 2 to tab 5, item
     * 3 to tab 4. Extra items are ignored, and tabs beyond the list's size keep whatever they
     * showed before.
     */
    public void setBottomTabList(List<BannerBean> bannerBeans) {
        int size = bannerBeans.size();

        if(size>=1){
            BannerBean bannerBean = bannerBeans.get(0);
            setTabInfo(bannerBean,tvTopTab2,ivTopTab2,llTopTab2);
        }
        if(size>=2){
            BannerBean bannerBean = bannerBeans.get(1);
            setTabInfo(bannerBean,tvTopTab3,ivTopTab3,llTopTab3);
        }
        if(size>=3){
            BannerBean bannerBean = bannerBeans.get(2);
            setTabInfo(bannerBean,tvTopTab5,ivTopTab5,llTopTab5);
        }
        if(size>=4){
            BannerBean bannerBean = bannerBeans.get(3);
            setTabInfo(bannerBean,tvTopTab4,ivTopTab4,llTopTab4);
        }
    }

    /**
     * Sets the label and icon and replaces the container's click listener with one bound to this
     * banner, so calling setBottomTabList again rebinds each tab to its new item.
     */
    private void setTabInfo(final BannerBean bannerBean, TextView tvTopTab, ImageView ivTopTab, LinearLayout llTopTab) {

        String title = bannerBean.getTitle();
        String imgPath = bannerBean.getImgPath();
        tvTopTab.setText(title);
        GlideUtils.loadDontAnimate(imgPath,ivTopTab);
        llTopTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab with no link path does nothing when tapped.
                if (bannerBean.getLinkPath() == null) {
                    return;
                }
                // The link path picks the target: the listed app: values open native screens, and
                // any other value is opened as a web page.
                switch (Objects.requireNonNull(bannerBean.getLinkPath())) {
                    case "app:mission":
                    {
                        // The mission screen needs a user. A logged-out tap goes to login and
                        // returns before the Adjust event is logged.
                        boolean isLogined = !SpUtil.getUserId().isEmpty();
                        if (!isLogined){
                            //前去登录
                            fragment.startActivity(new Intent(context,LoginActivity.class));
                            return;
                        }
                        String powerValue = tvPower.getText().toString().trim();
                        // Keeps the text after the last space of the power label written by
                        // setUserLevel, so " 120" yields 120. With no space in the label, the
                        // whole text is kept.
                        powerValue = powerValue.substring(powerValue.lastIndexOf(" ") + 1);
                        Intent intent = new Intent(context, TaskActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("power", powerValue);
                        intent.putExtras(bundle);
                        // The same bundle is attached as intent extras and also passed as the
                        // second argument to startActivity.
                        fragment.startActivity(intent,bundle);
                    }
                        break;
                    case "app:friend":
                    // app:friend falls through to the same login-checked MinerActivity jump as
                    // app:miner.
                    case "app:miner":
                        //跳转礦工
                        isLoginAndJumpActivity(MinerActivity.class);
                        break;
                    case "app:invite":
                        //跳转邀请好友
                        fragment.startActivity(new Intent(context,InvitationFriendActivity.class));
                        break;
                    default:
                    {
                        //跳转web
                        Bundle bundle = new Bundle();

                        // No webViewTitle is put here, unlike in the banner list click.
                        bundle.putString("url", bannerBean.getLinkPath());
                        Intent intent = new Intent(fragment.getActivity(), MyWebViewActivity.class);
                        intent.putExtras(bundle);
                        fragment.startActivity(intent);
                    }
                    break;
                }
                // Runs after the switch, so both early returns above skip it.
                Adjust.trackEvent(new AdjustEvent("8a18yw"));

            }
        });
    }

    /**
     * Returns the des_rl_my_msg container rather than tvBtc.
     */
    public RelativeLayout getTvBtcTextView() {

        return desRlMyMsg;
    }

    /**
     * List adapter over BannerBean items that shows only each banner's image.
     */
    private class ActivityAdapter extends BaseAdapter {

        private List<BannerBean> activityList;

        public void setActivityList(List<BannerBean> activityList) {
            this.activityList = activityList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows before setActivityList is
            // called.
            return activityList == null ? 0 : activityList.size();
        }

        @Override
        public Object getItem(int position) {
            return activityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when there is no convertView to recycle. Its ViewHolder
                // is stored as the tag, so findViewById runs once per new row.
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_activity, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BannerBean bannerBean = (BannerBean) getItem(position);
            GlideUtils.loadDontAnimate(bannerBean.getImgPath(), holder.ivActivity);

            return convertView;
        }

        private class ViewHolder {
            private ImageView ivActivity;

            public ViewHolder(View rootView) {
                ivActivity = (ImageView) rootView.findViewById(R.id.iv_activity);
            }
        }
    }
}
