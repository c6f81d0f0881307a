package unnamed;

import android.content.Context;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, sizes and screen helpers of the document manager: the stored and shown date forms, day
 * arithmetic for the trial period, and the screen measures the views lay themselves out by.
 */
public final class DateUtil {

    /** The form a history record stores its times in; parseDate reads it back. */
    private static final String STORED_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy/MM/dd HH:mm";
    public static final String FORMAT_ALT = "yyyy/MM/dd";
    public static final String todayFormat = "HH:mm";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static final String[] EMAIL_DOMAINS = {
        "gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com", "163.com", "qq.com"
    };

    /** Printable ASCII, 1 to 15 characters: what every supported file format can encrypt with. */
    private static final int MAX_PASSWORD_LENGTH = 15;

    private DateUtil() {
    }

    public static String formatDate(Date date) {
        return format(date, STORED_PATTERN);
    }

    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(STORED_PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(Date date, UILanguage language) {
        return format(date, language);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Year first for the East Asian interfaces, month first for English, day first otherwise. */
    public static String format(Date date, UILanguage language) {
        String pattern;
        if (language == UILanguage.UILanguage_chinese || language == UILanguage.UILanguage_japan
                || language == UILanguage.UILanguage_taiwan || language == UILanguage.UILanguage_hongkong) {
            pattern = DATE_PATTERN;
        } else if (language == UILanguage.UILanguage_english) {
            pattern = "MM/dd/yyyy HH:mm";
        } else {
            pattern = "dd/MM/yyyy HH:mm";
        }
        return format(date, pattern);
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whole days from start to end, counted between the starts of the two days. */
    public static long daysBetween(Date start, Date end) {
        // rounded, so a daylight saving change between the two days costs no day
        return Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY_MILLIS);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Now plus the given number of days. */
    public static Date addDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    public static Date getDateAfterDays(int days) {
        return addDays(days);
    }

    public static Date getDateAfter(int days) {
        return addDays(days);
    }

    /** Thumbnails were once written without the ".png" suffix. */
    public static String toLegacyPath(String path) {
        return path.endsWith(".png") ? path.substring(0, path.length() - 4) : path;
    }

    public static int getScreenWidth(Context context) {
        return WindowUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return WindowUtils.getScreenHeight(context);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isLargeScreen(Context context) {
        return WindowUtils.isLargeLayout(context) || WindowUtils.isXLargeLayout(context);
    }

    public static boolean isSmallScreen(Context context) {
        return !isLargeScreen(context);
    }

    public static void hideSoftKeyboard(View view) {
        WindowUtils.hideSoftKeyboardQuietly(view);
    }

    public static void hideSoftInput(View view) {
        WindowUtils.hideSoftKeyboardQuietly(view);
    }

    public static boolean isValidPassword(String password) {
        if (password == null || password.length() == 0 || password.length() > MAX_PASSWORD_LENGTH) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < 0x21 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Completions of a half typed address: the text before "@" joined to each known domain that
     * starts with what follows "@". Null until an "@" has been typed.
     */
    public static String[] getEmailSuggestions(Context context, String text) {
        int at = text == null ? -1 : text.indexOf('@');
        if (at <= 0) {
            return null;
        }
        String user = text.substring(0, at + 1);
        String typedDomain = text.substring(at + 1).toLowerCase(Locale.ENGLISH);
        java.util.ArrayList<String> suggestions = new java.util.ArrayList<String>();
        for (String domain : EMAIL_DOMAINS) {
            if (domain.startsWith(typedDomain)) {
                suggestions.add(user + domain);
            }
        }
        return suggestions.toArray(new String[suggestions.size()]);
    }
}
