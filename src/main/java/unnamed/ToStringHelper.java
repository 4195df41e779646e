/*
 * Builds readable strings of the form Name{a=1, b, c=[x, y]} from a class, object or name plus an
 * ordered list of named or unnamed values. Each add call appends a node to a singly linked list
 * that starts at a dummy head. toString walks that list once, skips nulls when omitNulls was
 * called, and prints arrays by their contents. Primitive values become strings when they are
 * added, so they are never omitted as null.
 */
package unnamed;

import com.google.common.base.Preconditions;

import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Arrays;
import java.util.Objects;

@GwtCompatible
public final class ToStringHelper {

    /**
     * Returns first unless it is null; when both are null, requireNonNull throws
     * NullPointerException with the given message.
     */
    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : Objects.requireNonNull(second, "Both parameters are null");
    }

    /**
     * Uses getSimpleName, so the output shows no package or outer class.
     */
    public static Builder ofClass(Class<?> clazz) {
        return new Builder(clazz.getSimpleName());
    }

    public static Builder ofName(String name) {
        return new Builder(name);
    }

    /**
     * Names the output after the runtime class of self, which may be a subclass of the declaring
     * type.
     */
    public static Builder ofObject(Object self) {
        return new Builder(self.getClass().getSimpleName());
    }

    private ToStringHelper() {}

    public static final class Builder {
        private final String className;
        /**
         * Read only in toString, so omitNulls also drops null values that were added before it was
         * called.
         */
        private boolean omitNullValues = false;
        /**
         * Dummy node with no value; real entries start at head.next, so appending never needs an
         * empty-list check.
         */
        private final Builder.ValueHolder head = new ValueHolder();
        /**
         * Last node, where newHolder appends; equals head while nothing has been added.
         */
        private Builder.ValueHolder tail = head;

        private Builder(String className) {
            this.className = Preconditions.checkNotNull(className);
        }

        @CanIgnoreReturnValue
        public Builder addBoolean(boolean value) {
            return this.addUnnamed(String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addChar(char value) {
            return this.addUnnamed(String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addDouble(double value) {
            return this.addUnnamed(String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addFloat(float value) {
            return this.addUnnamed(String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addInt(int value) {
            return this.addUnnamed(String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addLong(long value) {
            return this.addUnnamed(String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addValue(Object value) {
            return this.addUnnamed(value);
        }

        @CanIgnoreReturnValue
        public Builder addNamedBoolean(String name, boolean value) {
            return this.addHolder(name, String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addNamedChar(String name, char value) {
            return this.addHolder(name, String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addNamedDouble(String name, double value) {
            return this.addHolder(name, String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addNamedFloat(String name, float value) {
            return this.addHolder(name, String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addNamedInt(String name, int value) {
            return this.addHolder(name, String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addNamedLong(String name, long value) {
            return this.addHolder(name, String.valueOf(value));
        }

        @CanIgnoreReturnValue
        public Builder addNamedValue(String name, Object value) {
            return this.addHolder(name, value);
        }

        @CanIgnoreReturnValue
        public Builder omitNulls() {
            this.omitNullValues = true;
            return this;
        }

        @Override
        public String toString() {
            boolean omitNullValuesSnapshot = this.omitNullValues;
            StringBuilder builder = new StringBuilder(32);
            builder.append(this.className);
            builder.append('{');
            String separator = "";
            Builder.ValueHolder valueHolder = this.head.next;
            while (valueHolder != null) {
                Object value = valueHolder.value;
                // With omitNulls set, a null entry is dropped entirely, separator included;
                // otherwise null prints as the text null.
                if (!omitNullValuesSnapshot || value != null) {
                    builder.append(separator);
                    String name = valueHolder.name;
                    if (name != null) {
                        builder.append(name).append('=');
                    }
                    if (value != null && value.getClass().isArray()) {
                        // deepToString wraps the array in an extra pair of brackets; strip them
                        String arrayString = Arrays.deepToString(new Object[]{value});
                        // For an int array {1, 2}, deepToString gives [[1, 2]] and the slice
                        // leaves [1, 2]; nested arrays are expanded as well.
                        builder.append(arrayString, 1, arrayString.length() - 1);
                    } else {
                        builder.append(value);
                    }
                    // Set only after the first printed entry, so no leading comma appears.
                    separator = ", ";
                }
                valueHolder = valueHolder.next;
            }

            return builder.append('}').toString();
        }

        /**
         * Appends an empty node at the tail; the caller fills in the value and, for named entries,
         * the name.
         */
        private ToStringHelper.Builder.ValueHolder newHolder() {
            ToStringHelper.Builder.ValueHolder valueHolder = new ValueHolder();
            this.tail.next = valueHolder;
            this.tail = valueHolder;
            return valueHolder;
        }

        private ToStringHelper.Builder addHolder(String name, Object value) {
            ToStringHelper.Builder.ValueHolder valueHolder = this.newHolder();
            valueHolder.value = value;
            // Names must be non-null; unnamed entries go through addUnnamed instead.
            valueHolder.name = Preconditions.checkNotNull(name);
            return this;
        }

        /**
         * Leaves name null, so toString prints the value alone without a name= prefix.
         */
        private ToStringHelper.Builder addUnnamed(Object value) {
            ValueHolder valueHolder = this.newHolder();
            valueHolder.value = value;
            return this;
        }

        /**
         * One list node; name is null for unnamed entries, and value may be null.
         */
        public static final class ValueHolder {
            public String name;
            public Object value;
            public ToStringHelper.Builder.ValueHolder next;

            private ValueHolder() {}
        }
    }
}
