/*
 * Watches a name field as the user types. It shows the current length out of 30 and enables the
 * confirm button only when the trimmed name has more than two characters.
 */
package com.valsalio.didi.main.im.groupchat

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.valsalio.didi.R

class NameInputWatcher(
    private val inputNameNum: TextView,
    private val inputName: EditText,
    private val btnConfirm: Button
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val changName = s.toString()
        inputNameNum.text = "${changName.length}/30"
        // The 30-character length filter is installed again on every change, so it only limits
        // input that comes after the first edit.
        inputName.filters = arrayOf(InputFilter.LengthFilter(30))
        // Example: "  ab " has length 5 but trims to 2, so the button turns gray and is disabled.
        // "abc" turns it active.
        if (inputName.length() > 2 && inputName.text.toString().trim().length > 2) {
            btnConfirm.setBackgroundResource(R.drawable.shape_login_button)
            btnConfirm.isEnabled = true
        } else {
            btnConfirm.setBackgroundResource(R.drawable.btn_gray_radius_5)
            btnConfirm.isEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
