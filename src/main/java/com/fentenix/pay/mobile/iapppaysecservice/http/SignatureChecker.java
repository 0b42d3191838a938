/*
 * Decides whether a response body matches the signature sent with it, using one of three checks
 * picked by the mode given to setMode; the mode defaults to 0, which selects the token hash. Each
 * check hashes the body with DesProxy. It then compares that hash with either the decrypted
 * signature or a hash of the token wrapped around the body, and checkSign returns false when they
 * differ or when the body can't be parsed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyProvider;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.ResponseParser;

import org.json.JSONException;

public final class SignatureChecker {

	private String signature ;
	private String content ;
	private int mode = 0;
	public SignatureChecker(String sign, String content) {
		// The signature is kept with exactly one trailing space: "abc" becomes "abc " and "abc "
		// is stored unchanged. The token-hash check trims it off again before comparing.
		if(sign.endsWith(" ")){
			this.signature = sign;
		}else {
			this.signature = sign +" ";
		}
		this.content = content;
	}
	
	public SignatureChecker(String content) {
		this.content = content;
	}
	public final String getContent(){
		return content;
	}
	
	public final void setMode(int mode){
		this.mode = mode;
	}
	
	// 32769: key based signature, 33537: signature bound to the body's return code, otherwise a token hash
	public final boolean checkSign(final String token){
		boolean ret = false;
		
		if(32769 == mode) {
			String des = DesProxy.hash(this.content);
			String pk = KeyProvider.getInstance().getPublicKey();
			String sk = KeyProvider.getInstance().getSecretKey();
			String cipherTxt = DesProxy.decrypt(signature, pk , sk);
			ret = des.equals(cipherTxt);
		} else if (33537 == mode){
			final ResponseParser response = new ResponseParser();
			try {
				response.parse(this.content);
				int retCode = response.retCode;
				String cipherTxt = DesProxy.decryptWithCode(signature,retCode);
				String des = DesProxy.hash(this.content);
				ret = !TextUtils.isEmpty(des) && des.equals(cipherTxt);
			} catch (ParseException e) {
				Logger.log("HttpPkg", "checkBodySign() ParseException", e.toString());
			} catch (JSONException e) {
				Logger.log("HttpPkg", "checkBodySign() JSONException", e.toString());
			}
		} else {
			String sn = DesProxy.hash(token+content+token);
	        ret = sn.equals(signature.trim());
		}
		return ret;
	}
}
