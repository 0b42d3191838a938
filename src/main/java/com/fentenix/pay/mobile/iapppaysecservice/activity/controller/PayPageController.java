/*
 * Builds the pay page in code: a title bar with back and cancel buttons, then the ware name and
 * price, a balance line, one button per pay type from host.feeInfo, and the pay and top-up
 * buttons, all inside a scroll view. show stores the page as currentPage with this controller as
 * its owner, then calls render. render puts the page into the container and calls the owner's
 * onReady, which fills the balance line. Because onReady reads balanceView, show must build the
 * page before any render that reaches this controller as owner.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayTypeDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.bean.PriceItem;

/**
 * The pay page: the ware and its price, the balance, one tile per pay type, the pay button and
 * the top-up entry. Pages opened from it are stacked above it.
 */
public final class PayPageController extends PageStackController {
    /**
     * Created in show and refilled in onReady, so it shows the host's balance as of the latest
     * render.
     */
    TextView balanceView;

    public PayPageController(PayController host, ViewGroup container) {
        super(host, container);
    }

    /** Builds the pay page and shows it as the bottom page. */
    public void show() {
        Activity activity = this.host.activity;
        // 10 dp converted to pixels for the screen density; the body uses it as padding on all
        // four sides.
        int padding = DensityUtils.dip2px(10.0f, activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup titleBar = (ViewGroup) TitleBarLayout.create(activity);
        Button backButton = new Button(activity);
        backButton.setText("返回");
        backButton.setOnClickListener(new BackClickListener(this));
        // Index 0 puts back before the title bar's own children; cancel is appended after them.
        titleBar.addView(backButton, 0);
        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new CancelClickListener(this));
        titleBar.addView(cancelButton);
        // Both long-click listeners are attached only when the title bar layout has the view; a
        // missing id leaves the page working without them.
        View logo = titleBar.findViewById(ResourceIds.getId("pay_logo"));
        if (logo != null) {
            logo.setOnLongClickListener(new AboutLongClickListener(this));
        }
        View title = titleBar.findViewById(Id_List.t_title);
        if (title != null) {
            title.setOnLongClickListener(new VersionLongClickListener(this));
        }
        page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(padding, padding, padding, padding);
        TextView waresView = new TextView(activity);
        waresView.setText("商品名称: " + this.host.feeInfo.getProductName());
        body.addView(waresView);
        TextView priceView = new TextView(activity);
        priceView.setText("商品价格: " + AmountFormatter.format(this.host.feeInfo.getFee(), "元"));
        body.addView(priceView);
        this.balanceView = new TextView(activity);
        body.addView(this.balanceView);

        // With no price items the page shows no pay type tiles, but the pay and top-up buttons are
        // still added.
        if (this.host.feeInfo.getPriceItems() != null) {
            for (PriceItem item : this.host.feeInfo.getPriceItems()) {
                // Each price item must be a PayTypeInfo, or the cast throws ClassCastException;
                // info is final so each tile's listener keeps its own pay type.
                final PayTypeInfo info = (PayTypeInfo) item;
                Button tile = new Button(activity);
                tile.setText(info.name);
                tile.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        PayTypeDispatcher.dispatchPay(PayPageController.this, info, null);
                    }
                });
                body.addView(tile, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        Button payButton = new Button(activity);
        payButton.setText("确认支付");
        payButton.setOnClickListener(new PayClickListener(this));
        body.addView(payButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button chargeButton = new Button(activity);
        chargeButton.setText("充值");
        chargeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Top-up does not open a page directly; it asks the host to load fees and passes a
                // PageSwitchListener bound to this controller.
                host.loadFees(new PageSwitchListener(PayPageController.this));
            }
        });
        body.addView(chargeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(body);
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PayController.setTitle(page, "收银台");
        // Owner is this controller, so render's onReady call fills balanceView.
        this.currentPage = PayController.newPageState(page, "收银台", this);
        render();
    }

    /** Shows the current page in the container and lets its owner refresh itself. */
    public void render() {
        // Clearing first keeps one page in the container; with no current page the container stays
        // empty.
        this.container.removeAllViews();
        if (this.currentPage == null) {
            return;
        }
        this.container.addView(this.currentPage.view);
        if (this.currentPage.owner != null) {
            this.currentPage.owner.onReady();
        }
    }

    public void onReady() {
        // host.balance is read on every render, so a balance the host has changed shows the next
        // time the page is rendered.
        this.balanceView.setText("账户余额: " + this.host.formatYingyongdou(this.host.balance) + this.host.getUnit());
    }

    /** Back to the previous page; on the pay page itself, the exit confirmation. */
    public void onBackPressed() {
        // back() is false when no page is stacked above the pay page, and only then does the exit
        // dialog open.
        if (!back()) {
            this.host.showExitDialog();
        }
    }
}
