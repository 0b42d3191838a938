/*
 * Holds one page's title, owning listener, root view and status code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.pagestate;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ReadyListener;

public final class PageState
{
     public String title;
     public ReadyListener owner;
     public View view;
     /**
      * 0XFFFFFFFF is the int -1.
      */
     public int status = 0XFFFFFFFF;
}
