package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Page and grid backgrounds as plain shapes. A selected cell is painted #fec10a by the grid
 * listeners; the normal cell here is white with a grey border, so the two differ.
 */
public final class DrawableFactory {

    private DrawableFactory() {
    }

    public static Drawable createPageBackground(Context context) {
        return new ColorDrawable(Color.parseColor("#f4f4f4"));
    }

    public static Drawable pageBackground(Context context) {
        return createPageBackground(context);
    }

    public static Drawable getBackground(Context context) {
        return createPageBackground(context);
    }

    /** Pressed cells show light orange; otherwise the selector is clear. */
    public static Drawable gridSelector() {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] { android.R.attr.state_pressed },
                new ColorDrawable(Color.parseColor("#ffe08a")));
        selector.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }

    public static Drawable getGridSelector() {
        return gridSelector();
    }

    public static Drawable editBackground() {
        return box(Color.WHITE, Color.parseColor("#bbbbbb"));
    }

    /** An amount cell that is not selected. */
    public static Drawable getButtonBackground() {
        return box(Color.WHITE, Color.parseColor("#cccccc"));
    }

    public static Drawable getButtonNormal() {
        return getButtonBackground();
    }

    public static Drawable itemNormalBackground() {
        return getButtonBackground();
    }

    public static Drawable createNormalDrawable() {
        return getButtonBackground();
    }

    public static Drawable createNormalBackground() {
        return getButtonBackground();
    }

    /** A rounded rectangle in fill with a 1dp border. */
    public static GradientDrawable box(int fill, int border) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(4 * density);
        drawable.setColor(fill);
        drawable.setStroke(Math.max(1, (int) density), border);
        return drawable;
    }
}
