/*
 * Measures and fits text by display width for printing: a character in the U+0000–U+00FF range
 * counts as half a unit, and any other character counts as one. chLength computes that width. The
 * DW pad methods compare twice the width against a target given in half-units. subChString cuts a
 * substring no wider than a limit by taking a rounded first guess and then trimming characters off
 * its end.
 */
package com.renrimex.salaryreport.printer;

import com.renrimex.utils.LogUtil;
import com.renrimex.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrinterUtil {
	public static float chLength(String str) {
		// Each match is one half-width character. For example, "ab中" has length 3 and 2 matches,
		// giving 3 - 2 + 1 = 2.0.
		Pattern pattern = Pattern.compile("[\\x00-\\xff]");
		Matcher m = pattern.matcher(str);
		int c = 0;
		while (m.find())
			c++;
		return (float) (str.length() - c + c / 2.0);
	}

	public static String padLeft(String str, String s, int len) {
		StringBuilder msg = new StringBuilder(str);
		while (msg.length() < len)
			msg.insert(0, s);
		return msg.toString();
	}

	public static String padRight(String str, String s, int len) {
		StringBuilder msg = new StringBuilder(str);
		while (msg.length() < len)
			msg.append(s);
		return msg.toString();
	}

	/**
	 * len is in half-width units. Padding "中" with " " to 4 adds two spaces, and the doubled width
	 * goes from 2 to 3 to 4.
	 */
	public String padLeftDW(String str, String s, int len) {
		StringBuilder msg = new StringBuilder(str);
		while (PrinterUtil.chLength(msg.toString()) * 2 < len)
			msg.insert(0, s);
		return msg.toString();
	}

	public static String padRightDW(String str, String s, int len) {
		StringBuilder msg = new StringBuilder(str);
		while (PrinterUtil.chLength(msg.toString()) * 2 < len)
			msg.append(s);
		return msg.toString();
	}

	public static String subChString(String str, int start, float l, boolean isOnlyChar) {
		String msg;
		if (isOnlyChar) {
			if (start == str.length())
				msg = "";
			else {
				try {
					msg = StringUtil.subStringByChAndEn(str.substring(start, str.length()), l);
				} catch (Exception e) {
					LogUtil.d("PRINT", "======start:" + start + " l:" + l);
					throw e;
				}
			}
		} else {
			// Rounds the width to a character count as a first guess, so l = 1.5 gives 2. The
			// count is then clamped to the characters left after start.
			int _l = (int) (l + 0.5);
			if (start + _l > str.length())
				_l = str.length() - start;
			if (_l == 0)
				msg = "";
			else {
				try {
					msg = str.substring(start, start + _l);
				} catch (Exception e) {
					LogUtil.d("PRINT", "======start:" + start + " l:" + _l);
					throw e;
				}

				// Drops trailing characters until the width fits. For "中文" with l = 1.5, the width
				// 2.0 is too wide, so the result is "中".
				while (chLength(msg) > l) {
					msg = msg.substring(0, msg.length() - 1);
				}
			}
		}
		return msg;
	}
}
