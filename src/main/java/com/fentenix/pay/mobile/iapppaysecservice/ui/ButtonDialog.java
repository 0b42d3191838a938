package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawableProvider;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

/**
 * What the three dialog builders share: a dialog with an optional title, the message and a row
 * of buttons. A button click runs its listener (if any) and closes the dialog.
 */
abstract class ButtonDialog {
    final Dialog dialog;
    String title;
    String message;
    String positiveLabel = "\u786e\u5b9a";
    String negativeLabel = "\u53d6\u6d88";
    DialogClickListener positiveListener;
    DialogClickListener negativeListener;
    boolean showNegative = true;

    ButtonDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Closed through its buttons only, so the listener of the chosen button always runs.
        dialog.setCancelable(false);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        Context context = dialog.getContext();
        int padding = DensityUtils.dip2px(12.0f, context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(DrawableFactory.box(Color.WHITE, Color.parseColor("#bbbbbb")));
        root.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18.0f);
            titleView.setTextColor(Color.parseColor("#333333"));
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(15.0f);
        messageView.setTextColor(Color.parseColor("#535353"));
        messageView.setPadding(0, padding, 0, padding);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(button(context, positiveLabel, positiveListener,
                ButtonDrawableProvider.chargeButtonBackground(context)),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        if (showNegative) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            params.leftMargin = padding;
            buttons.addView(button(context, negativeLabel, negativeListener,
                    ButtonDrawableProvider.getButtonBackground(context)), params);
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root, new LinearLayout.LayoutParams(DensityUtils.dip2px(280.0f, context), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private Button button(Context context, String label, final DialogClickListener listener,
            Drawable background) {
        Button button = new Button(context);
        button.setText(label);
        button.setTextColor(Color.parseColor("#333333"));
        button.setBackgroundDrawable(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDlgClick(view);
                }
                dialog.dismiss();
            }
        });
        return button;
    }
}
