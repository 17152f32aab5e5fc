/*
 * Holds a string check that treats null and whitespace-only text as empty.
 */
package com.fensarex;

public class AMapUtil {

    /**
     * 判断字符串是否为空
     */
    public static boolean IsEmptyOrNullString(String s) {
        return s == null || s.trim().length() == 0;
    }
}
