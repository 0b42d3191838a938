package com.fentenix.pay.mobile.iapppaysecservice.res2jar.view;

import android.content.Context;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;

/** The charge pages' title bar: the same bar as TitleBarLayout. */
public final class TitleBarViewFactory {

    private TitleBarViewFactory() {
    }

    public static View create(Context context) {
        return TitleBarLayout.create(context);
    }
}
