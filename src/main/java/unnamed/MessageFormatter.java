/*
 * Fills {} placeholders in a message pattern with arguments and returns the text, the arguments
 * and an optional throwable as a FormattingTuple. formatSingle, formatPair and formatArray wrap
 * their arguments in an array; when the last one is a Throwable, they split it off before calling
 * format. format walks the pattern left to right and handles backslash escapes. appendValue
 * renders each argument: null as null, arrays element by element, nested object arrays with a
 * cycle guard, and other objects through toString with failures caught.
 */
package unnamed;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.Util;

import java.util.HashMap;
import java.util.Map;

final public class MessageFormatter {

	private static final char BACKSLASH = '\\';

	public static final char CLOSE_BRACE = '}';
	public static final char OPEN_BRACE = '{';
	public static final String PLACEHOLDER = "{}";

	final public static boolean isDoubleEscaped(String messagePattern, int pos) {
		// True when the character two before pos is a backslash; format checks this only after
		// isEscaped, so together they detect a doubled backslash before a placeholder.
		return (pos >= 2) && (messagePattern.charAt(pos - 2) == BACKSLASH);
	}

	final public static boolean isEscaped(String messagePattern, int pos) {
		if (pos == 0)
			return false;
		else
			return (messagePattern.charAt(pos - 1) == BACKSLASH);
	}

	final public static Throwable getThrowableCandidate(Object[] argArray) {
		// Only the last argument is considered; a Throwable anywhere else stays an ordinary
		// argument.
		if (argArray == null || argArray.length == 0)
			return null;

		final Object lastEntry = argArray[argArray.length - 1];
		if (lastEntry instanceof Throwable)
			return (Throwable) lastEntry;
		else
			return null;
	}

	private static void appendByteArray(final StringBuilder builder, final byte[] values) {
		builder.append('[');
		final int length = values.length;
		for (int i = 0; i < length; ++i) {
			builder.append(values[i]);
			if (i != length - 1)
				builder.append(", ");
		}
		builder.append(']');
	}

	private static Object[] trimmedCopy(Object[] argArray) {
		// Drops the last element; formatArray calls it only after finding a Throwable there, so on
		// that path the array is never empty.
		if (argArray == null || argArray.length == 0)
			throw new IllegalStateException(
					"non-sensical empty or null argument array");
		else {
			final int trimmedLength = argArray.length - 1;
			final Object[] trimmed = new Object[trimmedLength];
			System.arraycopy(argArray, 0, trimmed, 0, trimmedLength);
			return trimmed;
		}
	}

	private static void appendIntArray(final StringBuilder builder, final int[] values) {
		builder.append('[');
		final int length = values.length;
		for (int i = 0; i < length; ++i) {
			builder.append(values[i]);
			if (i != length - 1)
				builder.append(", ");
		}
		builder.append(']');
	}

	private static void appendDoubleArray(final StringBuilder builder,
			final double[] values) {
		builder.append('[');
		final int length = values.length;
		for (int i = 0; i < length; ++i) {
			builder.append(values[i]);
			if (i != length - 1)
				builder.append(", ");
		}
		builder.append(']');
	}

	private static void appendLongArray(final StringBuilder builder, final long[] values) {
		builder.append('[');
		final int length = values.length;
		for (int i = 0; i < length; ++i) {
			builder.append(values[i]);
			if (i != length - 1)
				builder.append(", ");
		}
		builder.append(']');
	}

	final public static FormattingTuple format(String messagePattern,
			Object[] argArray, Throwable throwable) {
		if (messagePattern == null)
			return new FormattingTuple(
					null,
					argArray,
					throwable);
		else if (argArray == null)
			return new FormattingTuple(
					messagePattern);
		else {
			final StringBuilder builder = new StringBuilder(
					messagePattern.length() + 50);
			int start = 0;

			for (int i = 0; i < argArray.length; ++i) {
				// Each pass consumes at most one argument, searching from just past the last
				// placeholder or escape handled.
				final int index = messagePattern.indexOf(PLACEHOLDER, start);
				if (index == -1) {
					// Fewer placeholders than arguments: the rest of the pattern is copied and the
					// extra arguments stay out of the text; if no placeholder is found at all, the
					// pattern is returned unchanged.
					if (start == 0)
						return new FormattingTuple(
								messagePattern, argArray, throwable);
					else
						return new FormattingTuple(
								builder.append(messagePattern, start,
										messagePattern.length()).toString(),
								argArray, throwable);
				} else if (isEscaped(messagePattern, index)) {
					if (!isDoubleEscaped(messagePattern, index)) {
						// escaped placeholder: emit a literal '{' and keep the argument
						--i;
						builder.append(messagePattern, start, index - 1);
						builder.append(OPEN_BRACE);
						start = index + 1;
					} else {
						// A doubled backslash escapes itself: one backslash is kept and the
						// argument is inserted, so two backslashes before {} with argument 5 give
						// one backslash followed by 5.
						builder.append(messagePattern, start, index - 1);
						appendValue(builder, argArray[i], new HashMap<Object[], Object>());
						start = index + 2;
					}
				} else {
					builder.append(messagePattern, start, index);
					appendValue(builder, argArray[i],
							new HashMap<Object[], Object>());
					start = index + 2;
				}
			}

			// More placeholders than arguments: the loop ends and the remaining text, unused
			// placeholders included, is copied literally.
			return new FormattingTuple(
					builder.append(messagePattern, start, messagePattern.length())
							.toString(),
					argArray, throwable);
		}
	}

