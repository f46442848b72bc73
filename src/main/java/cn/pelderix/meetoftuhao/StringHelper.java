/*
 * Each of the three static methods returns its argument unchanged, so a null argument comes back
 * as null.
 */
package cn.pelderix.meetoftuhao;

/**
 * 字符串帮助类: 返回传入的字符串
 */
public class StringHelper {

    public static String lookup(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String getString(String s) {
        return s;
    }
}
