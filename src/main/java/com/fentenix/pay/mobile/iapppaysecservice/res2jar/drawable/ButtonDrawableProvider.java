package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Button backgrounds: pressed and normal differ, and both keep dark text readable.
 */
public final class ButtonDrawableProvider {

    private ButtonDrawableProvider() {
    }

    /** The pay button at the page bottom: pale yellow, yellow when pressed. */
    public static Drawable chargeButtonBackground(Context context) {
        return states(DrawableFactory.box(Color.parseColor("#fec10a"), Color.parseColor("#e0a800")),
                DrawableFactory.box(Color.parseColor("#fff3cc"), Color.parseColor("#fec10a")));
    }

    /**
     * Same background as chargeButtonBackground.
     */
    public static Drawable getBackground(Context context) {
        return chargeButtonBackground(context);
    }

    /** A charge-type tile: white, grey when pressed. */
    public static Drawable getButtonBackground(Context context) {
        return states(DrawableFactory.box(Color.parseColor("#dddddd"), Color.parseColor("#aaaaaa")),
                DrawableFactory.box(Color.WHITE, Color.parseColor("#cccccc")));
    }

    static Drawable states(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: StateListDrawable uses the first matching state, and the empty state
        // matches all, so it must come last.
        drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
        drawable.addState(new int[0], normal);
        return drawable;
    }
}
