/*
 * String helpers: Base64 encoding and decoding of UTF-8 text, input checks (number, phone, bank
 * account, blank, special characters), padding, taking the first integer out of text, and
 * measuring or cutting mixed text where a character in U+4E00–U+9FA5 counts twice as much as any
 * other.
 */
package com.renrimex.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Base64-加密
     */
    public static String setEncryption(String password) {

        // Null input and an encoding failure both yield "".
        String encode = "";
        try {
            if (password != null) {
                encode = Base64.encodeToString(password.getBytes("utf-8"),
                        Base64.NO_WRAP);
            }
        } catch (UnsupportedEncodingException e) {
            encode = "";
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * Base64-解密
     */
    public static String setDecrypt(String password) {
        String decode = "";
        try {
            if (password != null) {
                decode = new String(Base64.decode(password, Base64.NO_WRAP),
                        "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            decode = "";
            e.printStackTrace();
        }
        return decode;
    }

    public static boolean isNumber(String st) {
        if (st == null) {
            return false;
        }

        // "12" and "12.5" are true; ".5", "1." and "-1" are false.
        return st.matches("^\\d+?(\\.\\d+)?$");
    }

    public static boolean isPhone(String st) {
        if (TextUtils.isEmpty(st))
            return false;
        // Exactly 11 digits, the first being 1.
        return st.matches("^(1)\\d{10}$");
    }

    public static boolean isBankAccount(String st) {
        if (isEmpty(st))
            return false;
        // Spaces are removed first, so grouped input such as "1234 5678 9012 3456" is accepted;
        // only 15, 16 or 19 digits pass.
        return st.replace(" ", "").matches("^(\\d{15,16}|\\d{19})$");
    }

    public static boolean isEmpty(String st) {
        if (st == null) {
            return true;
        }

        return TextUtils.isEmpty(st.trim());
    }

    /**
     * Never truncates: a src already len long or longer comes back unchanged.
     */
    public static String padLeft(String src, int len, char ch) {
        while (src.length() < len) {
            src = ch + src;
        }

        return src;
    }

    public static String padRight(String src, int len, char ch) {
        while (src.length() < len) {
            src = src + ch;
        }

        return src;
    }

    public static Integer getNumber(String string) {
        if (string == null) {
            return null;
        }

        // Takes the first run of digits only: "abc12de34" gives 12; no digits give null, and a run
        // beyond int range throws NumberFormatException.
        Pattern pattern = Pattern.compile("(\\d+)");
        Matcher matcher = pattern.matcher(string);

        Integer number = null;
        if (matcher.find()) {
            number = Integer.parseInt(matcher.group(1));
        }
        return number;
    }

    /**
     * 计算字符传的长度
     */
    public static int getLength(String str) {

        // Counts a CJK character as 2 and any other as 1, so "ab中" is 4.
        int valueLength = 0;
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches("[\u4e00-\u9fa5]")) {// 使用正则表达式判断是否是中文
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public static int getStrLength(String str) {
        // Counts halves and rounds up, so "ab中" is 2 and "a" is 1.
        double strLength = 0;
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches("[\u4e00-\u9fa5]"))
                strLength++;
            else
                strLength += 0.5;
        }
        return (int) Math.ceil(strLength);
    }

    /**
     * 对中英文数字混合字符串进行截断操作
     *
     * @param lenth 英文字符为0.5个单位,中文字符为一个单位
     */
    public static String subStringByChAndEn(String text, float lenth) {
        int k = 0;
        float l = lenth;
        String content = "";
        int textLength = text.length();

        for (int i = 0; i < textLength; i++) {
            String currentText = text.substring(i, i + 1);
            if (currentText.matches("[\u4e00-\u9fa5]")) {
                k += 1;
                l = l - 1;
            } else {
                l = (float) (l - 0.5);
                k += 1;
            }
            // Stops once the remaining budget is 0 or 0.5, then tries one more character if
            // getLength still fits lenth*2; for example, "abcdef" with lenth 2 reaches 0.5 at
            // "abc" and returns "abcd" (4 halves). Text that never uses up the budget comes back
            // whole, and empty text gives "".
            if (l == 0 || l == 0.5) {
                if (k >= text.length()) {
                    content = text.substring(0, k);
                } else {
                    content = text.substring(0, k + 1);
                    if (getLength(content) > lenth * 2) {
                        content = text.substring(0, k);
                    }
                }
                break;
            } else if (i == text.length() - 1) {
                content = text.substring(0, text.length());
            }
        }
        return content;
    }


    public static boolean isSpecial(String str) {
        boolean specialstr = false;
        // 特殊字符集合
        String regEx = "[`~!@$%^&*()+=|{}':;',\\[\\].<>/?~！@①￥%……&*（）——+|{}【】‘；：”“’。，、？]";

        Pattern p = Pattern.compile(regEx);
        // One match anywhere in str is enough to count the string as special.
        Matcher m = p.matcher(str);

        //emoji表情判断
        boolean isemoji = false;
        // Every char is tested, so one half of a surrogate pair is enough to set isemoji.
        for (int i = 0; i < str.length(); i++) {
            char hs = str.charAt(i);
            if (getIsEmoji(hs)) {
                isemoji = true;
            }
        }
        specialstr = m.find() || isemoji;
        return specialstr;
    }

    public static boolean getIsEmoji(char codePoint) {
        // Returns true for any char outside the listed ranges: surrogate halves 0xD800–0xDFFF (how
        // characters beyond the BMP, such as most emoji, are stored), control chars other than
        // tab, newline and CR, and 0xFFFE and 0xFFFF.
        if ((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))) {
            return false;
        }
        return true;
    }

}
