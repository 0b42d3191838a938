/*
 * Activity that ExampleRun uses to host the SDK. onCreate grants the permissions and calls
 * PayProxy.init; login and pay open the SDK's flows with this Activity as their callback, and both
 * callbacks append a line to results. Lifecycle, key, dialog, configuration and activity-result
 * events are forwarded to the same PayProxy instance. PayProxy is told after super on start,
 * restart, resume and state saving, but before super on pause, stop and destroy.
 */
package com.fentenix.example;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.pay.api.android.PayProxy;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Example host: a game's own Activity that initialises the SDK, offers login and payment, prints the
 * callbacks' results and forwards its lifecycle to PayProxy.
 */
public class HostActivity extends Activity implements IAccountCallback, IPayResultCallback {
	/**
	 * Passed to init; its appid and waresid match the ware ExampleRun registers and the pay string
	 * it sends.
	 */
	public static final String WARES_DATA = "{\"appid\":\"300001\",\"waresid\":\"1\"}";
	public final PayProxy payProxy = new PayProxy();
	/**
	 * Holds the lines in callback order; ExampleRun polls its size and asserts on the entries.
	 */
	public final List<String> results = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A host app declares these in its manifest; under Robolectric they are granted here.
		Shadows.shadowOf(getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.SEND_SMS);
		payProxy.init(this, WARES_DATA);
	}

	public void login() {
		payProxy.loginUI(this, null, this, false);
	}

	public void pay(String params) {
		payProxy.startpay(this, params, this);
	}

	@Override
	public void onCallBack(int code, String result) {
		print("account: " + code + " " + result);
	}

	@Override
	public void onPayResult(int resultCode, String signValue, String resultInfo) {
		print("pay: " + resultCode + " " + signValue + " " + resultInfo);
	}

	private void print(String line) {
		results.add(line);
		System.out.println(line);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		payProxy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return payProxy.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When PayProxy consumes the key, || skips the Activity's own handling, so the default key
		// behaviour does not run.
		return payProxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		payProxy.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		payProxy.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		payProxy.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		payProxy.onResume();
	}

	@Override
	protected void onPause() {
		payProxy.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		payProxy.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		payProxy.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Forwarded before super.onDestroy; ExampleRun waits for the stats posts that follow
		// destruction.
		payProxy.onDestroy();
		super.onDestroy();
	}
}
