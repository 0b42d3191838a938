/*
 * Contract the host Activity programs against: init (optionally with a direction), loginUI for
 * accounts, preGettingData to load ahead, and startpay for a payment, while the remaining methods
 * mirror the Activity lifecycle and result callbacks.
 */
package com.fentenix.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * What the host Activity calls on the SDK, and the lifecycle calls it forwards.
 */
public interface IPayManager {
	void init(Activity activity, String warejsonData);

	void init(Activity activity, String warejsonData, int direction);

	void loginUI(Activity activity, String userId, IAccountCallback callback, boolean showToolBar);

	void preGettingData(Activity activity, String src);

	/**
	 * Results arrive through IPayResultCallback; since -1 signals an uninitialised SDK, init must
	 * run before this.
	 */
	void startpay(Activity activity, String paramUrl, IPayResultCallback callback);

	boolean onCreate(Activity activity);

	Dialog onCreateDialog(int id);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	boolean onKeyDown(int keyCode, KeyEvent event);

	void onSaveInstanceState(Bundle outState);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();
}
