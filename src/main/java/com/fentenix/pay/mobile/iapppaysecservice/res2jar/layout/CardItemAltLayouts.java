package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawableProvider;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

/**
 * The narrow saved-card tile (type 15), with the fixed ids SubPage looks up: 1911 (hidden
 * panel), 2184 (card panel) holding 1638 (card title) and 257 (row) with 546 (bank and last
 * digits).
 */
public final class CardItemAltLayouts {

    private CardItemAltLayouts() {
    }

    public static View inflate(Context context) {
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setClickable(true);
        tile.setBackgroundDrawable(ButtonDrawableProvider.getButtonBackground(context));
        int padding = DensityUtils.dip2px(8.0f, context);
        tile.setPadding(padding, padding, padding, padding);

        LinearLayout hidden = new LinearLayout(context);
        hidden.setId(1911);
        tile.addView(hidden, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout cardPanel = new LinearLayout(context);
        cardPanel.setId(2184);
        cardPanel.setOrientation(LinearLayout.VERTICAL);
        tile.addView(cardPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cardTitle = new TextView(context);
        cardTitle.setId(1638);
        cardTitle.setTextColor(Color.parseColor("#5E5E5E"));
        cardPanel.addView(cardTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setId(257);
        row.setOrientation(LinearLayout.HORIZONTAL);
        cardPanel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView bank = new TextView(context);
        bank.setId(546);
        bank.setTextColor(Color.parseColor("#5E5E5E"));
        row.addView(bank, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tile;
    }
}
