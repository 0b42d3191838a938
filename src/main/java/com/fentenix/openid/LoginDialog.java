/*
 * Shows a non-cancelable login dialog whose username and password fields are prefilled from the
 * first cached account, plus a drop-down list of cached accounts under the username field. The
 * constructor builds the layout, wires the listeners and sets requestType: 2 with tokenId when the
 * cached account has a stored token, otherwise 1. initPowpuWindow must run before showPopuWindow,
 * because it creates the popup, the list adapter and the Handler that is passed to that adapter.
 * The callback handles that Handler's messages: what 1 puts a picked name into the field, and what
 * 2 empties the list. Touching the username field opens the popup when the field has text,
 * touching the password field closes it, and typing filters the list while it is showing.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentenix.openid.ui.AccountInfoAdapter;
import com.fentenix.openid.ui.Pay_login_dlg;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

import java.util.ArrayList;

public class LoginDialog {

	private PopupWindow popupWindow;
	private ListView listView;
	private View titleBar;
	private TextView titleText, messageText;
	public EditText userNameET, userPwdET;
	public Button registerBtn, loginBtn, showUserBtn;
	AccountInfoAdapter adapter;
	Handler handler;
	Context context;
	public String userName = "";
	private Activity activity;
	private CustomDialog dialog;
	int loginFlag = 0;
	public boolean isLogin = false;
	/**
	 * 1 means the user types a password; 2 means the password field holds a stored token, which is
	 * also kept in tokenId.
	 */
	public int requestType = 1;
	public String tokenId;
	/**
	 * Raw list whose items are cast to AccountBean; it is null or empty when no account is cached.
	 */
	public ArrayList userInfoList;
	public boolean isAutoLogin = false;// 设置自动登陆标识

	LoginDialog(Activity ac) {
		dialog = new CustomDialog(ac);
		activity = ac;
		context = ac;
		View layout = Pay_login_dlg.getView(ac);
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		titleBar = dialog.findViewById(Id_List.titlebar);
		titleText = (TextView) titleBar.findViewById(Id_List.t_title);
		// StringResources must be initialised before getId is used on the next line.
		StringResources.init(ac);
		messageText = (TextView) dialog.findViewById(StringResources.getId("dlg_tv"));
		registerBtn = (Button) dialog.findViewById(26248);
		loginBtn = (Button) dialog.findViewById(26265);
		showUserBtn = (Button) dialog.findViewById(26197);
		userNameET = (EditText) dialog.findViewById(26112);
		userNameET.addTextChangedListener(nameTextWatcher);
		userNameET.setOnTouchListener(userNameListerner);
		userPwdET = (EditText) dialog.findViewById(26129);
		userPwdET.setOnTouchListener(pwdOntouchListener);
		titleText.setText("提示");

		// A null or empty list hides showUserBtn and leaves both fields empty with requestType 1.
		userInfoList = loadUserList(ac);
		if (userInfoList != null) {
			if (userInfoList.size() > 0) {
				userName = ((AccountBean) userInfoList.get(0)).getusername();
				String tookID = ((AccountBean) userInfoList.get(0)).getUserDc();
				LogUtil.e("userName:" + userName);

				// With a stored token, the token itself fills the password field, so the user can
				// sign in without typing.
				if (tookID != null) {
					userNameET.setText(userName);
					userNameET.setSelection(this.userNameET.getEditableText().length());
					userPwdET.setText(tookID);
					requestType = 2;
					tokenId = tookID;
				} else {
					userNameET.setText(userName);
					userNameET.setSelection(this.userNameET.getEditableText().length());
					userPwdET.setText("");
					requestType = 1;
				}
				showUserList(ac, true);
			} else {
				showUserList(ac, false);
			}
		} else {
			showUserList(ac, false);
		}

	}

	/**
	 * Skipped while the activity is finishing, so dismiss is never called on a dialog whose window
	 * is going away.
	 */
	public void dismiss() {
		if (!activity.isFinishing())
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
	}

	public void dismissPopuwindow() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

	public CustomDialog getDialog() {
		return this.dialog;
	}

	/**
	 * Creates the Handler, the list and the popup. Until this runs, popupWindow and adapter stay
	 * null, so the watcher does nothing and showPopuWindow cannot be used.
	 */
	public void initPowpuWindow(final Activity ac) {
		handler = new Handler(this.callback);
		this.listView = new ListView(ac);
		this.listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag is cast to AccountViewHolderBean, so the adapter must store one on
				// each row view.
				userName = ((AccountViewHolderBean) view.getTag()).userName;
				String tookID = ((AccountViewHolderBean) view.getTag()).tookID;
				dismissPopuwindow();
				if (tookID != null) {
					userNameET.setText(userName);
					userNameET.setSelection(userNameET.getEditableText().length());
					userPwdET.setText(tookID);
					requestType = 2;
					tokenId = tookID;
					dismissPopuwindow();
				} else {
					userNameET.setText(userName);
					userNameET.setSelection(userNameET.getEditableText().length());
					userPwdET.setText("");
					requestType = 1;
				}
			}

		});

		// 实例化ListView适配器
		final TextView textView = new TextView(ac);
		textView.setTextColor(Color.BLACK);
		// Passes isLogin, which stays false unless a caller changes this public field before this
		// call.
		adapter = new AccountInfoAdapter(ac, handler, this.userInfoList, this.isLogin);

		this.listView.setAdapter(adapter);
		this.listView.setItemsCanFocus(false);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.listView.setCacheColorHint(Color.parseColor("#00000000"));

		int colors[] = { Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF") };
		GradientDrawable m_Gradient = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
		m_Gradient.setShape(GradientDrawable.RECTANGLE); // 定义一个矩形状态
		m_Gradient.setCornerRadius(ActivityGuard.dipToPx(ac, 5));

		m_Gradient.setStroke(2, Color.parseColor("#BBBBBB"));

		this.listView.setBackgroundDrawable(m_Gradient);

		this.popupWindow = new PopupWindow(this.listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		this.popupWindow.setOutsideTouchable(true);
		// The non-null background, together with setOutsideTouchable and setFocusable, lets a
		// touch outside or the back key close the popup.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.update();
		// The width is set after creation as 269 dp converted to pixels, while the height stays at
		// WRAP_CONTENT.
		this.popupWindow.setWidth(DensityUtils.dip2px(269f, ac));

	}

	public LoginDialog setMessage(int messageId) {
		messageText.setText(messageId);
		return this;
	}

	public LoginDialog setMessage(String message) {
		messageText.setText(message);
		return this;
	}

	public LoginDialog setTitle(String title) {
		titleText.setText(title);
		return this;
	}

	public void show() {
		if (activity != null && !activity.isFinishing()) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	public void showPopuWindow(final Activity ac) {
		// The popup hangs below the username field, shifted up 2 pixels so it overlaps the field
		// edge. It needs initPowpuWindow to have run first.
		this.popupWindow.showAsDropDown(this.userNameET, 0, -2);
	}

	/**
	 * May return null; the constructor treats null the same as an empty list.
	 */
	static ArrayList loadUserList(Context ac) {
		return AccountCacheHelper.getInstance().getAccountList(ac);
	}

	/**
	 * The click listener uses the activity field rather than ac.
	 */
	public void showUserList(Activity ac, boolean _isLogin) {
		if (_isLogin) {
			showUserBtn.setVisibility(View.VISIBLE);
			showUserBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopuWindow(activity);
				}
			});
		} else {
			showUserBtn.setVisibility(View.GONE);
		}
	}

	public TextWatcher nameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filtering runs only while the popup is visible. Text typed while it is hidden is not
			// applied to the list until it is typed again.
			if (adapter != null && popupWindow != null && popupWindow.isShowing()) {
				adapter.getFilter().filter(s);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public OnTouchListener userNameListerner = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// An empty field does not open the popup.
				if (!TextUtils.isEmpty(userNameET.getText().toString()))// 有内容才弹出
					showPopuWindow(activity);
			}

			// Returning false lets the EditText still handle the touch for focus, cursor and
			// keyboard.
			return false;
		}
	};

	public OnTouchListener pwdOntouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				dismissPopuwindow();
			// Returning false keeps normal focus and cursor handling for the password field.
			return false;
		}
	};

	public Callback callback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				// Only the name changes here. The password field, requestType and tokenId keep
				// whatever a previous selection set.
				userName = (String) msg.obj;
				userNameET.setText(userName);
				userNameET.setSelection(userNameET.getEditableText().length());
				dismissPopuwindow();
				break;
			}
			case 2: {
				// A fresh empty list and a new adapter replace the old ones, so the popup shows no
				// accounts and the name field is cleared.
				userInfoList = new ArrayList();
				adapter = new AccountInfoAdapter(activity, handler, userInfoList, isLogin);
				listView.setAdapter(adapter);
				userName = "";
				userNameET.setText("");
				dismissPopuwindow();
				break;
			}
			}
			return false;
		}

	};

}
