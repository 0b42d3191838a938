package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

/**
 * View ids used as constants; each is the id StringResources.getId gives the same name.
 */
public final class Id_List {
    /**
     * Static init takes these ids from StringResources at class load, so they equal later getId
     * calls for the same names.
     */
    public static final int common_titlebar = StringResources.getId("common_titlebar");
    public static final int pay_charge_tip = StringResources.getId("pay_charge_tip");
    public static final int titlebar = StringResources.getId("titlebar");
    public static final int t_title = StringResources.getId("t_title");

    private Id_List() {
    }
}
