/*
 * Turns numbers into display text and writes it into TextViews. Money values get a unit suffix,
 * and that suffix is given a smaller size through RichTextCreator. Format strings have their "{n}"
 * placeholders replaced, and the inserted value can be coloured with syt_red. Integers are grouped
 * in threes with no decimals, while the "Texts" variants keep a fixed number of decimals without
 * grouping. Each highlight range starts at the placeholder's position in the format string and
 * runs for the length of the inserted text.
 */
package com.renrimex.utils;

import android.widget.TextView;

import com.renrimex.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SytStringFormatUtil {
    /**
     * Groups digits in threes with no decimals, using the default locale's symbols: 1234567
     * becomes "1,234,567" where the grouping separator is a comma.
     */
    public static  String format(long money) {
        DecimalFormat df = new DecimalFormat(",###");
        String myFormat = df.format(money);
        return myFormat;
    }

   public static void setGoodsCount(TextView title, long count) {
    }

    /**
     * 设置带人民币单位的资金数额
     *
     * @param title
     * @param money
     */
    public static void setMoney(TextView title, double money) {
        // The cast drops the fraction toward zero, so 12.99 shows as "12元" and -3.7 as "-3元".
        setText(title, (long) money, "元");
    }

    public static void setMoneys(TextView title, double money) {

        // Unlike setMoney, this keeps two decimals: 12.5 shows as "12.50元".
        setTexts(title, money, "元");
    }


    /**
     * 设置数字
     *
     * @param text  控件
     * @param value 数字
     * @param unit  单位
     */
    private static void setText(TextView text, long value, String unit) {
        String myFormat = new DecimalFormat(",###").format(value);
        // The length is taken before the unit is appended, so the range numLength..length covers
        // only the unit: "1,234元" gives 5..6.
        int numLength = myFormat.length();
        myFormat += unit;
        // The unit size is three quarters of the current text size, converted from pixels to dp.
        // At 48px and density 3.0 this gives 36px, then 36 / 3 + 0.5 = 12.5, truncated to 12.
        int newSize = (int) UIUtil.px2dp((int) (text.getTextSize() * 3 / 4));
        text.setText(new RichTextCreator(myFormat).size(newSize, numLength, myFormat.length()).result());
    }

    private static void setTexts(TextView text, double value, String unit) {
        // No grouping and always two decimals. DecimalFormat rounds half-even by default, so
        // 1234.5 gives "1234.50" and 0.125 gives "0.12".
        String myFormat = new DecimalFormat("######0.00").format(value);
        int numLength = myFormat.length();
        myFormat += unit;
        int newSize = (int) UIUtil.px2dp((int) (text.getTextSize() * 3 / 4));
        text.setText(new RichTextCreator(myFormat).size(newSize, numLength, myFormat.length()).result());
    }


    /**
     * 给TextView设置数字
     *
     * @param textView        TextView控件
     * @param formatString    字符串格式，例：共{0}篇文章
     * @param text            数字
     * @param highlightNumber 数字是否高亮显示
     */
    public static void setFormatNumberText(TextView textView, String formatString, double text, boolean highlightNumber) {
        // Casting truncates the fraction, so 9.9 is shown as 9 before grouping.
        setFormatNumberText(textView, formatString, (long) text, highlightNumber);
    }

    public static void setFormatNumberTexts(TextView textView, String formatString, double text, boolean highlightNumber) {
        // Rounds half-up to two places and prints plainly with both decimals:
        // 3.1 becomes "3.10" and 2.0 becomes "2.00". new BigDecimal(double) starts from the exact
        // binary value.
        setFormatNumberTexts(textView, formatString, new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), highlightNumber);
    }

    /**
     * 给TextView设置数字
     *
     * @param textView        TextView控件
     * @param formatString    字符串格式，例：共{0}篇文章
     * @param number          数字
     * @param highlightNumber 数字是否高亮显示
     */
    public static void setFormatNumberText(TextView textView, String formatString, long number, boolean highlightNumber) {
        // The highlight starts at the first "{" in the format string, so the range lines up only
        // when that brace opens "{0}". For "共{0}篇文章" and 12345 the text is "共12,345篇文章" and
        // characters 1..7 are coloured.
        int matcher = formatString.indexOf("{");
        String myFormat = new DecimalFormat(",###").format(number);
        int numLength = myFormat.length();
        // replace substitutes every "{0}", but only the first position is highlighted.
        String str = formatString.replace("{0}", myFormat);
        if (highlightNumber) {
            textView.setText(new RichTextCreator(str).color(UIUtil.getColor(R.color.syt_red), matcher, matcher + numLength).result());
        } else {
            textView.setText(str);
        }
    }

    /**
     * 给TextView设置数字
     *
     * @param textView        TextView控件
     * @param formatString    字符串格式，例：共{0}篇文章
     * @param number          数字字符串
     * @param highlightNumber 数字是否高亮显示
     */
    public static void setFormatNumberTexts(TextView textView, String formatString, String number, boolean highlightNumber) {
        // Works like the long overload but inserts the given string unchanged, so the string's own
        // length is the highlighted span.
        int matcher = formatString.indexOf("{");
        int numLength = number.length();
        String str = formatString.replace("{0}", number);
        if (highlightNumber) {
            textView.setText(new RichTextCreator(str).color(UIUtil.getColor(R.color.syt_red), matcher, matcher + numLength).result());
        } else {
            textView.setText(str);
        }
    }

    public static void setFormatText(TextView textView, String formatString, String text, boolean highlighted) {
        int matcher = formatString.indexOf("{");
        // String.valueOf turns a null text into "null", which is then inserted and highlighted as
        // four characters.
        String value = String.valueOf(text);
        int numLength = value.length();
        String str = formatString.replace("{0}", value);
        if (highlighted) {
            textView.setText(new RichTextCreator(str).color(UIUtil.getColor(R.color.syt_red), matcher, matcher + numLength).result());
        } else {
            textView.setText(str);
        }
    }


    /**
     * Plain-string form of setFormatNumberText: the grouped digits replace every "{0}", and no
     * span is built.
     */
    public static String getFormatNumberText(String formatString, long text) {
        int matcher = formatString.indexOf("{");
        String myFormat = new DecimalFormat(",###").format(text);
        int numLength = myFormat.length();
        return formatString.replace("{0}", myFormat);
    }
    public static String getFormatNumberTexts(String formatString, double text) {

        int matcher = formatString.indexOf("{");
        // Two decimals without grouping: "共{0}元" with 3.456 gives "共3.46元".
        String myFormat = new DecimalFormat("######0.00").format(text);
        int numLength = myFormat.length();
        return formatString.replace("{0}", myFormat);
    }

    public static String getFormatNumberTextsc(double text) {
        // Three decimals without grouping: 2.5 gives "2.500".
        return String.valueOf(new DecimalFormat("######0.000").format(text));
    }

    /**
     * 文本框段落设置文字,参数个数取决于字符串格式
     *
     * @param text        控件
     * @param formatStrig 字符串格式
     * @param obj         显示字段
     */
    public static void setHighlightText(TextView text, String formatStrig, Object... obj) {

        // Offsets and lengths are recorded per argument while replacing, because the colour spans
        // can only be applied once the final string exists.
        int[] mathchers = new int[obj.length];
        int[] numLengths = new int[obj.length];

        for (int i = 0; i < obj.length; i++) {
            String str = obj[i].toString();
            String index = "{" + i + "}";
            // The search runs on the string as already rewritten for lower indices, so earlier
            // substitutions are counted. Offsets stay correct only when placeholders appear in
            // ascending order in the text. For "{0}/{1}" with 3 and 10, the spans are 0..1 and
            // 2..4 in "3/10".
            int matcher = formatStrig.indexOf(index);
            int numLength = str.length();
            formatStrig = formatStrig.replace(index, str);
            mathchers[i] = matcher;
            numLengths[i] = numLength;

        }

        RichTextCreator rtc = new RichTextCreator(formatStrig);

        int highlightColor = UIUtil.getColor(R.color.syt_red);

        // Every argument gets the same red colour over its recorded range.
        for (int i = 0; i < obj.length; i++) {
            rtc.color(highlightColor, mathchers[i], mathchers[i] + numLengths[i]);
        }

        text.setText(rtc.result());
    }

    /** 钱加货币单位的样式
     *
     * @param text
     * @param amount
     * @param currency  货币单位
     */
    public static void setTextMoney(TextView text, double amount,String currency){
        // The currency becomes part of the format pattern itself, so a "%" in it would be read as
        // a specifier. The amount is printed with three decimals in the default locale: 2.5 with
        // "元" gives "2.500元".
        text.setText(String.format("%1$.3f"+currency, amount));
    }
}
