/*
 * Holds the values 1 to 8 and two static helpers: one copies a leading run of those values, the
 * other lowers an index by one.
 */
package com.torletor.idverify.carddetector;

public abstract class IntArrayUtil {

    public static final int[] values = {1, 2, 3, 4, 5, 6, 7, 8};

    public static int decrementIndex(int index) {
        if (index == 0) {
            // An index of 0 throws a NullPointerException instead of returning -1; negative
            // indexes still pass through.
            throw null;
        }
        return index - 1;
    }

    public static int[] copyPrefix(int length) {
        final int[] copy = new int[length];
        // A length above 8 makes arraycopy throw, and a negative length fails earlier, at new
        // int[].
        System.arraycopy(values, 0, copy, 0, length);
        return copy;
    }
}
