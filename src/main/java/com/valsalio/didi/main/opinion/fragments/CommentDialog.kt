/*
 * A bottom-anchored, full-width input dialog for writing a comment or a reply. The constructor
 * picks the mode. A reply shows the replied-to name as a hint; otherwise the given draft is placed
 * in the field with the cursor at its end. Once the view exists, the keyboard opens and the send
 * icon follows whether the field has text. Send or close dismisses the dialog before handing the
 * text to the listener set through setOnDialogClickListener. An instance rebuilt from saved state
 * closes itself in onCreate.
 */
package com.valsalio.didi.main.opinion.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import com.valsalio.didi.R
import com.valsalio.didi.utils.MyToast
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

class CommentDialog : DialogFragment {

    /**
     * This is the draft placed in the field when not replying; a null draft leaves the field
     * empty.
     */
    private var commentContent: String? = null
    /**
     * This flag chooses between the reply hint and the draft prefill in onActivityCreated; in
     * reply mode the draft is ignored.
     */
    private var _reply: Boolean = false
    private var _replyName = ""
    /**
     * The listener stays null until setOnDialogClickListener is called; while it is null, send and
     * close only dismiss.
     */
    private var onClickListener: OnDialogClickListener? = null

    /**
     * The fragment framework recreates dialogs through this no-argument form, which gives an empty
     * comment that is not a reply and no listener, so onCreate closes such a recreated dialog.
     */
    constructor() : this("", false, "")

    constructor(content: String? = null, reply: Boolean, replyName: String) {
        commentContent = content
        _reply = reply
        _replyName = replyName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than in onStart.
        setStyle(STYLE_NO_FRAME, R.style.loadingDialog)
        // Recreated after a rotation or a restore: nothing could receive what is typed here.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * The dialog's window only exists by now, and writing the params back through
     * window.attributes is what applies them.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            //Show at the bottom, full width
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so its width comes from the window params set
        // in onStart.
        return inflater.inflate(R.layout.layout_comment_input_2, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //Update comment content or reply name
        if (_reply) {
            requireView().findViewById<EditText>(R.id.et_comment_content).hint = this.getString(R.string.at) + _replyName + ":"
        } else {
            requireView().findViewById<EditText>(R.id.et_comment_content).setText(commentContent)
            requireView().findViewById<EditText>(R.id.et_comment_content).setSelection(requireView().findViewById<EditText>(R.id.et_comment_content).length())
        }
        // Show the keyboard
        QMUIKeyboardHelper.showKeyboard(requireView().findViewById<EditText>(R.id.et_comment_content), 200)
        requireView().findViewById<EditText>(R.id.et_comment_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The send icon keeps the state the layout gives it until the first text change; after
            // that, an emptied field disables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<AppCompatImageView>(R.id.iv_comment_send).isEnabled = s == null || s.length != 0
            }

        })
        requireView().findViewById<AppCompatImageView>(R.id.iv_comment_send).setOnClickListener {
            val content = requireView().findViewById<EditText>(R.id.et_comment_content).text.toString().trim()
            if (content.isEmpty()) {
                MyToast.showToast(R.string.please_input_comment)
                return@setOnClickListener
            }
            // Dismissing with state loss allowed avoids an exception when the host's state is
            // already saved; the trimmed, non-empty text then goes to onConfirm.
            dismissAllowingStateLoss()
            onClickListener?.onConfirm(content)
        }
        requireView().findViewById<AppCompatImageView>(R.id.iv_comment_close).setOnClickListener {
            requireView().findViewById<EditText>(R.id.et_comment_content).setText("")
            // The field was just cleared, so onCancel always receives an empty string.
            val content = requireView().findViewById<EditText>(R.id.et_comment_content).text.toString().trim()
            dismissAllowingStateLoss()
            onClickListener?.onCancel(content)
        }
    }


    fun setOnDialogClickListener(listener: OnDialogClickListener?) {
        this.onClickListener = listener
    }

    interface OnDialogClickListener {

        fun onConfirm(value: String)

        fun onCancel(value: String)
    }

}
