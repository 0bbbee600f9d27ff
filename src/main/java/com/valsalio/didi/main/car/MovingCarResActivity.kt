/*
 * Drives a plate lookup for moving a parked car, then lets the user notify that car's owner or
 * fall back to a customer-service chat. The plate comes from the launching intent and can be
 * edited through a custom keyboard that feeds a grid input. Every complete plate is sent to
 * searchCarNumer, and the result switches the screen between a found state (notify or call the
 * owner) and a not-found state (contact customer service). The shared fields number and userid
 * carry the current plate and the matched owner between the lookup and the send button.
 */
package com.valsalio.didi.main.car

import android.content.Context
import android.content.Intent
import android.inputmethodservice.Keyboard
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.helper.HttpHelper
import com.google.gson.Gson
import com.jungly.gridpasswordview.GridPasswordView
import com.kw.lib.ui.keyboardview.XKeyboardView
import com.qmuiteam.qmui.layout.QMUIButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class MovingCarResActivity : BaseActivity() {

    /**
     * Set only by a successful lookup in search. It stays empty until then, and send passes it
     * through unchanged.
     */
    var userid:String ="";
    override fun initView() {
        initToolbar(
            false,
            "一键挪车",
            backIconRes()
        )
        HttpHelper.customerAssistant()
        // Must be set before testPlateNumberInput runs, because that method searches with it and
        // preloads the grid with it. A missing extra gives an empty string.
        number = intent.getStringExtra("plate")?:""
        testPlateNumberInput()

        // Only a positive answer from the confirm dialog triggers send, which uses the userid and
        // number current at that moment.
        findViewById<QMUIButton>(R.id.btn_put_car1).setOnClickListener {
            ConfirmSendMsgDialog.showConfirmDialog(this@MovingCarResActivity){

                if (it){
                    send(userid,number)
                }
            }
        }

        // Saves a draft reading "plate number needs moving" into the conversation keyed by
        // customer.nckfzs, then opens that single chat. The draft's attachment list is the JSON
        // "[]". If no customer is stored or nckfzs is null, it returns without doing anything.
        findViewById<QMUIButton>(R.id.btn_put_car).setOnClickListener {
            val customer = SpUtil.readCustomer()?:return@setOnClickListener
            if (customer.nckfzs==null){
                return@setOnClickListener
            }
            LastMessageTable.getInstance(MainApp.context).updateDraft(customer.nckfzs!!.toLong(), "车牌号${number}需要挪车", System.currentTimeMillis(), Gson().toJson(ArrayList<Int>()))
            startActivity(ConversationActivity.buildConversationIntent(this@MovingCarResActivity, Conversation.ConversationType.Single, "星桥客服", customer.nckfzs!!.toLong(), ""));

        }

        // Same draft and chat as btn_put_car. This row only becomes visible after send succeeds.
        findViewById<LinearLayout>(R.id.ll_car_msg).setOnClickListener {
            val customer = SpUtil.readCustomer()?:return@setOnClickListener
            if (customer.nckfzs==null){
                return@setOnClickListener
            }
            LastMessageTable.getInstance(MainApp.context).updateDraft(customer.nckfzs!!.toLong(), "车牌号${number}需要挪车", System.currentTimeMillis(), Gson().toJson(ArrayList<Int>()))
            startActivity(ConversationActivity.buildConversationIntent(this@MovingCarResActivity, Conversation.ConversationType.Single, "星桥客服", customer.nckfzs!!.toLong(), ""));
        }

        // Tapping the background dismisses the custom keyboard.
        findViewById<RelativeLayout>(R.id.main_rl_container).setOnClickListener {
            findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.GONE
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    fun callPhone(num: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$num"))
        startActivity(intent)
    }
    /**
     * Holds the current plate text. It starts from the intent and is overwritten by every grid
     * change in onTextChanged.
     */
    var number:String = ""

    private fun testPlateNumberInput(){
          // Runs one lookup with the intent's plate before any keyboard or grid listeners are
          // attached.
          search(number)
        // Each key press is forwarded into the grid, so typing reaches number only through
        // onTextChanged.
        findViewById<XKeyboardView>(R.id.viewKeyboard).setIOnKeyboardListener(object : XKeyboardView.IOnKeyboardListener{
            override fun onInsertKeyEvent(text: String) {

                findViewById<GridPasswordView>(R.id.gpvPlateNumber).appendPassword(text)
            }

            override fun onDeleteKeyEvent() {

                findViewById<GridPasswordView>(R.id.gpvPlateNumber).deletePassword()

            }

        })

        findViewById<GridPasswordView>(R.id.gpvPlateNumber).togglePasswordVisibility();
        findViewById<GridPasswordView>(R.id.gpvPlateNumber).setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener{
            // Chooses a keyboard from the index of the cell about to be filled. Cell 0 gets
            // provinces, cell 1 gets English letters, cells 2 to 5 get letters and digits, and
            // cells 6 and 7 depend on the plate's prefix. Any other index hides the keyboard and
            // returns false.
            override fun beforeInput(id: Int): Boolean {
                if (0 == id) {//省
                    findViewById<XKeyboardView>(R.id.viewKeyboard).setKeyboard(Keyboard(this@MovingCarResActivity, R.xml.provice))
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.VISIBLE
                    return true;
                } else if (id >= 1 && id < 2) {//英文
                    findViewById<XKeyboardView>(R.id.viewKeyboard).setKeyboard(Keyboard(this@MovingCarResActivity, R.xml.english))
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.VISIBLE
                    return true;

                } else if (id >= 2 && id < 6) { //字数字
                    findViewById<XKeyboardView>(R.id.viewKeyboard).setKeyboard(Keyboard(this@MovingCarResActivity, R.xml.qwerty_without_chinese))
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.VISIBLE
                    return true;
                } else if (id >= 6 && id < 8) { //区分中文 和 数字字母
                    val plate = findViewById<GridPasswordView>(R.id.gpvPlateNumber).passWord
                    // For example, at cell 6 "粤Z1234" gets the full qwerty layout, while "京A1234"
                    // gets the layout without Chinese keys.
                    if (plate.startsWith("粤Z")){
                        findViewById<XKeyboardView>(R.id.viewKeyboard).setKeyboard(Keyboard(this@MovingCarResActivity, R.xml.qwerty))
                    }else{
                        findViewById<XKeyboardView>(R.id.viewKeyboard).setKeyboard(Keyboard(this@MovingCarResActivity, R.xml.qwerty_without_chinese))
                    }
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.VISIBLE
                    return true;
                } else {//其他
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.GONE
                    return false
                }
            }

            // Searches only once the text is at least 7 characters long and contains no space. For
            // example, "京A12345" (8 characters) triggers a lookup, but "京A123" does not. Each
            // qualifying edit fires a new request.
            override fun onTextChanged(psw: String) {
                Log.e("PlateNumberInputActivity", "onTextChanged：$psw");
                number = psw
                if (number.length>=7&&!number.contains(" ")){
                    search(number)
                }
            }

            override fun onInputFinish(psw: String) {
                Log.e("PlateNumberInputActivity", "onInputFinish：$psw");
            }
        })
        // The change listener is attached first, so any change callback caused by setting this
        // text goes through onTextChanged.
        findViewById<GridPasswordView>(R.id.gpvPlateNumber).setPassword(number)

        // Kept hidden until beforeInput shows it for a cell.
        findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.GONE
    }
    /**
     * Shows the loading dialog, runs the request on the IO scheduler and handles the result on the
     * main thread. Each outcome dismisses the dialog and redraws the result area.
     */
    fun search(number:String) {
        showLoadingDialog()
        RetrofitClient.get()
            .retrofit.create(ApiService::class.java).searchCarNumer(number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserPlatetBean>() {
                // Non-null data switches to the found state: it stores the owner's userId, shows
                // the notify and call buttons, and hides the customer-service button. The call
                // button dials data.phone. Null data only dismisses the dialog and leaves the
                // previous state on screen.
                override fun onSuccess(data: UserPlatetBean?) {
                    dismissLoadingDialog()
                    data?.let{
                        userid = it.userId
                        findViewById<ImageView>(R.id.iv_palte_1).setImageResource(R.mipmap.icon_car_plate3)
                        findViewById<TextView>(R.id.tv_tip_plate).text="已为你找到车主\n您可以操作下方按钮通知车主"
                        findViewById<QMUIButton>(R.id.btn_put_car1).visibility=View.VISIBLE
                        findViewById<QMUIButton>(R.id.btn_put_car2).visibility=View.VISIBLE
                        findViewById<QMUIButton>(R.id.btn_put_car).visibility=View.GONE
                        findViewById<QMUIButton>(R.id.btn_put_car2).setOnClickListener {
                                callPhone(data.phone)
                        }
                        findViewById<LinearLayout>(R.id.ll_car_msg).visibility=View.GONE

                    }
                }

                // Any failure is shown as "owner not found". btn_put_car is relabelled and shown,
                // and its listener in initView opens the customer-service chat.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()

                    findViewById<QMUIButton>(R.id.btn_put_car).visibility=View.VISIBLE
                    findViewById<ImageView>(R.id.iv_palte_1).setImageResource(R.mipmap.icon_car_plate1)
                    findViewById<TextView>(R.id.tv_tip_plate).text="这辆车找不到车主\n可以联系行政客服进行挪车"
                    findViewById<QMUIButton>(R.id.btn_put_car1).visibility=View.GONE
                    findViewById<QMUIButton>(R.id.btn_put_car2).visibility=View.GONE
                    findViewById<QMUIButton>(R.id.btn_put_car).text="联系行政客服"
                    findViewById<LinearLayout>(R.id.ll_car_msg).visibility=View.GONE

                }
            })
    }

    /**
     * On success the screen switches to "owner notified" and reveals ll_car_msg as a follow-up
     * route to customer service. On error the dialog is dismissed after the base observer's
     * handling, and the screen is left unchanged.
     */
    fun send(userid:String,number:String){
        showLoadingDialog()
        RetrofitClient.get()
            .retrofit.create(ApiService::class.java).sendNotice(userid,number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    findViewById<ImageView>(R.id.iv_palte_1).setImageResource(R.mipmap.icon_car_plate2)
                    findViewById<TextView>(R.id.tv_tip_plate).text="已为您自动通知该车主挪车，5分钟后如无响应，可联系行政客服协调挪车"
                    findViewById<LinearLayout>(R.id.ll_car_msg).visibility=View.VISIBLE
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()

                }
            })
    }

    override fun getLayoutResId() = R.layout.activity_moving_car_res

}
