package com.fentenix.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySeqUtil;

import java.lang.reflect.Field;

/** What the tests that run the SDK in a host share: finding a shown text, and a fresh SDK process state. */
public final class Views {
	private Views() {
	}

	/** The TextView under view showing text ("~text": containing it; null: any non-empty text). */
	public static View find(View view, String text) {
		if (view instanceof TextView) {
			String shown = ((TextView) view).getText().toString();
			if (text == null ? shown.length() > 0
					: text.startsWith("~") ? shown.contains(text.substring(1)) : shown.equals(text)) {
				return view;
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** As in a new process: nobody logged in, no session, no negotiated keys. */
	public static void newProcess() throws Exception {
		Field task = Class.forName("com.fentenix.openid.OpenIdSTask").getDeclaredField("instance");
		task.setAccessible(true);
		task.set(null, null);
		KeySeqUtil.setKeySeqLegal(false);
		OpenIdManager.getInstance().setTOKEN_ID("");
	}
}
