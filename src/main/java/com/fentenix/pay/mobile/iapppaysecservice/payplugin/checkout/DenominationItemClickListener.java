/*
 * Moves the highlight in the denomination grid to the tapped cell, records it as the handler's
 * selection and lets CheckoutPayHandler refresh its state.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

final class DenominationItemClickListener
        implements AdapterView.OnItemClickListener {

    DenominationItemClickListener(CheckoutPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onItemClick(AdapterView adapterView,
                                        View view,
                                        int position,
                                        long id) {
        // selectedIndex -1 means nothing is selected yet, so the first tap has nothing to restore.
        if (handler.selectedIndex != -1) {
            // Restore the previously selected item to its normal look
            View itemView = handler.denominationGrid
                    .getChildAt(handler.selectedIndex);
            View btnView = itemView.findViewById(ResourceIds.getId("btn"));
            TextView textView = (TextView) itemView.findViewById(ResourceIds
                    .getId("text"));
            btnView.setBackgroundDrawable(DrawableFactory.createNormalBackground());
            textView.setTextColor(Color.parseColor("#535353"));
        }
        // Grid children are looked up by position, and every cell must hold views with the "btn"
        // and "text" ids.
        View selectedView = handler.denominationGrid.getChildAt(position);
        View btnView = selectedView.findViewById(ResourceIds.getId("btn"));
        TextView textView = (TextView) selectedView.findViewById(ResourceIds
                .getId("text"));
        // The selected look is a yellow background with white text; the restored look is the
        // normal drawable with grey text.
        btnView.setBackgroundColor(Color.parseColor("#fec10a"));
        textView.setTextColor(Color.parseColor("#ffffff"));
        // Stored before refreshSelection runs, so the handler already holds the new index when it
        // is called.
        handler.selectedIndex = position;
        CheckoutPayHandler.refreshSelection(handler, handler.selectedIndex);
    }

    final CheckoutPayHandler handler;
}
