/*
 * Routes the text of a scanned QR code to a screen, and turns a user id or friend code into a
 * friend page, a user profile page or a friend-request page. getQRtype checks the string for
 * markers in a fixed order, pulls values out by splitting on "&" and "=", and starts an Activity
 * with those values as extras; friend codes go on to queryFriends. queryFriends, queryFriends1 and
 * getFriendsInfo call the API on the IO scheduler, then choose a screen on the main thread from
 * the isFriend and isColleague flags. The queryFriendsByLo overloads read the local message
 * database first and call getFriendsInfo only when no local record is found.
 */
package com.valsalio.didi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.coorchice.library.utils.LogUtils
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.im.message.QuoteMessageHandler
import com.valsalio.didi.main.loginqr.LoginQrResultActivity
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.model.QueryFriendBean
import com.valsalio.didi.utils.helper.HttpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps no state between calls, so each method depends only on its arguments and the Context it is
 * given to start activities.
 */
object GetQRtypeUtils {

    /**
     * Opens a friend's detail page as FriendDetailActivity.start does (extras "id", "from"); started
     * by name while contact/friends is still out of the build.
     */
    @JvmStatic
    @JvmOverloads
    fun startFriendDetail(context: Context, id: String?, from: Boolean = false) {
        // Through @JvmOverloads, Java callers also get a two-argument form in which from is false;
        // the id is put into the extra exactly as passed.
        val intent = Intent(context, com.valsalio.didi.main.contact.friends.FriendDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("from", from)
        context.startActivity(intent)
    }

    /**
     * The branches are tried in order and the first marker found wins, so a string that contains
     * "invite/personal" is treated as a personal invite even if it also holds a later marker. Any
     * text that matches no marker is opened as a URL in MyWebViewActivity, and a null result only
     * shows the unrecognized-code toast.
     */
    fun getQRtype(result: String?, context: Context) {
        if (result != null) {
            LogUtils.d("===解析二维====$result")
            if (result.contains("invite/personal")) {
                //个人二维码
                val splitStr = result.split("&")
                val intent = Intent(context, NewBlogUserDetailActivity::class.java)
                for (i in splitStr.indices) {
                    if (splitStr[i].contains("userId=")) {
                        val splitStr0 = splitStr[i].split("=")
                        // Index 1 is the text between the first and second "=", and the segment
                        // "userId=" gives an empty id. The value is stored under all four keys id,
                        // friendId, extra_user_id and userId.
                        val userId = splitStr0[1]
                        intent.putExtra("id", userId)
                        intent.putExtra("friendId", userId)
                        intent.putExtra("extra_user_id", userId)
                        intent.putExtra("userId", userId)
                        context.startActivity(intent)
                    }
                }
            } else if (result.contains("invite/groups")) {
                //群二维码
                var userId = ""
                var inviteCode = ""
                var groupCode = ""
                var groupId = ""
                val splitStr = result.split("&")
                for (i in splitStr.indices) {
                    // Because this is an else-if chain, a segment is given to the first key it
                    // contains, tested in the order inviteCode, userId, groupId, groupCode.
                    if (splitStr[i].contains("inviteCode=")) {
                        val splitStr0 = splitStr[i].split("=")
                        inviteCode = splitStr0[1]
                    } else if (splitStr[i].contains("userId=")) {
                        val splitStr0 = splitStr[i].split("=")
                        userId = splitStr0[1]
                    } else if (splitStr[i].contains("groupId=")) {
                        val splitStr0 = splitStr[i].split("=")
                        groupId = splitStr0[1]
                    } else if (splitStr[i].contains("groupCode=")) {
                        val splitStr0 = splitStr[i].split("=")
                        groupCode = splitStr0[1]
                    }
                }
                val intent = Intent(context, com.valsalio.didi.main.im.groupchat.GroupChatDetailActivity::class.java)
                intent.putExtra("inviteCode", inviteCode)
                intent.putExtra("userId", userId)
                intent.putExtra("groupCode", groupCode)
                intent.putExtra("groupId", groupId)
                context.startActivity(intent)
            } else if (result.contains("deviceName=darwin") || result.contains("deviceName=win")
                || result.contains("emp/loginAppAuthorize.html")) { //跳转网页登录确认页面
                // This branch requires context to be an Activity, because it is cast to Activity
                // before StartThisAct is called.
                LoginQrResultActivity.StartThisAct(context as Activity, result)
            } else if (result.contains("zhiyun:") && result.startsWith("zhiyun:")) {//扫描好友二维码
                // The result starts with the prefix, so the split gives an empty first element and
                // the code at index 1: prefix + "AB12" gives ["", "AB12"]. If the prefix appears
                // again later in the text, the code ends there.
                val split = result.split("zhiyun:")
                if (split.size >= 2) {
                    queryFriends(split[1], context)
                }
            } else if (result.contains("zhiyun-life:") && result.startsWith("zhiyun-life:")) {//生活服务链接
                val split = result.split("zhiyun-life:")
                if (split.size >= 2) {
                    // the token only for the app's own hosts: its H5 site and its API host (where its life pages live)
                    val ownHost = QuoteMessageHandler.isAppWebHost(split[1]) ||
                            RetrofitClient.get().retrofit.baseUrl().host().equals(Uri.parse(split[1]).host, ignoreCase = true)
                    // For other hosts "?token=" is still appended, with an empty value, and the
                    // page is opened with the extra topbar set to 1.
                    context.startActivity(
                        Intent(context, MyWebViewActivity::class.java)
                            .putExtra("url", split[1] + "?token=" + (if (ownHost) SpUtil.getAccessToken() else ""))
                            .putExtra("topbar",1))
                }
            } else if (result.contains("zy-action=zy-scan-login")) {//扫码授权登录
                // The text after the first "zy-uuid=" is passed on as the uuid together with the
                // full result; without that marker nothing happens.
                val split = result.split("zy-uuid=")
                if (split.size > 1) {
                    HttpHelper.qr_code(context, split[1], result)
                }
            } else {
                // Fallback for any text that matches none of the markers above.
                val intent = Intent(context, MyWebViewActivity::class.java)
                intent.putExtra("url", result)
                context.startActivity(intent)
            }
        } else {
            ToastUtil.showToast(context.resources.getString(R.string.unable_to_indenfiy_qr))
        }
    }


    /**
     * 查询好友，增加好友
     */
    fun queryFriends(friendCode: String, context: Context) {
        // The request runs on the IO scheduler and the observer runs on the main thread, so the
        // startActivity calls below happen on the UI thread.
        RetrofitClient.get().retrofit.create(ApiService::class.java).queryFriendsByCode(friendCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<QueryFriendBean>() {
                override fun onSuccess(bean: QueryFriendBean?) {
                    // A null body opens no screen.
                    if (bean == null) return
                    // When both flags are set, friend wins: friends go to the friend detail page
                    // by userId, and colleagues who are not friends go to the profile screen.
                    if (bean.isColleague || bean.isFriend) {
                        //已经是好友/同事,跳到好友详情页
                        if (bean.isFriend) {
                            startFriendDetail(context, bean.userId.toString())
                        } else {
                            val intent =
                                Intent(context, NewBlogUserDetailActivity::class.java)
                            intent.putExtra("friendId", "" + bean.userId)
                            intent.putExtra("id", "" + bean.userId)
                            intent.putExtra("userId", "" + bean.userId)
                            intent.putExtra("extra_user_id", "" + bean.userId)
                            context.startActivity(intent)
                        }
                    }
                    // This block cannot overlap the one above; it runs only when both flags are
                    // false, and it sends the response's inviteCode to the friend-request screen.
                    if (!bean.isFriend && !bean.isColleague) {
                        // 发送好友申请
                        val intent =
                            Intent(context, com.valsalio.didi.main.contact.friends.ApplyFriendActivity::class.java)
                        intent.putExtra("inviteCode", bean.inviteCode)
                        context.startActivity(intent)
                    }
                }

                override fun onError(e: Throwable) {
                    // BaseObserver's own error handling runs first, then a fixed network-failure
                    // toast is shown.
                    super.onError(e)
                    ToastUtil.showToast("网络连接未成功，请稍后再试")
                }
            })
    }

    /**
     * Unlike queryFriends, this uses getFriendInfo with an empty group id, adds
     * FLAG_ACTIVITY_NEW_TASK to every Intent, and opens FriendDetailActivity with only the "id"
     * extra taken from data.id.
     */
    fun queryFriends1(friendCode: String, context: Context) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getFriendInfo(friendCode, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                override fun onSuccess(data: FriendInfoBean?) {
                    if (data != null && !data.isColleague && !data.isFriend) {
                        // 发送好友申请
                        val intent =
                            Intent(context, com.valsalio.didi.main.contact.friends.ApplyFriendActivity::class.java)
                        // The NEW_TASK flag lets these screens start even when context is not an
                        // Activity, for example an application Context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("inviteCode", data.inviteCode)
                        context.startActivity(intent)
                    } else {
                        //已经是好友/同事,跳到好友详情页
                        if (data == null) return
                        if (data.isFriend) {
                            val intent =
                                Intent(context, com.valsalio.didi.main.contact.friends.FriendDetailActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("id", data.id.toString())
                            context.startActivity(intent)
                        } else {
                            val intent =
                                Intent(context, NewBlogUserDetailActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("friendId", "" + data.id)
                            intent.putExtra("id", "" + data.id)
                            intent.putExtra("userId", "" + data.id)
                            intent.putExtra("extra_user_id", "" + data.id)
                            context.startActivity(intent)
                        }
                    }
                }

                // After BaseObserver's onNext has run, a response whose code is "200132" also
                // shows the server's msg as a toast.
                override fun onNext(response: BaseResponse<FriendInfoBean>) {
                    super.onNext(response)
                    if (response.code.equals("200132")) {
                        ToastUtil.showToast("" + response.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtil.showToast("网络错误")
                }
            })
    }

    fun queryFriendsByLo(friendId: String, context: Context) {
        // The local record comes first. A userType of 6 opens nothing, and since a null record
        // makes the safe call false, a missing friend falls through to the network lookup.
        val contactFriendsDB = MessageDBDao().queryFriend(friendId)
        if (contactFriendsDB?.userType==6){
            return
        }
        if (contactFriendsDB != null) {
            // isFriend is stored as an Int and only 1 opens the friend page. Any other value opens
            // the profile with the stored friendId rather than the argument.
            if (contactFriendsDB?.isFriend == 1) {
                startFriendDetail(context, friendId)
            } else {
                val intent = Intent(context, NewBlogUserDetailActivity::class.java)
                context.startActivity(intent.putExtra("friendId", "" + contactFriendsDB?.friendId)
                    .putExtra("id", "" + contactFriendsDB?.friendId)
                    .putExtra("userId", "" + contactFriendsDB?.friendId)
                    .putExtra("extra_user_id", "" + contactFriendsDB?.friendId))
            }
        } else {
            getFriendsInfo(friendId,"",context)
        }
    }
    /**
     * Same as the overload above, except that there is no userType 6 check and from is sent as the
     * string extra "fromwhere" (3 becomes "3"). The network fallback does not carry from.
     */
    fun queryFriendsByLo(friendId: String, context: Context,from:Int) {
        val contactFriendsDB = MessageDBDao().queryFriend(friendId)
        if (contactFriendsDB != null) {
            if (contactFriendsDB?.isFriend == 1) {
                startFriendDetail(context, friendId)
            } else {
                val intent = Intent(context, NewBlogUserDetailActivity::class.java)
                context.startActivity(intent.putExtra("friendId", "" + contactFriendsDB?.friendId)
                    .putExtra("id", "" + contactFriendsDB?.friendId)
                    .putExtra("userId", "" + contactFriendsDB?.friendId)
                    .putExtra("fromwhere", "" + from)
                    .putExtra("extra_user_id", "" + contactFriendsDB?.friendId))
            }
        } else {
            getFriendsInfo(friendId,"",context)
        }
    }
    /**
     * Shared network fallback for both queryFriendsByLo overloads. groupId is passed straight to
     * the API, and the callers here always pass an empty string.
     */
    private fun getFriendsInfo(id: String, groupId: String,context: Context) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getFriendInfo(id, groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                override fun onSuccess(data: FriendInfoBean?) {
                    // The request screen opens only for a non-null result that is neither
                    // colleague nor friend; a null result reaches the else branch and returns
                    // there.
                    if (data != null && !data.isColleague && !data.isFriend) {
                        // 发送好友申请
                        val intent =
                            Intent(context, com.valsalio.didi.main.contact.friends.ApplyFriendActivity::class.java)
                        intent.putExtra("inviteCode", data.inviteCode)
                        context.startActivity(intent)
                    } else {
                        //已经是好友/同事,跳到好友详情页
                        if (data == null) return
                        if (data.isFriend) {
                            // Friends open through startFriendDetail with from left false, and
                            // Intents here are started without NEW_TASK.
                            startFriendDetail(context, data.id)
                        } else {
                            val intent =
                                Intent(context, NewBlogUserDetailActivity::class.java)
                            intent.putExtra("friendId", "" + data.id)
                            intent.putExtra("id", "" + data.id)
                            intent.putExtra("userId", "" + data.id)
                            intent.putExtra("extra_user_id", "" + data.id)
                            context.startActivity(intent)
                        }
                    }
                }
                override fun onNext(response: BaseResponse<FriendInfoBean>) {
                    super.onNext(response)
                    // Same code check as in queryFriends1: "200132" shows the server's message
                    // after the base handling.
                    if (response.code.equals("200132")) {
                        ToastUtil.showToast(""+response.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Shown after BaseObserver's onError has handled the throwable.
                    ToastUtil.showToast("网络错误")
                }
            })
    }


}
