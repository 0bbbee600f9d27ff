/*
 * Limits a description field to 200 characters, rejects emoji input and mirrors the length into an
 * "n/200" counter. onParse sets up the views and calls addSalaryListener. Its TextWatcher
 * snapshots the text before each change. When a change of two or more characters brings in a
 * rejected character, it restores that snapshot, and it reports every resulting text to the host
 * activity. The resetText flag is shared across the watcher callbacks so that the restoring
 * setText is not itself filtered, and the host activity must implement OnEditTextChangedListener.
 */
package com.valsalio.didi.main.workbench.salary;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

public class SignatureFragment extends BaseFragment {
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;
    TextView tvCount;

    public SignatureFragment() {
        // Required empty public constructor
    }
    /**
     * Returns true as soon as one char fails isEmojiCharacter, and an empty string returns false.
     * Emoji above the basic plane arrive as UTF-16 surrogate pairs, and 0xD800–0xDFFF lies outside
     * every accepted range, so such text is flagged.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char hs = source.charAt(i);
            if (!isEmojiCharacter(hs)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }
    @Override
    public void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_signature;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        onParse(view);
    }

    private void onParse(View view) {
        EditText etDescription = view.findViewById(R.id.description);
        TextView countView = view.findViewById(R.id.countView);
        getArguments();
        tvCount = (TextView) view.findViewById(R.id.response_count);
        // The counter is hidden here but made visible again inside addSalaryListener, which runs
        // two lines later.
        tvCount.setVisibility(View.GONE);
        tvCount.setText("0/200");
        addSalaryListener(view);
        etDescription.setHint("请简要描述你的问题和申诉");
        countView.setVisibility(View.GONE);
        // setText also passes through this filter, which keeps the text, and so the counter, at or
        // below 200/200.
        etDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
    }
    private OnEditTextChangedListener mOnEditTextChangedListener;
    private void addSalaryListener(View v) {
        EditText et_description = v.findViewById(R.id.description);
        tvCount.setVisibility(View.VISIBLE);
        et_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While resetText is set, this change is the restore itself, so the snapshot of
                // the text from before the emoji is kept.
                if (!resetText) {
                    cursorPos = et_description.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Only insertions of two or more chars are checked, such as a paste or a
                    // surrogate pair. The whole text is scanned, not just the inserted part.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        if (containsEmoji(s.toString())) {
                            // The flag is set before setText because setText re-enters this
                            // watcher. The nested onTextChanged then takes the else branch and
                            // clears the flag.
                            resetText = true;
                            ToastUtil.showToast("不支持输入Emoji表情符号");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            et_description.setText(inputAfterText);
                            CharSequence text = et_description.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs after a restore, so the host receives the reverted text. For
                // example, 37 chars shows "37/200".
                mOnEditTextChangedListener.onTextChanged(s.toString());
                String num = s.length() + "";
                tvCount.setText(num + "/200");
            }
        });

        QMUIKeyboardHelper.showKeyboard(et_description, false);
        // The listener is assigned after the watcher is attached but before the user can edit. The
        // cast throws ClassCastException if the host activity does not implement
        // OnEditTextChangedListener.
        mOnEditTextChangedListener = (OnEditTextChangedListener) getActivity();
        //设置光标显示最后
        et_description.setSelection(et_description.getText().length());
    }
    public interface OnEditTextChangedListener {
        void onTextChanged(String editString);
    }
    /**
     * 判断是否是普通（非Emoji）字符
     *
     * @param codePoint 比较的单个字符
     * @return 普通字符返回true，Emoji等其他字符返回false
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for NUL, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD. Other control
        // chars, surrogates, 0xFFFE and 0xFFFF count as rejected.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
