/*
 * Base for controllers that keep a stack of earlier page states over one container view, with
 * subclasses drawing currentPage in render. back restores the most recently pushed page, and
 * clearAll unwinds to the first one.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ReadyListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.pagestate.PageState;

import java.util.Stack;

public abstract class PageStackController
    implements ReadyListener
{
    public ViewGroup container;
    public PayController host;
    public PageState currentPage;
    /**
     * Raw Stack of PageState entries; a page is pushed here before it is replaced, as
     * PageSwitchListener does.
     */
    public Stack pageStack = new Stack();

    public PageStackController(PayController host, ViewGroup container) {
        this.host = host;
        this.container = container;
    }

    public abstract void render();

    /**
     * Returns false without rendering when nothing is stacked; otherwise it pops into currentPage
     * and redraws.
     */
    public boolean back() {
        boolean popped = false;
        if (this.pageStack.isEmpty()) {
            popped = false;
        } else {
            this.currentPage = ((PageState)this.pageStack.pop());
            render();
            popped = true;
        }
        return popped;
    }

    /**
     * Pops every entry, so currentPage ends as the first one pushed, then renders once; with an
     * empty stack it only re-renders the current page.
     */
    public final void clearAll() {
        while (!this.pageStack.isEmpty()) {
            this.currentPage = ((PageState)this.pageStack.pop());
        }
        render();
    }
}
