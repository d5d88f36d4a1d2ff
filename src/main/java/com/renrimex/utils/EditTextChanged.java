/*
 * Detects emoji characters and installs input filters on an EditText; both rely on StringUtil's
 * checks.
 */
package com.renrimex.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框限制：表情、特殊字符、长度
 */
public class EditTextChanged {

    public static boolean isEmoji(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            // Stops at the first flagged char, so one emoji anywhere makes the whole string count.
            if (StringUtil.getIsEmoji(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 禁止输入特殊字符和表情，最多 maxLength 个字
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each insertion, typed or pasted, is judged as one span. If StringUtil.isSpecial
                // flags it, returning an empty string drops all of it, while null keeps it as
                // entered.
                if (StringUtil.isSpecial(source.subSequence(start, end).toString())) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any earlier filters, including a length limit set in the layout.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
    }
}
