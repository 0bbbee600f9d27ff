/*
 * Lays out up to five floating reward drops at random non-overlapping spots, bobs them up and
 * down, and flies collected drops toward a target view. onSizeChanged computes six spots once;
 * setWaters then posts setDatas, which resets state, inflates one item per RewardBean (entries
 * past five wait in tempItem), assigns speeds and starts a 12 ms Handler loop that moves every
 * drop in mViews. Unripe drops run per-drop countdown timers, but only the timer at the head of
 * noRipe shows a countdown. Item clicks go to the caller's listener, whose result comes back
 * through handViewClick to either shrink the drop or remove it and refill its spot.
 */
package com.valsalio.didi.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsalio.didi.R;
import com.valsalio.didi.main.login.LoginActivity;
import com.valsalio.didi.model.GetRewardReturnBean;
import com.valsalio.didi.model.RewardBean;
import com.valsalio.didi.utils.DateUtil;
import com.valsalio.didi.utils.DeviceUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.UIUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class WaterView extends FrameLayout {
    /**
     * Upper bound of drops shown at once; saveXY generates one more spot than this, so six
     * coordinate pairs exist.
     */
    private final int sumShowNum = 5;
    /**
     * Parallel lists of top-left spots: entry i of saveX pairs with entry i of saveY, and
     * addWaterView places the i-th reward at that pair.
     */
    private List<Float> saveX = new ArrayList<>();
    private List<Float> saveY = new ArrayList<>();
    private Random mRandom = new Random();
    /**
     * Drops moved by setOffSet; task drops are inserted at index 0, others appended, and the
     * refill logic compares its size with five.
     */
    private List<View> mViews = new ArrayList<>();
    private int mChildViewRes = R.layout.water_item;
    private boolean isCancelAnimtion;
    private boolean isOpenAnimtion;
    private boolean isFirstNoRipe = true;//判断是否第一次未成熟币块

    public static final int REMOVE_DELAY_MILLIS = 2000;
    public static final int PROGRESS_DELAY_MILLIS = 12;

    private final float waterAlpha = 0.5f;
    /**
     * Unripe rewards in the order their timers were created; a timer whose reward id differs from
     * the head's keeps counting but never calls onTick, and MyCount.onFinish removes its reward
     * from here.
     */
    private List<RewardBean> noRipe = new ArrayList<>();
    /**
     * Live timers, stopped by reset, onStop and onDestroy.
     */
    private List<MyCount> myCountList = new ArrayList<>();

    /**
     * 水滴的浮动上下起伏速度
     */
    private List<Float> mSpds = Arrays.asList(.2f);
    private int childViewWidth;
    private int childViewHeight;
    /**
     * Largest top-left coordinates a drop may take: the view size minus the drop size, and for Y a
     * further 100 px margin.
     */
    private int maxX, maxY;
    private float x;
    private float y;
    private WaterItemOnClickListener itemOnClickListener;
    /**
     * Target from setEndPosition: toX is the end view's horizontal centre in window coordinates
     * and feeds the translationX of the fly-away animation.
     */
    private float toX, toY;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * One BTC is 100,000,000 satoshis; BTC quantities are multiplied by this before display.
     */
    public static final BigDecimal HUNDRED_MILLION = new BigDecimal("100000000");

    /**
     * Float loop: each WHAT_ADD_PROGRESS message moves every drop once and schedules the next 12
     * ms later, about 83 moves per second. The flag is checked before rescheduling, so setting
     * isCancelAnimtion ends the chain at the next message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (isCancelAnimtion) {
                return;
            }
            setOffSet();

            mHandler.sendEmptyMessageDelayed(WHAT_ADD_PROGRESS, PROGRESS_DELAY_MILLIS);


        }
    };
    /**
     * Quantity text for the item being built; addItem overwrites it on each call, so the countdown
     * callback captures its own copy.
     */
    private String tempQuantity = "";
    /**
     * Overflow rewards beyond the first five, taken front-first when a removed drop frees its
     * spot.
     */
    List<RewardBean> tempItem = new ArrayList<>();
    private static final int WHAT_ADD_PROGRESS = 0x01;
    /**
     * Maximum vertical drift in pixels from a drop's original_y, in either direction.
     */
    private static final int CHANGE_RANGE = 8;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(getContext());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Spots are generated only once, so later size changes keep the first positions and
        // limits. Example: a 1080x900 px view with a 165x195 px drop gives maxX 915 and maxY 900 -
        // 195 - 100 = 605.
        if (saveX.isEmpty() || saveY.isEmpty()) {
            maxX = w;
            maxY = h;
            Log.d("onSizeChangeddd", "max " + maxX + "maxY " + maxY);
            childViewWidth = DeviceUtil.dip2px(getContext(), 55);
            childViewHeight = DeviceUtil.dip2px(getContext(), 65);
            maxX -= childViewWidth;
            maxY = maxY - childViewHeight - 100;
            saveXY();
        }
        Log.d("onSizeChangeddd", "max " + maxX + "maxY " + maxY + "saveX " + saveX.size() + "saveY " + saveY.size());

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Empties the view before new data. Each timer is cancelled and then its onFinish is called
     * directly, which removes its reward from noRipe and runs the completion callback, setting
     * that reward's status to "-1". removeCallbacksAndMessages(null) drops every queued float
     * message, and clearing isOpenAnimtion lets startAnimation restart the loop.
     */
    private void reset() {
        isCancelAnimtion = true;
        isOpenAnimtion = false;
        isFirstNoRipe = true;
        for (int i = 0; i < mViews.size(); i++) {
            removeView(mViews.get(i));
        }
        mViews.clear();
        noRipe.clear();
        if (myCountList.size() != 0) {
            for (int i = 0; i < myCountList.size(); i++) {
                MyCount myCount = myCountList.get(i);
                myCount.cancel();
                myCount.onFinish();

            }
            myCountList.clear();
        }
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * The end position is recorded even for a null or empty list, in which case the current drops
     * stay untouched. The caller's list is shortened to five by addWaterView, and setDatas runs
     * later from the view's message queue.
     */
    public void setWaters(final List<RewardBean> waters, View endView, WaterItemOnClickListener itemOnClickListener) {
        setEndPosition(endView);
        if (waters == null || waters.isEmpty()) {
            return;
        }
        this.itemOnClickListener = itemOnClickListener;
        post(() -> setDatas(waters));

    }


    /**
     * reset sets isCancelAnimtion, so the flag must be cleared before the loop starts or the first
     * message would end it. An exception while building items, such as an unparsable quantity, is
     * printed and skips speeds and animation, leaving the items already added on screen without
     * floating.
     */
    private void setDatas(List<RewardBean> rewardBeans) {
        Log.d("RewardBean1", "------------------" + rewardBeans.size());

        Log.d("RewardBean1", "---------mViews---------" + mViews.size());
        try {

            if (mViews != null) {
                reset();
            }

            isCancelAnimtion = false;

            addWaterView(rewardBeans);

            setViewsSpd();

            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entries from index 5 onward are copied into tempItem and then removed from the caller's
     * list. Example: with eight rewards, three go to tempItem and three remove(5) calls leave
     * five. Each remaining reward i is placed at saveX[i], saveY[i], so saveXY must have produced
     * at least that many spots.
     */
    private void addWaterView(List<RewardBean> rewardBeans) {

        tempItem.clear();
        if (rewardBeans.size() > 5) {//如果条数超过了5条，就把第5以后的加入缓存临时集合
            for (int i = 5; i < rewardBeans.size(); i++) {
                tempItem.add(rewardBeans.get(i));
            }
            for (int i = 0; i < tempItem.size(); i++) {//把已添加的数据移除，保证原有集合长度为5或小于5
                if (rewardBeans.size() > 5) {
                    rewardBeans.remove(5);
                }
            }
        }

        // On the setDatas path reset has already emptied mViews; otherwise a full set of five is
        // dropped and a partial set keeps only its first view.
        if (mViews != null && !mViews.isEmpty()) {
            if (mViews.size() == 5) {
                mViews.clear();
            } else {
                View temp = mViews.get(0);
                mViews.clear();
                mViews.add(temp);
            }
        }

        for (int i = 0; i < rewardBeans.size(); i++) {
            addItem(rewardBeans.get(i), saveX.get(i), saveY.get(i));
        }
    }

    /**
     * The view's plain tag holds the RewardBean for handViewClick; R.string ids serve only as keys
     * for the direction, speed and original-Y tags.
     */
    private void addItem(RewardBean reward, float x, float y) {
        Log.d("additemView", "----ber" + mViews.size() + "---Currency--" + reward.getCurrencyCode());
        tempQuantity = "";
        final View item = mInflater.inflate(mChildViewRes, this, false);
        ImageView imageView = item.findViewById(R.id.iv_bg);
        TextView water_btc = item.findViewById(R.id.tv_water_btc);
        TextView water_currency_count = item.findViewById(R.id.tv_water_currency_count);
        TextView tv_task_name = item.findViewById(R.id.tv_task_name);
        item.setTag(reward);
        water_btc.setText(reward.getCurrencyCode());
        setWaterBg(imageView, reward);
        String currencyQuantity = reward.getCurrencyQuantity();
        // Example: "0.00012345" times 100,000,000 is 12345.00000000 and setScale(0) drops the zero
        // fraction; a non-zero digit past eight decimals makes setScale(0) throw
        // ArithmeticException.
        if (reward.getCurrencyCode().equals("BTC")) {//如果币种是BTC，要乘以1亿，并转换成聪单位
            BigDecimal cQuntiaty = new BigDecimal(currencyQuantity);
            tempQuantity = cQuntiaty.multiply(HUNDRED_MILLION).setScale(0).toPlainString() + getResources().getString(R.string.satoshis);

        } else {//其他币种取小数前四为要显示的点击浮动数字，如币种是ETH数量为237.3321...。则取237.3321
            // Keeps four digits after the dot: "237.33215" has its dot at index 3, so substring(0,
            // 8) gives "237.3321". With no dot, indexOf gives -1 and the first four characters are
            // taken; a string shorter than the end index makes substring throw.
            int i = currencyQuantity.indexOf(".");
            tempQuantity = currencyQuantity.substring(0, i + 5);
        }
        if (reward.getCode() == null || reward.getCode().isEmpty()) {//非任务水滴
            tv_task_name.setVisibility(GONE);
            switch (reward.getStatus()) {//根据水滴status设置不同的显示
                case "1":
                    Log.d("waterStatus", "--------未收币可被偷取------" + tempQuantity + "---" + isMainActivity());
                    water_currency_count.setText(tempQuantity);
                    water_btc.setAlpha(1f);
                    imageView.setAlpha(1f);
                    water_currency_count.setAlpha(1f);
                    break;
                case "10":
                    Log.d("waterStatus", "-------未收币不可偷取-------" + isMainActivity() + tempQuantity);
                    water_currency_count.setText(tempQuantity);
                    // Status "10" drops are dimmed except when the context's class name contains
                    // MainActivity.
                    imageView.setAlpha(isMainActivity() ? 1f : waterAlpha);
                    water_currency_count.setAlpha(isMainActivity() ? 1f : waterAlpha);
                    water_btc.setAlpha(isMainActivity() ? 1f : waterAlpha);
                    break;
                case "0":
                    long currentTime = DateUtil.getCurrentTime();
                    // life is the milliseconds from now until generateTime, which must parse as a
                    // long. Example: 90 minutes ahead gives 5,400,000, under the 86,400,000 limit,
                    // so a countdown starts; a zero or negative life makes start() finish at once.
                    long life = Long.parseLong(reward.getGenerateTime()) - currentTime;//水滴的生命=生成时间-当前时间
                    if (life > 24 * 60 * 60 * 1000) {//生成时间-当前时间>24小时，水滴为挖矿中，显示((正在挖矿))
                        water_btc.setAlpha(waterAlpha);
                        imageView.setAlpha(waterAlpha);
                        water_currency_count.setText(UIUtils.getString(R.string.in_mining));
                        water_currency_count.setAlpha(waterAlpha);
                    } else {
                        noRipe.add(reward);

                        final String quantity = tempQuantity;
                        // On completion the drop becomes status "-1", which the click switch sends
                        // to its default branch, and its quantity text and full opacity come back.
                        MyCount myCount = new MyCount(life, 1000, water_currency_count, reward, () -> {
                            reward.setStatus("-1");
                            water_btc.setAlpha(1f);
                            water_currency_count.setText(quantity);
                            water_currency_count.setAlpha(1f);
                            imageView.setAlpha(1f);
                        });
                        myCount.start();
                        myCountList.add(myCount);

                        Log.d("waterStatus", "-----未成熟---------");
                        imageView.setAlpha(waterAlpha);
                        // Only the first unripe drop since reset keeps the timer's text; later
                        // ones show the in-mining string until their reward reaches the head of
                        // noRipe, when their timer starts ticking and replaces it.
                        if (isFirstNoRipe) {

                            isFirstNoRipe = false;

                        } else {
                            water_currency_count.setText(UIUtils.getString(R.string.in_mining));
                        }
                    }
                    break;
                default:

                    water_currency_count.setText(tempQuantity);
                    water_btc.setAlpha(waterAlpha);
                    imageView.setAlpha(waterAlpha);
                    water_currency_count.setAlpha(waterAlpha);
                    break;
            }
            // The status is read at click time, so later changes to "10" by handViewClick or to
            // "-1" by a finished countdown take effect. For "1" and "0", an empty stored user id
            // opens LoginActivity instead.
            item.setOnClickListener(v -> {
                switch (reward.getStatus()) {
                    case "1":
                        if (SpUtil.getUserId().isEmpty()) {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            setOnClickItem(reward, v);
                        }
                        break;
                    case "0":
                        if (SpUtil.getUserId().isEmpty()) {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }
                        ToastUtil.show(mContext, UIUtils.getString(R.string.immature));
                        break;
                    case "10":
                        if (isMainActivity()) {
                            setOnClickItem(reward, v);
                        }
                        break;
                    case "2":
                        break;
                    default:
                        setOnClickItem(reward, v);
                        break;
                }
            });
        } else {
            // Task drops, those with a non-empty code, ignore status: task background, remark as
            // name, and every click forwarded.
            imageView.setImageResource(R.drawable.ic_draw_task_block_bg);
            water_currency_count.setText(tempQuantity);
            tv_task_name.setText(reward.getRemark());
            item.setOnClickListener(v -> setOnClickItem(reward, v));
        }
        // Random first direction; original_y is the centre of the drift band used by setOffSet.
        item.setTag(R.string.isUp, mRandom.nextBoolean());

        item.setX(x);
        item.setY(y);
        item.setTag(R.string.original_y, y);
        // Task drops go to the front of mViews, ahead of reward drops.
        if (reward.getCode() != null && !reward.getCode().isEmpty()) {
            mViews.add(0, item);
        } else {
            mViews.add(item);
        }

        Log.d("additemView", "----" + mViews.size() + "---Currency--" + reward.getCurrencyCode());

        addShowViewAnimation(item);
    }

    private void setWaterBg(ImageView imageView, RewardBean reward) {
        // Unlisted currency codes get the generic background.
        switch (reward.getCurrencyCode()) {
            case "BTC":
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_draw_btc_bg));
                break;
            case "EOS":
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_draw_eos_bg));
                break;
            case "ETH":
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_draw_eth_bg));
                break;
            case "IONC":
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_draw_ionc_bg));
                break;
            case "USDT":
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_draw_usdt_bg));
                break;
            default:
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_draw_other_bg));
                break;
        }
    }

    /**
     * The view is disabled only when a listener exists, so a second tap cannot fire until
     * handViewClick re-enables it.
     */
    private void setOnClickItem(RewardBean reward, View v) {
        if (itemOnClickListener != null) {
            itemOnClickListener.setItemOnClickListener(v, reward);
            v.setEnabled(false);//防止多次点击造成重复偷取
        }
    }

    public interface WaterItemOnClickListener {
        void setItemOnClickListener(View view, RewardBean reward);
    }


    /**
     * Needs a laid-out endView, since width and location are zero before layout. Example: window x
     * 600 and width 101 give toX = 600 + 50 = 650, by integer division.
     */
    public void setEndPosition(View endView) {
        int[] endViewLocation = new int[2];
        endView.getLocationInWindow(endViewLocation);
        toX = endViewLocation[0] + endView.getWidth() / 2;
        toY = endViewLocation[1];
    }


    public static final int ANIMATION_SHOW_VIEW_DURATION = 500;

    /**
     * 添加动画
     */
    private void addShowViewAnimation(View view) {
        // The child starts invisible at zero scale and grows to full size and opacity over 500 ms;
        // setOffSet may move it during the pop-in.
        addView(view);
        view.setAlpha(0f);
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIMATION_SHOW_VIEW_DURATION).start();
    }

    /**
     * Handles the listener's result. The view is re-enabled first. Remaining is the tagged
     * quantity minus the returned one; compareTo treats 0 and 0.00000 as equal. Example BTC:
     * 0.0002 - 0.00005 = 0.00015, shown as 15000 satoshis with a "+5000" toast. Any exception is
     * swallowed, leaving only the re-enable.
     */
    public void handViewClick(View clickView, GetRewardReturnBean rewardReturnBean) {
        Object tag = clickView.getTag();
        clickView.setEnabled(true);
        try {
            if (tag instanceof RewardBean) {
                RewardBean beanTag = (RewardBean) tag;
                BigDecimal bigDeciCurrenQuty = new BigDecimal(beanTag.getCurrencyQuantity());
                BigDecimal bigDecimalReturn = new BigDecimal(rewardReturnBean.getQuantity());
                BigDecimal bigCurrentQuantiaty = bigDeciCurrenQuty.subtract(bigDecimalReturn);
                if (isMainActivity() || bigCurrentQuantiaty.compareTo(BigDecimal.ZERO) == 0) {//把水滴从view中移除
                    // The drop stays in mViews during the flight, so anchoring original_y at its
                    // current Y keeps setOffSet's clamp around where it was collected.
                    clickView.setTag(R.string.original_y, clickView.getY());
                    animRemoveView(clickView);
                } else {
                    //更新UI
                    TextView water_btc = clickView.findViewById(R.id.tv_water_btc);
                    TextView water_currency_count = clickView.findViewById(R.id.tv_water_currency_count);
                    ImageView imageView = clickView.findViewById(R.id.iv_bg);
                    water_btc.setText(beanTag.getCurrencyCode());
                    if (beanTag.getCurrencyCode().equals("BTC")) {//如果币种是BTC，要乘以1亿，并转换成聪单位
                        water_currency_count.setText(bigCurrentQuantiaty.multiply(HUNDRED_MILLION).setScale(0).toPlainString() + getResources().getString(R.string.satoshis));
                        ToastUtil.show(mContext, "+" + bigDecimalReturn.multiply(HUNDRED_MILLION).setScale(0).toPlainString());
                    } else {//其他币种保留四位小数显示，如币种是ETH数量为237.3321...。则显示237.3321

                        // Unlike the truncation in addItem, %.4f rounds half-up, e.g. 1.23456
                        // shows as 1.2346.
                        water_currency_count.setText(String.format(Locale.ENGLISH, "%.4f", bigCurrentQuantiaty.doubleValue()));
                        ToastUtil.show(mContext, "+" + String.format(Locale.ENGLISH, "%.4f", Double.parseDouble(rewardReturnBean.getQuantity())));
                    }
                    // A partly taken drop becomes status "10", so its later clicks reach the
                    // listener only inside MainActivity.
                    beanTag.setStatus("10");//更新水滴状态
                    imageView.setAlpha(waterAlpha);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Matches a substring of the context's class name, so any class whose name contains
     * MainActivity counts.
     */
    private boolean isMainActivity() {
        String name = mContext.getClass().getName();
        return name.contains("MainActivity");
    }

    /**
     * Retry counter for saveXY: after more than 100 overlapping candidates, the required gap
     * shrinks by 2 px per axis so crowded layouts can still be filled.
     */
    int currCycleNumber = 0;// 当前循环次数
    int maxCycleNumber = 100;// 最大循环次数

    /**
     * 生成起点坐标
     */
    private void saveXY() {
        // Builds sumShowNum + 1 spots. A candidate is rejected only when it overlaps an earlier
        // spot on both axes at once. Each rejection recurses into saveXY and returns, so every
        // retry adds a stack frame and generation continues in the deepest call. An exception,
        // such as nextInt getting a non-positive bound when the view is smaller than a drop, stops
        // with fewer spots.
        while (saveX.size() < sumShowNum + 1) {
            try {
                x = (float) getX_YRandom(maxX, saveX, "X");
                y = (float) getX_YRandom(maxY, saveY, "Y");
                for (int i = 0; i < saveX.size(); i++) {
                    if (currCycleNumber > maxCycleNumber) {
                        childViewWidth -= 2;
                        childViewHeight -= 2;
                        currCycleNumber = 0;
                    }
                    if (Math.abs(x - saveX.get(i)) < childViewWidth && Math.abs(y - saveY.get(i)) < childViewHeight) {
                        currCycleNumber++;
                        Log.d("xun", "循环次数: " + currCycleNumber);
                        saveXY();
                        return;
                    }
                }
                currCycleNumber = 0;
                saveX.add(x);
                saveY.add(y);
                Log.d("onSizeChanged", "saveX---" + x + "---saveY---" + y);

            } catch (Exception e) {
                break;
            }
        }

    }

    /**
     * Returns a whole number from 1 to position1 inclusive that is not already in saveList;
     * position1 915 gives 1 to 915.
     */
    private double getX_YRandom(int position1, List<Float> saveList, String xy) {
        int attempt = 0;
        float randen = 0f;
        do {
            attempt++;
            randen = mRandom.nextInt(position1) + 1;
            Log.d("itemViewpostion", "-------before----------" + xy + "--" + attempt + " saveX "
                    + saveX.size() + " saveY " + saveY.size() + " " + "maxValuePosition " + position1);
        } while (saveList.contains(randen));
        return randen;
    }

    /**
     * 给每一个view设置随机的不同的spd值，让他们浮动状态不同
     */
    private void setViewsSpd() {
        // Every drop gets a fresh speed; with mSpds holding one value, that is 0.2 px per tick for
        // all.
        for (int i = 0; i < mViews.size(); i++) {
            View child = mViews.get(i);
            setSpd(child);
        }
    }

    private void setSpd(View child) {
        child.setTag(R.string.spd, mSpds.get(mRandom.nextInt(mSpds.size())));
    }

    /**
     * Moves each drop spd px toward its direction and reverses at CHANGE_RANGE from original_y,
     * screen Y growing downward. Example: original_y 300, moving up 0.2 px per 12 ms, passes 292
     * after about 40 ticks (half a second), is clamped to 292 and turns down; it turns again at
     * 308. Every view in mViews needs the spd, isUp and original_y tags or the casts fail.
     */
    private void setOffSet() {
        for (int i = 0; i < mViews.size(); i++) {
            View child = mViews.get(i);
            float spd = (float) child.getTag(R.string.spd);
            boolean isUp = (Boolean) child.getTag(R.string.isUp);

            float original_y = (float) child.getTag(R.string.original_y);
            float y = isUp ? child.getY() - spd : child.getY() + spd;
            float dy = y - original_y;
            if (dy > CHANGE_RANGE) {
                y = original_y + CHANGE_RANGE;
                child.setTag(R.string.isUp, true);
            } else if (dy < -CHANGE_RANGE) {
                y = original_y - CHANGE_RANGE;
                setSpd(child);
                child.setTag(R.string.isUp, false);
            }

            child.setY(y);
        }
    }


    //水滴飞向目标位置并移除的动画
    private void animRemoveView(final View firstView) {
        // Position before the flight, reused as the spot of any refill drop.
        final float x = firstView.getX();
        final float y = firstView.getY();
        // Over 800 ms, translationY returns to 0, translationX goes to toX and the drop fades out.
        firstView.animate().translationY(0).translationX(toX).alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Refill: a queued overflow reward takes the freed spot first; when none is left
                // and fewer than five drops remain, a placeholder RewardBean fills it. Speeds are
                // then reassigned for all drops.
                mViews.remove(firstView);
                removeView(firstView);
                //如果数据缓存(数据大于5后的数据)中有数据，取第一条数据加入View集合
                if (!tempItem.isEmpty()) {
                    addItem(tempItem.get(0), x, y);
                    setViewsSpd();
                    tempItem.remove(0);
                } else {//缓存中没有数据，如果集合中的数据量小于5，添加一条空数据，保证集合长度为5
                    if (mViews.size() < 5) {
                        addItem(new RewardBean("0", "0.00000"), x, y);
                        setViewsSpd();
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(800).start();
    }

    /**
     * Guards against a second message chain, which would double the float speed; reset clears the
     * flag.
     */
    private void startAnimation() {
        if (isOpenAnimtion) {
            return;
        }
        mHandler.sendEmptyMessage(WHAT_ADD_PROGRESS);
        isOpenAnimtion = true;

    }

    /**
     * Timers stop without onFinish, so unripe drops keep their last text and status "0", and since
     * the list is cleared nothing resumes them. removeCallbacksAndMessages(this) only removes
     * entries whose token is this view, so the float messages, sent with no token, keep running.
     */
    public void onStop() {
        if (myCountList.size() != 0) {
            for (int i = 0; i < myCountList.size(); i++) {
                MyCount myCount = myCountList.get(i);
                myCount.pause();
                myCount.cancel();

            }
            myCountList.clear();
        }
        mHandler.removeCallbacksAndMessages(this);
    }

    /**
     * Unlike onStop, runs each timer's completion callback and sets isCancelAnimtion, ending the
     * float loop at its next message.
     */
    public void onDestroy() {
        isCancelAnimtion = true;
        if (myCountList.size() != 0) {
            for (int i = 0; i < myCountList.size(); i++) {
                MyCount myCount = myCountList.get(i);
                myCount.pause();
                myCount.cancel();
                myCount.onFinish();
            }
            myCountList.clear();
        }
        mHandler.removeCallbacksAndMessages(this);
    }

    /**
     * Stores the drop-area limits next to the superclass state under fixed keys;
     * onRestoreInstanceState casts the state back to Bundle and reads the same keys.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        bundle.putParcelable("super_data", parcelable);
        bundle.putInt("save_data_maxX", maxX);
        bundle.putInt("save_data_maxY", maxY);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("super_data");
        maxX = bundle.getInt("save_data_maxX");
        maxY = bundle.getInt("save_data_maxY");
        super.onRestoreInstanceState(superState);
    }

    /**
     * Countdown for one unripe drop: ticks write the remaining time into that drop's label, and
     * finishing removes the reward from noRipe before the callback, so the next unripe drop
     * becomes the head.
     */
    class MyCount extends AdvancedCountdownTimer {
        // 显示倒计时的控件
        private TextView tvWaterCount;
        private CountdownTimerFinishLister lister;
        private RewardBean rewardBean;

        public MyCount(long millisInFuture, long countDownInterval, TextView water_currency_count, RewardBean reward, CountdownTimerFinishLister lister) {
            super(reward, millisInFuture, countDownInterval);
            this.tvWaterCount = water_currency_count;
            this.lister = lister;
            rewardBean = reward;
        }


        @Override
        public void onFinish() {
            noRipe.remove(rewardBean);
            lister.setCountdownTimerFinishLister();
        }

        /**
         * 计时过程
         */
        @Override
        public void onTick(long millis, int progress) {
            // Two-digit hours, minutes and seconds with hours not wrapped at 24: 3,725,000 ms is
            // 3725 s, giving 01:02:05.
            int second;
            int minute;
            int hour;
            long completedSecond = millis / 1000;
            second = (int) (completedSecond % 60);
            minute = (int) (completedSecond / 60 % 60);
            hour = (int) (completedSecond / 3600);

            String strH = hour < 10 ? "0" + hour : hour + "";
            String strM = minute < 10 ? "0" + minute : minute + "";
            String strS = second < 10 ? "0" + second : second + "";
            tvWaterCount.setText(strH + ":" + strM + ":" + strS);


        }
    }


    interface CountdownTimerFinishLister {
        void setCountdownTimerFinishLister();
    }

    /**
     * Interval countdown driven by a Handler on the creating thread's looper; time is counted as
     * the sum of message delays, so time spent paused is not subtracted.
     */
    public abstract class AdvancedCountdownTimer {
        /**
         * 毫秒数
         */
        private long mTotalTime;
        /**
         * 减小的速度
         */
        private final long mCountdownInterval;
        /**
         * 剩余的毫秒数
         */
        private long mRemainTime;
        /**
         * Compared by id with the head of noRipe to decide whether this timer may call onTick.
         */
        private RewardBean rewardBean;

        public AdvancedCountdownTimer(RewardBean reward, long totalTime, long countDownInterval) {
            rewardBean = reward;
            mTotalTime = totalTime;
            mCountdownInterval = countDownInterval;
            mRemainTime = totalTime;
        }

        /**
         * 消息标识
         */
        private static final int MSG_RUN = 1;

        /**
         * Each MSG_RUN first subtracts one interval. With 2500 ms and a 1000 ms interval, the
         * first run leaves 1500 and ticks; the second leaves 500, under one interval, so it posts
         * a 500 ms message without ticking; the third reaches -500 and finishes, 2500 ms after
         * start. Progress is elapsed percent: total 10,000 with 4,000 left gives 60.
         */
        private Handler mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                synchronized (AdvancedCountdownTimer.this) {
                    if (msg.what == MSG_RUN) {
                        // 减小剩余毫秒数
                        mRemainTime = mRemainTime - mCountdownInterval;
                        // 如果剩余毫秒数小于等于0就是走完了
                        if (mRemainTime <= 0) {
                            // Nothing further is posted, so the chain ends here.
                            onFinish();
                        } else if (mRemainTime < mCountdownInterval) {
                            // 剩余时间不足一个间隔，延迟剩余毫秒数后再触发
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mRemainTime);
                        } else {
                            // Only the timer whose reward is at the head of noRipe keeps ticking.
                            // Any other timer posts the next MSG_RUN without calling onTick, so it
                            // keeps counting down but shows no countdown.
                            if (!noRipe.isEmpty() && rewardBean.getId() != noRipe.get(0).getId()) {
                                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
                                return false;
                            } else {
                                // 回调正常状态
                                onTick(mRemainTime, new Long((mTotalTime - mRemainTime) * 100
                                        / mTotalTime).intValue());
                                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
                            }
                        }

                    }
                    return false;
                }
            }
        });

        // 取消计时
        public final void cancel() {
            // Only removes the pending MSG_RUN; mRemainTime keeps its value.
            mHandler.removeMessages(MSG_RUN);
        }

        // 重新开始
        public final void resume() {
            // Posting at the front of the queue makes the next run subtract a full interval right
            // away instead of after a delay.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
        }

        // 暂停
        public final void pause() {
            // Same effect as cancel; resume continues from the kept mRemainTime.
            mHandler.removeMessages(MSG_RUN);
        }

        /**
         * 开始减小
         */
        public synchronized final AdvancedCountdownTimer start() {
            // A non-positive total finishes synchronously inside start; otherwise the first
            // decrement comes one interval later.
            if (mRemainTime <= 0) {
                onFinish();
                return this;
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
            return this;
        }

        // 完成的动作
        public abstract void onFinish();

        // 正在进行时候的动作
        public abstract void onTick(long millisUntilTime, int progress);

    }

}
