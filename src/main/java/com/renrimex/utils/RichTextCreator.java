/*
 * A fluent builder that puts colour and size spans on a SpannableString of the given text and
 * returns that string.
 */
package com.renrimex.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class RichTextCreator {
    private SpannableString mSpan;
    private String mText;

    public RichTextCreator(String text) {
        mText = text;
        mSpan = new SpannableString(text);
    }

    public RichTextCreator color(int color, int start, int end) {
        // start is inclusive and end exclusive, in characters; the exclusive flags keep text later
        // inserted at either edge unstyled.
        mSpan.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextCreator size(int size, int start, int end) {
        // The true flag makes size count in dip, not pixels.
        mSpan.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableString result() {
        return mSpan;
    }
}
