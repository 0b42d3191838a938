package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;

/**
 * The local pay records per user|app|ware, kept beside the fee cache ("pay_feefile").
 */
public final class PayRecordStore {
	/**
	 * Reads and writes go through the "pay_feefile" config store, under the key the caller passes.
	 */
	private final ConfigStore store;

	/**
	 * Package-private, so only this package opens the store.
	 */
	PayRecordStore(Context context) {
		this.store = new ConfigStore(context, "pay_feefile");
	}

	/** The ware needs paying again: its "nothing to pay" record goes. */
	public void update(String key) {
		// Overwrites the record with an empty value; the key itself stays.
		this.store.putValue(key, "");
	}

	public void update(String key, String record) {
		this.store.putValue(key, record);
	}
}
