/*
 * Validates an 18-character ID number in three stages: the shape and the first two digits, a
 * strictly parsed birth date, then a weighted checksum over the first 17 digits.
 */
package com.renrimex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（18位）
 */
public class IDCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 17位数字加校验位，出生日期有效，校验位正确
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) return false;
        // Upper-casing lets a lowercase x pass as the check character.
        String id = idCard.trim().toUpperCase();
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int province = Integer.parseInt(id.substring(0, 2));
        if (province < 11 || province > 91) return false;
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 20230230 instead of rolling them over.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) return false;
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 200 gives 200 % 11 = 2, so the 18th character must be
        // CHECK_CODES[2], which is X.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }
}
