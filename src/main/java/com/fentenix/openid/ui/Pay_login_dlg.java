package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawableProvider;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

/**
 * The login dialog's content, with the ids LoginDialog looks up: the title bar (Id_List.titlebar,
 * holding Id_List.t_title), the message "dlg_tv", the name field 26112 with the saved-accounts
 * button 26197, the password field 26129, and the buttons 26248 (register) and 26265 (login).
 */
public final class Pay_login_dlg {

    private Pay_login_dlg() {
    }

    public static View getView(Activity activity) {
        int padding = DensityUtils.dip2px(10.0f, activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(DrawableFactory.box(Color.WHITE, Color.parseColor("#bbbbbb")));
        root.setMinimumWidth(DensityUtils.dip2px(290.0f, activity));

        View titleBar = TitleBarLayout.create(activity);
        titleBar.setId(Id_List.titlebar);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(padding, padding, padding, padding);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(activity);
        message.setId(StringResources.getId("dlg_tv"));
        message.setTextSize(15.0f);
        message.setTextColor(Color.parseColor("#535353"));
        body.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout nameRow = new LinearLayout(activity);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);
        nameRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = padding;
        body.addView(nameRow, rowParams);
        nameRow.addView(field(activity, 26112, "\u8bf7\u8f93\u5165\u7528\u6237\u540d", false),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        nameRow.addView(button(activity, 26197, "\u9009\u62e9", false), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwdParams.topMargin = padding;
        body.addView(field(activity, 26129, "\u8bf7\u8f93\u5165\u5bc6\u7801", true), pwdParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        body.addView(buttons, rowParams);
        buttons.addView(button(activity, 26248, "\u6ce8\u518c", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        loginParams.leftMargin = padding;
        buttons.addView(button(activity, 26265, "\u767b\u5f55", true), loginParams);
        return root;
    }

    private static EditText field(Activity activity, int id, String hint, boolean password) {
        EditText field = new EditText(activity);
        field.setId(id);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setTextColor(Color.BLACK);
        field.setBackgroundDrawable(DrawableFactory.editBackground());
        int padding = DensityUtils.dip2px(6.0f, activity);
        field.setPadding(padding, padding, padding, padding);
        if (password) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return field;
    }

    private static Button button(Activity activity, int id, String label, boolean main) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(label);
        button.setTextColor(Color.parseColor("#333333"));
        button.setBackgroundDrawable(main ? ButtonDrawableProvider.chargeButtonBackground(activity)
                : ButtonDrawableProvider.getButtonBackground(activity));
        return button;
    }
}
