/*
 * Turns dates and epoch milliseconds into text using SimpleDateFormat instances cached per
 * pattern, each held in a ThreadLocal so every thread formats with its own instance. All public
 * formatters go through the synchronized getFormat, substituting DEFAULT_FORMAT for an empty or
 * null pattern. They return an empty string when no formatter can be built or formatting throws.
 * The two reference checks parse a fixed string with DEFAULT_FORMAT and compare a time against it,
 * answering false if parsing fails.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormats {

    public static final String DATE_PATTERN = SdkDecTool.decode("");
    public static final String DEFAULT_FORMAT = SdkDecTool.decode("");

	/**
	 * Keyed by pattern alone, so the locale captured when a pattern's ThreadLocal is first created
	 * is used for every thread's formatter of that pattern, and a different locale passed later is
	 * ignored.
	 */
	private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

	/**
	 * True only when date is strictly later than the parsed reference; a ParseException yields
	 * false instead of propagating.
	 */
	public static boolean isAfterReference(Date date) {
		try {
			SimpleDateFormat format = getFormat(DEFAULT_FORMAT, Locale.getDefault());
			Date referenceDate = format.parse(SdkDecTool.decode(""));
			return date.after(referenceDate);
		} catch (ParseException e) {
			return false;
		}
	}

    /**
     * Compares raw milliseconds: with a reference at 1000 ms, a timestamp of 1500 gives true and
     * 1000 gives false.
     */
    public static boolean isExpired(long timestampMillis) {
        try {
            SimpleDateFormat format = getFormat(DEFAULT_FORMAT, Locale.getDefault());
            Date referenceDate = format.parse(SdkDecTool.decode(""));
            if (referenceDate == null)
                return false;

            return referenceDate.getTime() < timestampMillis;
        } catch (ParseException e) {
            return false;
        }
    }
	
	public static String formatDefault(Date date) {
		return format(date, DEFAULT_FORMAT);
	}
	
	public static String formatWithLocale(Date date, Locale locale) {
		return formatWith(date, DEFAULT_FORMAT, locale);
	}

	public static String format(Date date, String pattern) {
		return formatWith(date, pattern, Locale.getDefault());
	}
	
	/**
	 * A null or empty pattern falls back to DEFAULT_FORMAT; an IllegalArgumentException from
	 * format is swallowed so the caller gets an empty string.
	 */
	public static String formatWith(Date date, String pattern, Locale locale) {

		if (TextUtils.isEmpty(pattern)) {
			pattern = DEFAULT_FORMAT;
		}

		String text = "";
		SimpleDateFormat dateFormat = getFormat(pattern, locale);
		if (dateFormat == null) {
			return text;
		}

		try {
			text = dateFormat.format(date);
		} catch (IllegalArgumentException e) {
			// Do nothing ...
		}

		return text;
	}

    public static String formatMillis(long date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_FORMAT;
        }

        String text = "";
        SimpleDateFormat dateFormat = getFormat(pattern, Locale.getDefault());
        if (dateFormat == null) {
            return text;
        }

        try {
            // The long is autoboxed and passed to Format.format(Object), which accepts a Number as
            // epoch milliseconds.
            text = dateFormat.format(date);
        } catch (IllegalArgumentException e) {
            // Do nothing ...
        }

        return text;
    }

	/**
	 * Synchronized because formatCache is a plain HashMap shared by all callers; the returned
	 * instance itself belongs to the calling thread only.
	 */
	private static synchronized SimpleDateFormat getFormat(final String pattern,
			final Locale locale) {
		SimpleDateFormat dateFormat = null;

		ThreadLocal<SimpleDateFormat> synchronizedDateFormat = formatCache
				.get(pattern);

		if (synchronizedDateFormat == null) {
			synchronizedDateFormat = new ThreadLocal<SimpleDateFormat>() {
				@Override
				public SimpleDateFormat initialValue() {
					SimpleDateFormat mDateFormat = null;
					try {
						if (locale == null) {
							mDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
						} else {
							mDateFormat = new SimpleDateFormat(pattern, locale);
						}
					} catch (Exception e) {
						mDateFormat = null;
					}
					return mDateFormat;
				}
			};

			// The ThreadLocal is stored only if its first instance was built, so a pattern
			// SimpleDateFormat rejects is retried on each call and keeps returning null.
			dateFormat = synchronizedDateFormat.get();
			if (dateFormat != null) {
				formatCache.put(pattern, synchronizedDateFormat);
			}
		} else {
			dateFormat = synchronizedDateFormat.get();
		}

		return dateFormat;
	}
}
