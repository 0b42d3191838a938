package com.fentenix.pay.mobile.data.model;

/**
 * One top-up type as the server lists it.
 */
public class ChargeOption {
    public int type;
    public String name;
    public String amount;
    public String extra;
}
