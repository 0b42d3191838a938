/*
 * Builds a page into the controller's container: it empties the container, may restyle the content
 * view, fills the container inside a 10dp margin, sets the title, wraps the view in a PageState,
 * adds it and finally hands it to onContentReady. Subclasses supply the view and title to the
 * constructor and fill in their widgets in onContentReady.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ReadyListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.pagestate.PageState;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

public abstract class BasePage
    implements ReadyListener
{
    public PageStackController controller;
    public String title;
    public View contentView;
    /**
     * Null until build runs; build sets it to the state that wraps the shown view.
     */
    public PageState pageState;

    public BasePage(PageStackController controller, String title, View contentView)
    {
        this.controller = controller;
        this.title = title;
        this.contentView = contentView;
    }

    /**
     * Called last in build, after the view has been added to the container, with the PageState's
     * view.
     */
    protected abstract void onContentReady(View view);

    public final void build() {
        // Every build discards the page that was showing, so the container ends up holding just
        // this page's view.
        this.controller.container.removeAllViews();
        View view;
        // The steps below dereference view, so build needs a non-null contentView.
        if (this.contentView != null) {
            view = this.contentView;
        } else {
            view = null;
        }
        // Custom styling applies only when useDefaultStyle is false; otherwise the layout's own
        // background and title bar stay.
        if (!AppUtils.useDefaultStyle) {
            view.setBackgroundDrawable(DrawableFactory.createPageBackground(this.controller.host.activity));
            FrameLayout titleBarFrame = (FrameLayout)view.findViewById(ResourceIds.getId("common_titlebar"));
            if (titleBarFrame != null) {
                // Replace the layout's title bar with a generated one
                titleBarFrame.getLayoutParams().height = DensityUtils.dpToPx(48.0F, this.controller.host.activity);
                titleBarFrame.removeAllViews();
                View titleBar = TitleBarLayout.create(this.controller.host.activity);
                titleBar.setId(ResourceIds.getId("titlebar"));
                titleBarFrame.addView(titleBar);
                ((ImageView)titleBar.findViewById(ResourceIds.getId("pay_logo"))).setImageDrawable(ResourceIds.getDrawable("pay_logo"));
            }
        }
        // The full width and height, inset by a 10dp margin on every side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils.dpToPx(10.0F, this.controller.host.activity);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        PayController.setTitle(view, this.title);
        // The container gets pageState.view, so whatever view newPageState stores is the one shown
        // and handed to onContentReady.
        this.pageState = PayController.newPageState(view, this.title, this);
        this.controller.container.addView(this.pageState.view);
        onContentReady(this.pageState.view);
    }
}
