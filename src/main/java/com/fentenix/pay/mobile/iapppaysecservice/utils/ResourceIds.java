package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;

import java.io.File;

/**
 * Name lookups without a Context: ids and strings are StringResources' own tables, drawables are
 * plain shapes built in code, and the context is the one StringResources.init kept.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static int getId(String name) {
        return StringResources.getId(name);
    }

    public static String getString(String name) {
        return StringResources.getString(name);
    }

    public static CharSequence getText(String name) {
        return StringResources.getString(name);
    }

    /**
     * "pay_logo" is an orange rounded square; every other name (the "pay_type_" icons) a circle
     * whose colour follows the name, so the types look different.
     */
    public static Drawable getDrawable(String name) {
        // Uses the system density, not the app's, so the size does not follow the app's own
        // Resources.
        float density = Resources.getSystem().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        if ("pay_logo".equals(name)) {
            // 32 dp square with 6 dp corners, rounded down to whole pixels.
            int size = (int) (32 * density);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(6 * density);
            drawable.setColor(Color.parseColor("#ff6600"));
            drawable.setSize(size, size);
        } else {
            // A null name throws NullPointerException here.
            int size = (int) (28 * density);
            // Masking off the sign bit keeps the remainder non-negative, so the hue stays in
            // 0..359; equal names always get the same colour.
            float hue = (name.hashCode() & 0x7fffffff) % 360;
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.HSVToColor(new float[] { hue, 0.6f, 0.85f }));
            drawable.setSize(size, size);
        }
        return drawable;
    }

    /** Where a downloaded resource zip would lie; there is none unless one was put there. */
    public static String getResourcesZip() {
        Context context = StringResources.getContext();
        // "" until StringResources holds a context.
        if (context == null) {
            return "";
        }
        return new File(context.getFilesDir(), "pay_res.zip").getPath();
    }
}
