/*
 * Stand-in for the outside UnionPay UPOMP SDK's utility class (not the real SDK): keeps the host
 * package name it is given.
 */
package com.unionpay.upomp.bypay.util;

public class Utils {

    static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }
}
