/*
 * Stand-in for the outside UnionPay UPOMP SDK's set-up call (not the real SDK).
 */
package com.unionpay.upomp.bypay.util;

public class UPOMP {

    public static void init() {
    }
}
