/*
 * Offers text checks, MD5 hashing, and conversions between millisecond times and display text.
 * Every format and parse goes through the private format and parse helpers, and the day-boundary
 * methods go through atHour. Each call builds a fresh SimpleDateFormat or Calendar in the device's
 * default time zone. Parse failures return 0 instead of throwing.
 */
package com.gardador.wehome.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text checks, MD5, and the date formats the app shows and sends (local time zone).
 */
public class CommonUtils {

    /**
     * Indexed by day number minus one, so 1 maps to the first entry (Monday) and 7 to the last
     * (Sunday).
     */
    private static final String[] WEEKDAYS = {"一", "二", "三", "四", "五", "六", "日"};

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1[3-9].
     */
    public static boolean isPhoneNumber(String s) {
        // matches must cover the whole string, so a country prefix, spaces or a twelfth digit all
        // fail.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /**
     * Passwords need at least 8 characters.
     */
    public static boolean isValidPasswordLength(String s) {
        return s != null && s.length() >= 8;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as "ff"
                // rather than a negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The catch also covers a null s, so that case surfaces as IllegalStateException too.
            throw new IllegalStateException(e);
        }
    }

    private static String format(String pattern, long millis) {
        // A new formatter per call means no formatter state is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** yyyy-MM-dd */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** The millisecond time given as text, as yyyy-MM-dd HH:mm:ss. */
    public static String formatTimestamp(String millis) {
        // Non-numeric text throws NumberFormatException here.
        return formatDateTime(Long.parseLong(millis));
    }

    /** HH:mm:ss */
    public static String formatTimeOfDay(long millis) {
        return format("HH:mm:ss", millis);
    }

    /** HH:mm */
    public static String formatHourMinute(long millis) {
        return format("HH:mm", millis);
    }

    /** MM-dd */
    public static String formatMonthDay(long millis) {
        return format("MM-dd", millis);
    }

    /**
     * Elapsed time as HH:mm:ss, e.g. 3725000 ms gives "01:02:05".
     */
    public static String formatCountdown(long millis) {
        long s = millis / 1000;
        // Hours are not capped at 24: 90000000 ms is 90000 s, which gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * A span of milliseconds in days, hours and minutes, e.g. "1天2小时3分钟"; under a minute "0分钟".
     */
    public static String formatDuration(long millis) {
        long m = millis / 60000;
        // Trace for 93780000 ms: m is 1563, 1563 / 1440 gives "1天", 1563 % 1440 is 123, and 123 /
        // 60 gives "2小时". Exactly 7200000 ms gives m of 120 and only "2小时".
        String text = (m >= 1440 ? m / 1440 + "天" : "") + (m % 1440 >= 60 ? m % 1440 / 60 + "小时" : "");
        // Minutes are appended when non-zero or when nothing was written yet; the second case
        // produces "0分钟" for spans under a minute.
        return text + (m % 60 != 0 || text.isEmpty() ? m % 60 + "分钟" : "");
    }

    /**
     * A plain number as 亿/万 when large, e.g. "123456789" gives "1.23亿"; integerOnly drops the
     * decimals.
     */
    public static String formatCount(String number, boolean integerOnly) {
        // Non-numeric text throws NumberFormatException.
        BigDecimal value = new BigDecimal(number);
        String unit = "";
        if (value.compareTo(new BigDecimal(100000000)) >= 0) {
            // Dividing by a power of ten always terminates, so divide without a scale cannot throw
            // here.
            value = value.divide(new BigDecimal(100000000));
            unit = "亿";
        } else if (value.compareTo(new BigDecimal(10000)) >= 0) {
            value = value.divide(new BigDecimal(10000));
            unit = "万";
        }
        // "12000" becomes 1.2, is scaled to 1.20, and stripping plus toPlainString gives "1.2万".
        // With integerOnly, "19999" rounds down to "1万". toPlainString keeps a value such as 10
        // from printing as "1E+1".
        return value.setScale(integerOnly ? 0 : 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + unit;
    }

    /**
     * Repeat days "1,3,5" (1 = Monday .. 7 = Sunday) as "周一 周三 周五"; all seven give "每天".
     */
    public static String formatWeekdays(String days) {
        if (isEmpty(days)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String d : days.split(",")) {
            // Entries that are not a single digit from 1 to 7 are skipped and do not count toward
            // the seven needed for "每天".
            if (d.trim().matches("[1-7]")) {
                sb.append(count++ == 0 ? "" : " ").append("周").append(WEEKDAYS[Integer.parseInt(d.trim()) - 1]);
            }
        }
        return count == 7 ? "每天" : sb.toString();
    }

    /** yyyy-MM-dd to milliseconds (0 if unreadable). */
    public static long parseDate(String text) {
        return parse("yyyy-MM-dd", text);
    }

    /** yyyy-MM-dd HH:mm:ss, or yyyy-MM-dd HH:mm, to milliseconds (0 if unreadable). */
    public static long parseDateTime(String text) {
        // Text in the "yyyy-MM-dd HH:mm" form is exactly 16 characters, so only text with seconds
        // (19 characters) takes the first pattern.
        return text != null && text.length() > 16 ? parse("yyyy-MM-dd HH:mm:ss", text) : parse("yyyy-MM-dd HH:mm", text);
    }

    /** HH:mm to milliseconds on 1970-01-01, local time. */
    public static long parseTime(String text) {
        // The text is parsed as local time on 1970-01-01, so the result shifts with the zone: at
        // UTC+8, "08:00" gives 0.
        return parse("HH:mm", text);
    }

    private static Date atHour(long millis, int hour, int minute, int second, int ms) {
        // The Calendar uses the default time zone; setting the four fields keeps the date of
        // millis and replaces only the time of day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, ms);
        return c.getTime();
    }

    /** 00:00:00.000 of the day holding millis. */
    public static Date startOfDay(long millis) {
        return atHour(millis, 0, 0, 0, 0);
    }

    /** 23:59:59.999 of the day holding millis. */
    public static Date endOfDay(long millis) {
        // The 999 ms ending means a range from startOfDay to endOfDay covers every millisecond of
        // the day.
        return atHour(millis, 23, 59, 59, 999);
    }

    /** 12:00 of the day holding millis. */
    public static Date noonOfDay(long millis) {
        return atHour(millis, 12, 0, 0, 0);
    }

    public static long todayStartMillis() {
        return startOfDay(System.currentTimeMillis()).getTime();
    }

    public static long todayEndMillis() {
        return endOfDay(System.currentTimeMillis()).getTime();
    }
}