	private static void safeAppendObject(final StringBuilder builder, final Object value) {
		try {
			builder.append(value.toString());
		} catch (final Throwable e) {
			Util
					.report("SLF4J: Failed toString() invocation on an object of type ["
							+ value.getClass().getName()
							+ "]",
							e);
			builder.append("[FAILED toString()]");
		}
	}

	private static void appendShortArray(final StringBuilder builder,
			final short[] values) {
		builder.append('[');
		final int length = values.length;
		for (int i = 0; i < length; ++i) {
			builder.append(values[i]);
			if (i != length - 1)
				builder.append(", ");
		}
		builder.append(']');
	}

	private static void appendCharArray(final StringBuilder builder, final char[] values) {
		builder.append('[');
		final int length = values.length;
		for (int i = 0; i < length; ++i) {
			builder.append(values[i]);
			if (i != length - 1)
				builder.append(", ");
		}
		builder.append(']');
	}

	private static void appendArrayGuarded(final StringBuilder builder,
			final Object[] values, final Map<Object[], Object> map) {
		builder.append('[');
		// The map holds the object arrays being rendered on the current path, keyed by array
		// identity; meeting one again prints ..., so an array holding 1 and itself renders as [1,
		// [...]].
		if (!map.containsKey(values)) {
			map.put(values, null);
			final int length = values.length;
			for (int i = 0; i < length; ++i) {
				appendValue(builder, values[i], map);
				if (i != length - 1)
					builder.append(", ");
			}
			// Removing the array after its elements lets the same array appear twice side by side
			// without being marked as a cycle.
			map.remove(values);
		} else
			builder.append("...");
		builder.append(']');
	}

	final public static FormattingTuple formatPair(String messagePattern, Object first,
			Object second) {
		return formatArray(messagePattern, new Object[] { first, second });
	}

	private static void appendValue(final StringBuilder builder, final Object value,
			final Map<Object[], Object> map) {
		// Primitive arrays are matched before the Object[] cast at the end, since none of them can
		// be cast to Object[].
		if (value == null)
			builder.append("null");
		else if (!value.getClass().isArray())
			safeAppendObject(builder, value);
		else if (value instanceof boolean[])
			appendBooleanArray(builder, (boolean[]) value);
		else if (value instanceof byte[])
			appendByteArray(builder, (byte[]) value);
		else if (value instanceof char[])
			appendCharArray(builder, (char[]) value);
		else if (value instanceof short[])
			appendShortArray(builder, (short[]) value);
		else if (value instanceof int[])
			appendIntArray(builder, (int[]) value);
		else if (value instanceof long[])
			appendLongArray(builder, (long[]) value);
		else if (value instanceof float[])
			appendFloatArray(builder, (float[]) value);
		else if (value instanceof double[])
			appendDoubleArray(builder, (double[]) value);
		else
			appendArrayGuarded(builder, (Object[]) value, map);
	}

	final public static FormattingTuple formatArray(String messagePattern,
			Object[] argArray) {
		final Throwable lastEntry = getThrowableCandidate(argArray);
		// Example: pattern failed {} with arguments x and an exception gives the text failed x,
		// plus that exception as the throwable rather than as text.
		return format(messagePattern, lastEntry != null ? trimmedCopy(argArray)
				: argArray,
				lastEntry);
	}

	private static void appendFloatArray(final StringBuilder builder,
			final float[] values) {
		builder.append('[');
		final int length = values.length;
		for (int i = 0; i < length; ++i) {
			builder.append(values[i]);
			if (i != length - 1)
				builder.append(", ");
		}
		builder.append(']');
	}

	private static void appendBooleanArray(final StringBuilder builder,
			final boolean[] values) {
		builder.append('[');
		final int length = values.length;
		for (int i = 0; i < length; i++) {
			builder.append(values[i]);
			if (i != length - 1)
				builder.append(", ");
		}
		builder.append(']');
	}

	final public static FormattingTuple formatSingle(String messagePattern, Object value) {
		return formatArray(messagePattern, new Object[] { value });
	}
}
