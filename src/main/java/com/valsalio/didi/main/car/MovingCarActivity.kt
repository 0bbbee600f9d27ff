/*
 * Collects a licence plate through a grid input fed by a custom on-screen keyboard, then opens
 * MovingCarResActivity with it. testPlateNumberInput forwards keyboard key events into the grid,
 * and the grid's beforeInput callback swaps the keyboard layout for each cell position.
 * onTextChanged copies the grid text into number, which the submit button checks. search runs a
 * plate lookup on an IO thread and, on the main thread, closes the screen when a non-null result
 * arrives.
 */
package com.valsalio.didi.main.car

import android.content.Intent
import android.inputmethodservice.Keyboard
import android.util.Log
import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.ToastUtil
import com.jungly.gridpasswordview.GridPasswordView
import com.kw.lib.ui.keyboardview.XKeyboardView
import com.qmuiteam.qmui.layout.QMUIButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MovingCarActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_moving_car
    }

    override fun initView() {
        val res =
            backIconRes()
        initToolbar(false, "一键挪车", res)
        //车牌号
        testPlateNumberInput()

        // Submit proceeds only when number has at least 7 characters and contains no space; for
        // example a 7-character plate passes, while a 6-character one or any value with a space
        // shows the toast instead.
        findViewById<QMUIButton>(R.id.btn_put_car).setOnClickListener {
            if (number.length >= 7 && !number.contains(" ")) {
                if (ViewUtil.fastDoubleClick()) return@setOnClickListener
                var intent = Intent(this, MovingCarResActivity::class.java)
                intent.putExtra("plate", number)
                startActivity(intent)
            } else {
                ToastUtil.showToast("请输入正确的车牌号码")
            }
        }
    }

    /**
     * Written only by onTextChanged, so it always holds the latest grid text; while it is still
     * empty, submitting shows the toast.
     */
    var number: String = ""
    private fun testPlateNumberInput() {
        // Key presses on the custom keyboard are the only input path into the grid: inserts append
        // text and deletes remove the last character.
        findViewById<XKeyboardView>(R.id.viewKeyboard).setIOnKeyboardListener(object :
            XKeyboardView.IOnKeyboardListener {
            override fun onInsertKeyEvent(text: String) {
                findViewById<GridPasswordView>(R.id.gpvPlateNumber).appendPassword(text)
            }

            override fun onDeleteKeyEvent() {
                findViewById<GridPasswordView>(R.id.gpvPlateNumber).deletePassword()
            }
        })
        // The grid is a password view, so visibility is toggled to show the plate characters
        // instead of masking them.
        findViewById<GridPasswordView>(R.id.gpvPlateNumber).togglePasswordVisibility()
        findViewById<GridPasswordView>(R.id.gpvPlateNumber).setOnPasswordChangedListener(object :
            GridPasswordView.OnPasswordChangedListener {
            // The layout is chosen by cell index: 0 uses the provice layout, 1 english, 2 to 5
            // qwerty_without_chinese, and 6 to 7 depend on the prefix; for example, position 3
            // loads qwerty_without_chinese and returns true.
            override fun beforeInput(position: Int): Boolean {
                if (position == 0) {
                    //首先输入省份
                    findViewById<XKeyboardView>(R.id.viewKeyboard).keyboard =
                        Keyboard(this@MovingCarActivity, R.xml.provice)
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.VISIBLE
                    return true
                } else if (position >= 1 && position < 2) {
                    //其次输入所在大区代号
                    findViewById<XKeyboardView>(R.id.viewKeyboard).keyboard =
                        Keyboard(this@MovingCarActivity, R.xml.english)
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.VISIBLE
                    return true
                } else if (position >= 2 && position < 6) {
                    findViewById<XKeyboardView>(R.id.viewKeyboard).keyboard =
                        Keyboard(this@MovingCarActivity, R.xml.qwerty_without_chinese)
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.VISIBLE
                    return true
                } else if (position >= 6 && position < 8) {

                    // For the last two cells, the full qwerty layout is used only when the text so
                    // far starts with "粤Z"; any other prefix gets qwerty_without_chinese.
                    val isXin = findViewById<GridPasswordView>(R.id.gpvPlateNumber).passWord
                    if (isXin.startsWith("粤Z")) {
                        findViewById<XKeyboardView>(R.id.viewKeyboard).setKeyboard(
                            Keyboard(
                                this@MovingCarActivity,
                                R.xml.qwerty
                            )
                        )
                    } else {
                        findViewById<XKeyboardView>(R.id.viewKeyboard).keyboard =
                            Keyboard(this@MovingCarActivity, R.xml.qwerty_without_chinese)
                    }
                    findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.VISIBLE
                    return true
                }
                // Any position outside 0 to 7 hides the keyboard and returns false.
                findViewById<XKeyboardView>(R.id.viewKeyboard).visibility = View.GONE
                return false
            }

            override fun onTextChanged(psw: String) {
                Log.e("PlateNumberInputActivity", "onTextChanged：$psw")
                number = psw
            }

            override fun onInputFinish(psw: String) {
                Log.e("PlateNumberInputActivity", "onInputFinish：$psw")
            }
        })
        // Prefills the grid with a default first character after both listeners are registered.
        findViewById<GridPasswordView>(R.id.gpvPlateNumber).setPassword("沪")
    }

    //查询车牌号
    fun search(number: String) {
        // The dialog is dismissed on error or on non-null data; with null data it stays shown and
        // the screen stays open.
        showLoadingDialog()
        // The request runs on Schedulers.io, and results are observed on the main thread so that
        // dismissing the dialog and calling finish touch the UI from that thread.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .searchCarNumer( number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserPlatetBean>() {
                override fun onSuccess(data: UserPlatetBean?) {
                    if (data != null) {
                        dismissLoadingDialog()
                        finish()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }
}
