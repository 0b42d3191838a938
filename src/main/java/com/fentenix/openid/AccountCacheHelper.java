/*
 * Keeps the saved account list as one JSON array string under the key accounts in the
 * pay_accountfile ConfigStore. Every operation rereads the whole array, edits a list of
 * AccountBean and writes the whole array back, so the singleton holds no state between calls.
 */
package com.fentenix.openid;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// 本地保存的账户列表, 最近登录的在前
public class AccountCacheHelper {
	private static AccountCacheHelper instance;

	private AccountCacheHelper() {
	}

	public synchronized static AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}
		return instance;
	}

	/**
	 * Returns an empty list when nothing is stored; a JSONException stops parsing and keeps only
	 * the entries read before it.
	 */
	public ArrayList getAccountList(Context context) {
		ArrayList list = new ArrayList();
		String saved = new ConfigStore(context, "pay_accountfile").getString("accounts", "");
		if (TextUtils.isEmpty(saved)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new AccountBean(item.getString("UserName"),
						item.isNull("UserDC") ? null : item.getString("UserDC")));
			}
		} catch (JSONException e) {
			LogUtil.e("AccountCacheHelper", "getAccountList()", e.toString());
		}
		return list;
	}

	/**
	 * Moves or inserts the account at index 0: with stored [b, a], saving a gives [a, b].
	 */
	public void saveAccount(Context context, AccountBean account) {
		ArrayList list = getAccountList(context);
		removeByName(list, account.getusername());
		list.add(0, account);
		save(context, list);
	}

	public void removeAccount(Context context, String userName) {
		ArrayList list = getAccountList(context);
		removeByName(list, userName);
		save(context, list);
	}

	private static void removeByName(ArrayList list, String userName) {
		// Walks backwards so a removal never shifts an index not yet visited; every entry with the
		// name is removed, not just the first.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (TextUtils.equals(((AccountBean) list.get(i)).getusername(), userName)) {
				list.remove(i);
			}
		}
	}

	private static void save(Context context, ArrayList list) {
		JSONArray array = new JSONArray();
		try {
			for (Object o : list) {
				AccountBean account = (AccountBean) o;
				JSONObject item = new JSONObject();
				item.put("UserName", account.getusername());
				// A null certificate is written as JSON null so that the isNull check in
				// getAccountList restores it as null.
				item.put("UserDC", account.getUserDc() == null ? JSONObject.NULL : account.getUserDc());
				array.put(item);
			}
		} catch (JSONException e) {
			LogUtil.e("AccountCacheHelper", "save()", e.toString());
		}
		new ConfigStore(context, "pay_accountfile").putValue("accounts", array.toString());
	}
}
