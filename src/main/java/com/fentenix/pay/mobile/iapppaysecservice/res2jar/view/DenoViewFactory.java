package com.fentenix.pay.mobile.iapppaysecservice.res2jar.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

/**
 * The free-amount box: the label "tv" and the amount field "et".
 */
public final class DenoViewFactory {

    private DenoViewFactory() {
    }

    public static View create(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);

        TextView label = new TextView(context);
        label.setId(ResourceIds.getId("tv"));
        label.setTextSize(15.0f);
        label.setTextColor(Color.parseColor("#535353"));
        box.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText amount = new EditText(context);
        amount.setId(ResourceIds.getId("et"));
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amount.setTextSize(15.0f);
        amount.setTextColor(Color.BLACK);
        amount.setBackgroundColor(Color.TRANSPARENT);
        box.addView(amount, new LinearLayout.LayoutParams(DensityUtils.dip2px(100.0f, context), ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }
}
