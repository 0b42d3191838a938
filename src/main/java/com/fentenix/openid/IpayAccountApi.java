/*
 * Builds LoginDialog instances and wires their buttons to OpenIdSTask operations. Each click
 * copies the dialog fields (user name, password, certificate) into the shared OpenIdSTask
 * singleton before starting a request, so those fields hold whatever the last click set. Results
 * pass through DialogCallback, which keeps the dialog open on failure. The back key instead calls
 * the caller's callback directly with 2184, and loginByUserDc and the getters bypass the dialog
 * entirely.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentenix.mpay.ifmgr.IAccountCallback;

import java.util.ArrayList;
import java.util.List;

// 账户的对外入口: 登录框、注册、证书登录及登录结果
public class IpayAccountApi {
	private static IpayAccountApi instance;

	private IpayAccountApi() {
	}

	public synchronized static IpayAccountApi getInstance() {
		if (instance == null) {
			instance = new IpayAccountApi();
		}
		return instance;
	}

	// 登录框: 登录(用户名密码或保存的证书), 注册(用户名、手机号或一键静默); 成功回调 34950 和登录名, 返回键回调 2184
	public void loginUI(final Activity activity, String userId, final IAccountCallback callback, boolean showToolBar) {
		final LoginDialog dialog = createDialog(activity, userId, callback);
		// All login and registration results go through this wrapper, not the raw callback.
		final IAccountCallback dialogCallback = new DialogCallback(dialog, callback);
		dialog.loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissPopuwindow();
				OpenIdSTask task = OpenIdSTask.getInstance();
				// Saved-certificate login: the token of the chosen account is sent and the
				// password is cleared.
				if (usesSavedDc(dialog)) {
					task.userName = dialog.userNameET.getText().toString().trim();
					task.password = "";
					task.loginByAccount(activity, dialog.tokenId, progress(activity, "正在登录,请稍候..."), dialogCallback);
				} else {
					// setAccount also clears any certificate left from an earlier login.
					setAccount(task, dialog);
					task.loginWithType(activity, progress(activity, "正在登录,请稍候..."), dialogCallback, 1, false);
				}
			}
		});
		dialog.registerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissPopuwindow();
				OpenIdSTask task = OpenIdSTask.getInstance();
				String name = dialog.userNameET.getText().toString().trim();
				String pwd = dialog.userPwdET.getText().toString().trim();
				// Registration route: both fields empty means silent registration; an empty
				// password with a name such as 13800000000 (1 followed by ten digits) means phone
				// registration; anything else registers the typed name and password.
				if (TextUtils.isEmpty(name) && TextUtils.isEmpty(pwd)) {
					task.registerSilently(activity, progress(activity, "正在注册,请稍候..."), dialogCallback);
				} else if (TextUtils.isEmpty(pwd) && name.matches("1\\d{10}")) {
					// 手机号注册: 发出注册短信后, 密码以短信下发, 用户再登录
					task.registerByPhone(activity, dialog.userNameET,
							new OpenIdSTask.ProgessOnBegSessionListener(activity, "正在注册,请稍候...") {
								@Override
								public void onAfterBegSession(int status, String msg, String svrCode) {
									super.onAfterBegSession(status, msg, svrCode);
									// A non-null msg with 34950 is the phone number; the dialog
									// switches to type 1 with an empty password so the next click
									// is a password login.
									if (status == 34950 && msg != null) {
										dialog.requestType = 1;
										dialog.userPwdET.setText("");
										dialog.setMessage("注册短信已发送,请用收到的密码登录");
									} else if (msg != null) {
										dialog.setMessage(msg);
									}
								}
							}, dialogCallback);
				} else {
					setAccount(task, dialog);
					task.registerUser(activity, progress(activity, "正在注册,请稍候..."), dialogCallback);
				}
			}
		});
		dialog.show();
	}

	// 支付后的注册: 注册即激活当前会话的账户; 也可登录已有账户
	public void RegisterUI4PayHub(final Activity activity, String appId, final IAccountCallback callback,
			final boolean hasBegSession, final boolean isEndSession) {
		final LoginDialog dialog = createDialog(activity, "", callback);
		final IAccountCallback dialogCallback = new DialogCallback(dialog, callback);
		dialog.loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissPopuwindow();
				OpenIdSTask task = OpenIdSTask.getInstance();
				// setAccount clears userDc, so the saved token must be restored after it, not
				// before.
				setAccount(task, dialog);
				boolean byDc = usesSavedDc(dialog);
				if (byDc) {
					task.userDc = dialog.tokenId;
					task.password = "";
				}
				// Login type 5 is used for a saved certificate, otherwise 1, together with the
				// caller's session flags.
				task.loginOrRegister(activity, progress(activity, "正在登录,请稍候..."), dialogCallback,
						byDc ? 5 : 1, hasBegSession, isEndSession);
			}
		});
		dialog.registerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissPopuwindow();
				// Activation uses the typed name and password as they are; on success
				// ActiveCallback passes the login name, which DialogCallback forwards after
				// closing the dialog.
				OpenIdSTask.getInstance().activeUser(new OpenIdSTask.BegSessionListener() {
					@Override
					public void onAfterBegSession(int status, String msg, String svrCode) {
						dialogCallback.onCallBack(status, msg);
					}
				}, activity, dialog.userNameET.getText().toString().trim(), dialog.userPwdET.getText().toString().trim());
			}
		});
		dialog.show();
	}

	// 保存的证书登录, 不显示登录框; 失败码(101/102 等)原样交给调用方
	public void loginByUserDc(Activity activity, String userDc, IAccountCallback callback) {
		// No dialog and no DialogCallback here: the callback receives every result code directly.
		OpenIdSTask.getInstance().loginByAccount(activity, userDc, progress(activity, "正在登录,请稍候..."), callback);
	}

	public String getLoginName() {
		String name = OpenIdSTask.getInstance().LoginName;
		return name == null ? "" : name;
	}

	public List getAccountAmountList() {
		return OpenIdSTask.getInstance().getAccountAmountList();
	}

	public ArrayList getAccountList(Context context) {
		return LoginDialog.loadUserList(context);
	}

	private LoginDialog createDialog(Activity activity, String userName, final IAccountCallback callback) {
		final LoginDialog dialog = new LoginDialog(activity);
		dialog.initPowpuWindow(activity);
		// Prefills only a non-empty name that differs from the dialog's own; the password is then
		// cleared and the type set to 1.
		if (!TextUtils.isEmpty(userName) && !userName.equals(dialog.userName)) {
			dialog.userName = userName;
			dialog.userNameET.setText(userName);
			dialog.userPwdET.setText("");
			dialog.requestType = 1;
		}
		dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_UP fires once per press rather than on both key down and
				// key up.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					dialog.dismissPopuwindow();
					dialog.dismiss();
					callback.onCallBack(2184, "");
					return true;
				}
				return false;
			}
		});
		return dialog;
	}

	// 选中保存的账户时密码框里是它的证书; 改了密码框就按用户名密码登录
	private static boolean usesSavedDc(LoginDialog dialog) {
		// True only when a saved account was chosen (type 2) and the password box still holds its
		// token; typing any new password makes this false.
		return dialog.requestType == 2 && TextUtils.equals(dialog.userPwdET.getText().toString().trim(), dialog.tokenId);
	}

	private static void setAccount(OpenIdSTask task, LoginDialog dialog) {
		task.userDc = "";
		task.userName = dialog.userNameET.getText().toString().trim();
		task.password = dialog.userPwdET.getText().toString().trim();
	}

	private static OpenIdSTask.ProgessOnBegSessionListener progress(Activity activity, String text) {
		return new OpenIdSTask.ProgessOnBegSessionListener(activity, text);
	}

	// 登录框的结果: 成功关闭登录框并回调; 失败只在框内提示, 可重试或返回
	static final class DialogCallback implements IAccountCallback {
		final LoginDialog dialog;
		final IAccountCallback callback;

		DialogCallback(LoginDialog dialog, IAccountCallback callback) {
			this.dialog = dialog;
			this.callback = callback;
		}

		@Override
		public void onCallBack(int code, String result) {
			// Only 34950 closes the dialog; other codes show the result, or a fixed login-failed
			// text when it is empty, and leave the dialog open for a retry.
			if (code == 34950) {
				dialog.dismiss();
				callback.onCallBack(34950, result);
			} else {
				dialog.setMessage(TextUtils.isEmpty(result) ? "登录失败" : result);
			}
		}
	}
}
