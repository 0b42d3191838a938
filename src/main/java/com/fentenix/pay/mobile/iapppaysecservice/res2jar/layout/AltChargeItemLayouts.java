package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

/**
 * The wide saved-card tile (type 15), with the fixed ids SubPage looks up: 119 (hidden panel),
 * 34 (bank name), 136 (card panel) holding 257 (number row: 256 card icon, 68 number) and 102
 * (card title). The caller sets the tile's background.
 */
public final class AltChargeItemLayouts {

    private AltChargeItemLayouts() {
    }

    public static View inflate(Context context) {
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setClickable(true);
        int padding = DensityUtils.dip2px(8.0f, context);
        tile.setPadding(padding, padding, padding, padding);

        LinearLayout hidden = new LinearLayout(context);
        hidden.setId(119);
        tile.addView(hidden, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView bank = new TextView(context);
        bank.setId(34);
        bank.setTextSize(15.0f);
        bank.setTextColor(Color.parseColor("#333333"));
        tile.addView(bank, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout cardPanel = new LinearLayout(context);
        cardPanel.setId(136);
        cardPanel.setOrientation(LinearLayout.VERTICAL);
        tile.addView(cardPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout numberRow = new LinearLayout(context);
        numberRow.setId(257);
        numberRow.setOrientation(LinearLayout.HORIZONTAL);
        numberRow.setGravity(Gravity.CENTER_VERTICAL);
        cardPanel.addView(numberRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView cardIcon = new ImageView(context);
        cardIcon.setId(256);
        GradientDrawable card = DrawableFactory.box(Color.parseColor("#4a90d9"), Color.parseColor("#2a6099"));
        card.setSize(DensityUtils.dip2px(24.0f, context), DensityUtils.dip2px(16.0f, context));
        cardIcon.setImageDrawable(card);
        cardIcon.setVisibility(View.GONE);
        numberRow.addView(cardIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView number = new TextView(context);
        number.setId(68);
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberParams.leftMargin = padding;
        numberRow.addView(number, numberParams);

        TextView cardTitle = new TextView(context);
        cardTitle.setId(102);
        cardPanel.addView(cardTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tile;
    }
}
