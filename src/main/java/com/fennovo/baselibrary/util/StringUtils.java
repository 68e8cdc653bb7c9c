package com.fennovo.baselibrary.util;

import java.util.Collection;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null or a zero length.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The elements' string forms separated by separator, e.g. ["3","7"] with "," gives "3,7". An
     * empty collection gives "".
     */
    public static String join(Collection<?> collection, String separator) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : collection) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }
}
