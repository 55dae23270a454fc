package cn.veltelio.common.util;

/**
 * Null or empty-string check for any value.
 */
public class ObjectUtils {

    public static boolean isEmpty(Object value) {
        return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }
}
