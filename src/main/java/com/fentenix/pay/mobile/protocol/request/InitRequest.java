/*
 * Builds the key-negotiation request. The constructor reads KeyProvider's current key1 and key2
 * once and wraps both new keys with them, so the request holds only ciphertext, and later key
 * changes do not affect it.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key negotiation: sends the device's new key pair, wrapped with the current key1/key2.
 */
public class InitRequest extends BaseRequest {
	private final String deviceId;
	private final int versionCode;
	private final int keyNo1;
	private final int keyNo2;
	private final String desKey1;
	private final String desKey2;
	private final String sdkVersion;

	public InitRequest(String deviceId, int versionCode, int keyNo1, int keyNo2, String desKey1,
			String desKey2, String sdkVersion) {
		super(0x0001);
		// These are read during construction, so KeyProvider.setKeys must run after this request
		// is built; otherwise the new keys would be wrapped with themselves.
		String key1 = KeyProvider.getInstance().getKey1();
		String key2 = KeyProvider.getInstance().getKey2();
		this.deviceId = deviceId;
		this.versionCode = versionCode;
		this.keyNo1 = keyNo1;
		this.keyNo2 = keyNo2;
		// encryptKey returns "" on failure or for null, so a missing key is sent as "" and not
		// left out.
		this.desKey1 = DesProxy.encryptKey(desKey1, key1, key2);
		this.desKey2 = DesProxy.encryptKey(desKey2, key1, key2);
		this.sdkVersion = sdkVersion;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.putOpt("DeviceID", deviceId);
		// VersionCode, KeyNo1 and KeyNo2 are always written, as JSON numbers.
		body.put("VersionCode", versionCode);
		body.put("KeyNo1", keyNo1);
		body.put("KeyNo2", keyNo2);
		body.putOpt("DesKey1", desKey1);
		body.putOpt("DesKey2", desKey2);
		body.putOpt("SdkVersion", sdkVersion);
	}
}
