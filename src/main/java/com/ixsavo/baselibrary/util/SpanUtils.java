/*
 * Colours every case-insensitive occurrence of a keyword in a text with one fixed colour resource
 * and returns the text as a SpannableString.
 */
package com.ixsavo.baselibrary.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixsavo.baselibrary.R;

public class SpanUtils {

    /**
     * 搜索文字高亮变色
     *
     * @param whole        全文本
     * @param keyWord      需要搜索的字符
     * @param baseActivity 上下文引用
     * @return SpannableString
     */
    public static SpannableString highlightText(String whole, String keyWord, Context baseActivity) {

        // whole and keyWord must not be null; matches never overlap because each search restarts
        // after the previous match.
        SpannableString spannableString = new SpannableString(whole);
        // 空关键字无法推进搜索位置
        if (keyWord.isEmpty()) {
            return spannableString;
        }
        String parseString = whole;
        int nextPreviousLength = 0;
        while (parseString != null) {
            if (parseString.toLowerCase().contains(keyWord.toLowerCase())) {
                // nextPreviousLength is where the searched tail starts in whole; e.g. whole Abcab
                // with key ab spans 0 to 2, then tail cab yields 2 + 1 = 3, and since 3 + 2
                // reaches length 5 the last span runs 3 to 5 and the loop ends.
                int index = nextPreviousLength + parseString.toLowerCase().indexOf(keyWord.toLowerCase());
                // 如果 下标加key的长度超过了 原文本，直接标注尾部
                if (index + keyWord.length() >= whole.length()) {
                    spannableString.setSpan(new ForegroundColorSpan(baseActivity.getResources().getColor(R.color.custom_title_right_7c78ff))
                            , index, whole.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                }
                spannableString.setSpan(new ForegroundColorSpan(baseActivity.getResources().getColor(R.color.custom_title_right_7c78ff))
                        , index, index + keyWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nextPreviousLength = index + keyWord.length();
                parseString = whole.substring(nextPreviousLength);
            } else {
                break;
            }
        }
        return spannableString;

    }
}
