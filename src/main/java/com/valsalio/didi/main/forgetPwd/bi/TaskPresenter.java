/*
 * Backs the task center screen. Every request goes through addSubscribe with a BaseObserver, which
 * stores or normalizes the reply and then tells the view through one of its callbacks. The three
 * task lists and the sign-in rewards are final lists that are cleared and refilled in place, so
 * lists the view got from the getters stay current. The sign-in state is always asked for after
 * the reward request ends, whether it worked or failed, so getDailyRewardNum can answer when the
 * state arrives. A sign-in or a strategy report then refreshes task lists.
 */
package com.valsalio.didi.main.forgetPwd.bi;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.http.ApiException;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.main.home.BasePresenter;
import com.valsalio.didi.model.InviteCodeBean;
import com.valsalio.didi.model.UserLevelBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务中心的Presenter: 等级, 邀请码 (及绑定推荐人), 七日签到及其奖励, 推荐/成长/每日任务
 */
public class TaskPresenter extends BasePresenter<TaskContract.View> implements TaskContract.Presenter {

    /** The codes whose task is done by reading a page in the web view (TaskUtil opens them with request code 10). */
    static final List<String> STRATEGY_CODES = Arrays.asList("1008", "104", "109", "6002");

    /**
     * Holds referrer "0" and an empty code from the constructor until getInviteCodeData replaces
     * the whole object; binding only changes its referrer id.
     */
    private InviteCodeBean inviteCodeBean = new InviteCodeBean();
    /**
     * These lists are final and refilled by fill, so a reference handed out by a getter keeps
     * showing the latest reply.
     */
    private final List<TaskBean> recommendTaskBeanList = new ArrayList<>();
    private final List<TaskBean> growthTaskBeanList = new ArrayList<>();
    private final List<TaskBean> dailyTaskBeanList = new ArrayList<>();
    /** The power of each day of the streak, day 1 first (sign/reward). */
    private final List<Integer> signRewards = new ArrayList<>();

    /**
     * The defaults match what getInviteCodeData puts in for a missing referrer, so the view sees
     * "0" rather than null before the first reply.
     */
    public TaskPresenter(TaskContract.View view) {
        super(view);
        inviteCodeBean.setReferrerId("0");
        inviteCodeBean.setInviteCode("");
    }

