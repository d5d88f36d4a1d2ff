/*
 * Number helpers: prices rounded half-up to three decimals and formatted, lenient parsing that
 * falls back to a default for anything but plain unsigned digits, and an EditText watcher that
 * keeps price input to three decimals without a leading zero.
 */
package com.renrimex.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

public class NumberUtil {

    public static BigDecimal formatPrice(double price) {
        // valueOf uses the double's shortest decimal text, so 2.0005 rounds to 2.001 and 1.23456
        // to 1.235.
        return BigDecimal.valueOf(price).setScale(3, BigDecimal.ROUND_HALF_UP);
    }


    public static String formatPrice2String(String format, double price, String end) {
        BigDecimal price2 = formatPrice(price);
        // format is a prefix and end a suffix around the three-decimal value; for example, ("Price
        // ", 1.5, "") gives "Price 1.500".
        return String.format(format + "%1$.3f" + end, price2);
    }

    public static int tryParse(String str, int defValue) {
        try {
            // Only unsigned digits pass, so "-5" or " 5" give defValue; "3000000000" passes the
            // regex but overflows int, and the caught exception also gives defValue.
            return !TextUtils.isEmpty(str) && str.matches("^\\d+$") ? Integer.valueOf(str) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long tryParse(String str, long defValue) {
        try {
            return !TextUtils.isEmpty(str) && str.matches("^\\d+$") ? Long.valueOf(str) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double tryParse(String str, double defValue) {
        // Accepts "12", "12.5" and ".5"; "5.", "-1" and "1e3" give defValue.
        return !TextUtils.isEmpty(str) && str.matches("^(\\d+)?(\\.\\d+)?$") ? Double.valueOf(str) : defValue;
    }

    public static float tryParse(String str, float defValue) {
        return !TextUtils.isEmpty(str) && str.matches("^(\\d+)?(\\.\\d+)?$") ? Float.valueOf(str) : defValue;
    }

    /**
     * 功能：EditText限制只能输入3位小数点
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence v, int start, int befor, int count) {

                if (v.toString().contains(".")) {
                    // Extra decimals are cut, not rounded: "1.23456" becomes "1.234", with the
                    // cursor at the end.
                    if ((v.length() - 1 - v.toString().indexOf("."))
                            > 3) {
                        v = v.toString().subSequence(0,
                                v.toString().indexOf(".") + 1 + 3);
                        editText.setText(v);
                        editText.setSelection(v.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor goes after the dot.
                if (v.toString().trim().substring(0).equals(".")) {
                    v = "0" + v;
                    editText.setText(v);
                    editText.setSelection(2);
                }

                // A zero not followed by a dot is cut back to "0", e.g. "05" becomes "0"; setText
                // fires this watcher again, but the shortened text passes every check, so it does
                // not loop.
                if (v.toString().startsWith("0") && v.toString().trim().length() > 1) {
                    if (!v.toString().substring(1, 2).equals(".")) {
                        editText.setText(v.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
