/*
 * Shows a pending friend application passed in as a NewFriendsListBean and lets the user answer it
 * with one of two buttons. One button sends status 0 and the other status 1, each with the
 * application id, through applyUpdateFriend. With status 1 and a non-null response, the friend is
 * cached in ChatManager, stored in ContactFriendsDB, and a single conversation with the applicant
 * opens. After any non-null success, two RxBus events, 101 and 105, are sent and the screen
 * closes. The response codes isv.is_friend and 200131 also close it.
 */
package com.valsalio.didi.main.contact.friends

import android.content.res.TypedArray
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.NewFriendsListBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.CircleImageView
import com.luck.picture.lib.rxbus2.RxBus
import com.qmuiteam.qmui.layout.QMUIButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApproveFriendActivity: BaseActivity() {

    var  newFriendsListBean: NewFriendsListBean?=null;
    override fun getLayoutResId(): Int {
         return  R.layout.layout_approve_friends;
    }

    override fun initView() {
        val ta: TypedArray = this@ApproveFriendActivity.theme
                .obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val leftId = ta.getResourceId(0, R.drawable.ic_back)
        ta.recycle()
        initToolbar(false,R.string.friend_forbid_add_friend1,leftId);

        // The cast throws if the extra is missing or of another type, so every launcher must
        // supply it; the later !! uses depend on this.
        newFriendsListBean = intent.getSerializableExtra("NewFriendsListBean") as NewFriendsListBean;
        findViewById<TextView>(R.id.tv_name).setText(newFriendsListBean?.userNickName)
        findViewById<TextView>(R.id.tv_id).setText("ID:"+newFriendsListBean?.inviteCode)
        findViewById<TextView>(R.id.tv_company).setText(newFriendsListBean?.companyName)
        findViewById<TextView>(R.id.tv_gan_gwei).setText(newFriendsListBean?.operatingPost)
        findViewById<TextView>(R.id.tv_bu_men).setText(newFriendsListBean?.departmentName)

        GlideUtils.loadHeader(findViewById<CircleImageView>(R.id.ci_user_header),newFriendsListBean?.userHeadImgPath)
        if(newFriendsListBean!!.gender ==1){
            findViewById<ImageView>(R.id.iv_xb).setBackgroundResource(R.mipmap.icon_nan)
        }else{
            findViewById<ImageView>(R.id.iv_xb).setBackgroundResource(R.mipmap.icon_nv)
        }
        findViewById<EditText>(R.id.send_msg).setText(newFriendsListBean?.content)
        // The application message is shown but cannot be edited.
        findViewById<EditText>(R.id.send_msg).setFocusableInTouchMode(false)
        findViewById<QMUIButton>(R.id.send_apply_msg).setOnClickListener {

           
            // This button sends status 0; only the other button's status 1 saves the friend and
            // opens a chat.
            var   applyId=  newFriendsListBean!!.applyId;
                    applyUpdateFriend(applyId,0);

        }

        findViewById<QMUIButton>(R.id.send_apply_msg1).setOnClickListener {
            var applyId = newFriendsListBean!!.applyId;
            applyUpdateFriend(applyId,1);
        }



    }

    /**
     * Builds the request body from applyStatus and applyId and sends it; results are handled on
     * the main thread by the observer below.
     */
    private fun applyUpdateFriend(applyId: String,applyStatus:Int) {
       var   map = HashMap<String,Any>()
       map.put("applyStatus",applyStatus)
       map.put("applyId",applyId)
        RetrofitClient.get().retrofit.create(ApiService::class.java).applyUpdateFriend(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :BaseObserver<Any>(){

                override fun onSuccess(data: Any?) {
                    // A null payload skips the whole branch, including finish(), though the
                    // loading dialog is still dismissed below.
                    if(data !=null){
                        if(applyStatus ==1){
                            ChatManager.Instance().getFriendCache(newFriendsListBean?.friendId)
                               if(newFriendsListBean !=null){
                                   // Builds a local friend row from the bean's friend fields;
                                   // saveOrUpdate with the friendId condition lets accepting the
                                   // same friend again update that row instead of adding a second
                                   // one.
                                   var  db= ContactFriendsDB()
                                       db.userId = SpUtil.getUserId();
                                   db.friendId = newFriendsListBean?.friendId;
                                   db.friendNickName=   newFriendsListBean?.friendNickName;
                                   db.friendHeadImg =   newFriendsListBean?.friendHeadImgPath;
                                   db.friendNotes = newFriendsListBean?.friendNotes
                                   db.inviteCode= newFriendsListBean?.inviteCode;
                                   // When a user id is stored, a record whose friendId equals it
                                   // is skipped; with no stored id the record is always saved.
                                   if (StringUtil.isNotEmptyOrNull(SpUtil.getUserId())) {
                                       // 不要把自己存为好友
                                       if (!db.friendId.equals(SpUtil.getUserId())) {
                                           db.saveOrUpdate("friendId = ?",db.friendId)
                                       }
                                   } else {
                                       db.saveOrUpdate("friendId = ?",db.friendId)
                                   }

                               }

           // The conversation targets the applicant through userNickName, userId and
           // userHeadImgPath, not the friend fields used for the stored record, and the from extra
           // marks it as newFriend.
           var  intent=     ConversationActivity.buildConversationIntent( mContext, Conversation.ConversationType.Single,
                               newFriendsListBean?.userNickName, newFriendsListBean!!.userId.toLong(),
                                                newFriendsListBean?.userHeadImgPath)
                                            intent.putExtra("from",    "newFriend");


                            startActivity(
                                intent
                            )
                        }
                        // Both events are sent for every non-null success, whichever status was
                        // chosen, before the screen closes.
                        RxBus.getDefault().send(101);
                        RxBus.getDefault().send(105);

                        finish();
                    }
                    dismissLoadingDialog()

                }

                // Runs the base handling first, then closes the screen for the codes isv.is_friend
                // and 200131; any other code leaves it open here.
                override fun onNext(response: BaseResponse<Any>) {
                    super.onNext(response)
                    if(response.code.equals("isv.is_friend")){
                        finish();
                        return
                    }
                    if(response.code.equals("200131")){
                        finish();
                        return
                    }

                }

            })

        
        
        
    }
}