    @Override
    public void getReqUserLevelInfo() {
        addSubscribe(create(ApiService.class).getUserLevelInfo(HttpUrl.userLevelInfoUrl), new BaseObserver<UserLevelBean>(getView()) {
            @Override
            public void onSuccess(UserLevelBean data) {
                // A reply without data, or one that arrives after the view is gone, is dropped.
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
                // A null referrer becomes "0", the same default the constructor sets, before the
                // reply replaces the stored bean.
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
    public void sendSignRewardInfo() {
        addSubscribe(create(ApiService.class).getSignReward(HttpUrl.signRewardUrl), new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object data) {
                // Cleared even when the reply is not a list, so old rewards never outlive a
                // refresh; an empty list makes getDailyRewardNum throw.
                signRewards.clear();
                if (data instanceof List) {
                    for (Object o : (List<?>) data) {
                        // Each element goes through toInt, so the server may send numbers or
                        // numeric strings.
                        signRewards.add(toInt(o));
                    }
                }
                // the rewards first, so the text of today's reward can be made when the state arrives
                sendSignInfo();
            }

            @Override
            public void onError(Throwable e) {
                // After a failure the state is still fetched, and signRewards keeps what it held,
                // since it is cleared only on success.
                super.onError(e);
                sendSignInfo();
            }
        });
    }

    private void sendSignInfo() {
        addSubscribe(create(ApiService.class).getSignInfo(HttpUrl.signInfoUrl), new BaseObserver<SignInfoBean>(getView()) {
            @Override
            public void onSuccess(SignInfoBean data) {
                if (data == null || getView() == null) {
                    return;
                }
                // A null streak becomes an empty string, so the view can read it without a null
                // check.
                if (data.getKeepSign() == null) {
                    data.setKeepSign("");
                }
                getView().notifySignInfoSuccess(data);
            }
        });
    }

    /**
     * The power the [day]th day of the streak earns; after the seventh day the streak starts again at day 1.
     * Throws when the rewards are not known (the caller leaves its text as it was).
     */
    public int getDailyRewardNum(int day) {
        if (signRewards.isEmpty() || day < 1) {
            throw new IllegalStateException("no sign-in reward for day " + day);
        }
        // Day 1 maps to index 0. With seven rewards, day 9 gives (9 - 1) % 7 = 1, the second
        // reward, and day 7 gives index 6.
        return signRewards.get((day - 1) % signRewards.size());
    }

    @Override
    public void sendSign(int keepSign, long time) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("keepSign", keepSign);
        map.put("signTime", time);
        addSubscribe(create(ApiService.class).sendSignData(HttpUrl.signUrl, map), new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object data) {
                if (getView() == null) {
                    return;
                }
                // If the reply is not a map, the requested day and zero power are used. If it is a
                // map, a missing key becomes 0 through toInt.
                int day = keepSign;
                int power = 0;
                if (data instanceof Map) {
                    Map<?, ?> m = (Map<?, ?>) data;
                    day = toInt(m.get("keepSign"));
                    power = toInt(m.get("power"));
                }
                getView().notifySignSuccess(day, power);
                // the daily sign-in task is done now
                sendReqDailyTaskDate();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    // An ApiException gives its server message. Any other error gives its own
                    // message, and a null message reaches the view as the text "null".
                    getView().notifySignFail(e instanceof ApiException ? ((ApiException) e).getErrMsg() : String.valueOf(e.getMessage()));
                }
            }
        });
    }

    @Override
    public void sendReqRecommendTaskDate() {
        addSubscribe(create(ApiService.class).getRecommendedTaskList(HttpUrl.recommendTaskUrl), new BaseObserver<List<TaskBean>>(getView()) {
            @Override
            public void onSuccess(List<TaskBean> data) {
                fill(recommendTaskBeanList, data);
                if (getView() != null) {
                    getView().notifyRecommendTaskAdapterDataChang();
                }
            }
        });
    }

    @Override
    public void sendReqGrowthTaskDate() {
        addSubscribe(create(ApiService.class).getGrowthTaskList(HttpUrl.growthTaskUrl), new BaseObserver<List<TaskBean>>(getView()) {
            @Override
            public void onSuccess(List<TaskBean> data) {
                fill(growthTaskBeanList, data);
                if (getView() != null) {
                    getView().notifyGrowthTaskAdapterDataChang();
                }
            }
        });
    }

    @Override
    public void sendReqDailyTaskDate() {
        addSubscribe(create(ApiService.class).getDailyTaskList(HttpUrl.dailyTaskUrl), new BaseObserver<List<TaskBean>>(getView()) {
            @Override
            public void onSuccess(List<TaskBean> data) {
                fill(dailyTaskBeanList, data);
                if (getView() != null) {
                    getView().notifyDailyTaskAdapterDataChang();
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
                // The referrer id becomes the reply's text, or the code just bound when the reply
                // has no data.
                inviteCodeBean.setReferrerId(data == null ? inviteCode : String.valueOf(data));
                if (getView() != null) {
                    getView().notifyInviteBindSuccess(inviteCode);
                }
            }
        });
    }

    /**
     * The user came back from a strategy page: the first unfinished task done by reading one (daily list first)
     * is reported, and the lists are asked for again.
     */
    @Override
    public void getTaskStrategy() {
        String code = null;
        // The daily tasks come first, then growth, then recommended. The first unfinished task
        // whose code is in STRATEGY_CODES is the one reported.
        List<TaskBean> all = new ArrayList<>(dailyTaskBeanList);
        all.addAll(growthTaskBeanList);
        all.addAll(recommendTaskBeanList);
        for (TaskBean t : all) {
            if (!t.isFinished() && STRATEGY_CODES.contains(t.getCode())) {
                code = t.getCode();
                break;
            }
        }
        // When no such task is found, nothing is sent and nothing is refreshed.
        if (code == null) {
            return;
        }
        addSubscribe(create(ApiService.class).getTaskStrategy(HttpUrl.taskStrategyUrl, code), new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object data) {
                // These are four separate requests, so their replies may reach the view in any
                // order.
                getReqUserLevelInfo();
                sendReqRecommendTaskDate();
                sendReqGrowthTaskDate();
                sendReqDailyTaskDate();
            }
        });
    }

    /**
     * Replaces the contents; null data leaves the list empty.
     */
    private static void fill(List<TaskBean> list, List<TaskBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
    }

    /**
     * Numbers are truncated by intValue. Anything else is parsed as a double and cast, so "3.7"
     * gives 3, while null or non-numeric text gives 0.
     */
    private static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the stored object itself; a later getInviteCodeData replaces it with a new one.
     */
    public InviteCodeBean getInviteCodeBean() {
        return inviteCodeBean;
    }

    public List<TaskBean> getRecommendTaskBeanList() {
        return recommendTaskBeanList;
    }

    public List<TaskBean> getGrowthTaskBeanList() {
        return growthTaskBeanList;
    }

    public List<TaskBean> getDailyTaskBeanList() {
        return dailyTaskBeanList;
    }
}
