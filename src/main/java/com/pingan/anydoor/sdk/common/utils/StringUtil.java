/*
 * Compares dotted version strings numerically, part by part; getValue reads one part and reports
 * the index where it stopped.
 */
package com.pingan.anydoor.sdk.common.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    //版本比较：0代表相等，1代表version1大于version2，-1代表version1小于version2
    public static int compare(String version1, String version2) {
        // Null or empty input on either side returns -1, even when both are empty.
        if (version1 == null || version1.length() == 0
                || version2 == null || version2.length() == 0) {
            return -1;
        }
        int index1 = 0;
        int index2 = 0;
        while (index1 < version1.length() && index2 < version2.length()) {
            int[] number1 = getValue(version1, index1);
            int[] number2 = getValue(version2, index2);

            if (number1[0] < number2[0]) {
                return -1;
            } else if (number1[0] > number2[0]) {
                return 1;
            } else {
                index1 = number1[1] + 1;
                index2 = number2[1] + 1;
            }
        }
        // Both indices pass their length by one only when the last parts were consumed together.
        // For "1.2" against "1.2.0", the loop ends with index1 at 4 but index2 short of 6, so the
        // longer string ranks greater and -1 is returned.
        if (index1 == version1.length() + 1 && index2 == version2.length() + 1) {
            return 0;
        }
        return index1 < version1.length() ? 1 : -1;
    }

    public static int[] getValue(String version, int index) {
        int[] value_pointer = new int[2];
        StringBuilder value = new StringBuilder();
        while (index < version.length() && version.charAt(index) != '.') {
            value.append(version.charAt(index));
            index++;
        }
        try {
            // A part that is not a plain integer counts as 0, so "1.a" compares equal to "1.0".
            value_pointer[0] = Integer.parseInt(value.toString());
        } catch (Exception e) {
            value_pointer[0] = 0;
        }
        value_pointer[1] = index;
        return value_pointer;
    }
}
