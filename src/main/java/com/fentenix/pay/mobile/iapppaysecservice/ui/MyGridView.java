package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its cells, so inside a ScrollView every cell exists.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    /**
     * Asks for all the height the cells need, so a ScrollView around the grid scrolls the whole
     * grid and the grid never scrolls on its own.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size must fit in 30 bits;
        // MAX_VALUE >> 2 is the largest size that fits.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
