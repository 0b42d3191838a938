package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawableProvider;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

/**
 * One charge-type tile: the clickable root "pay_btn" holding the icon "pay_btn_img", the label
 * "pay_btn_text" and the discount "pay_btn_discount".
 */
public final class ChargeItemLayouts {

    private ChargeItemLayouts() {
    }

    public static View inflate(Context context) {
        LinearLayout tile = new LinearLayout(context);
        tile.setId(ResourceIds.getId("pay_btn"));
        tile.setOrientation(LinearLayout.HORIZONTAL);
        tile.setGravity(Gravity.CENTER_VERTICAL);
        tile.setClickable(true);
        tile.setBackgroundDrawable(ButtonDrawableProvider.getButtonBackground(context));
        int padding = DensityUtils.dip2px(8.0f, context);
        tile.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setId(ResourceIds.getId("pay_btn_img"));
        tile.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView label = new TextView(context);
        label.setId(ResourceIds.getId("pay_btn_text"));
        label.setTextSize(15.0f);
        label.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        labelParams.leftMargin = padding;
        tile.addView(label, labelParams);

        TextView discount = new TextView(context);
        discount.setId(ResourceIds.getId("pay_btn_discount"));
        discount.setTextSize(12.0f);
        discount.setTextColor(Color.parseColor("#ff6600"));
        tile.addView(discount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tile;
    }
}
