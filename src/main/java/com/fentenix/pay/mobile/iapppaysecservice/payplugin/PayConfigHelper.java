/*
 * Reads payment-channel settings from a ConfigStore built on the given Context and turns the
 * stored strings into lists, lookups, maxima and yes/no checks for each channel. Each list is
 * packed into one string per key. Most lists split on '#', the gaoyang denominations split on ':',
 * and each unicom/telecom entry holds ':'-separated name, code, amount and extra fields. Callers
 * get a helper through getInstance, which builds a new one bound to the passed Context on every
 * call, and every other method only reads the store.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.TimeChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付通道配置的读取工具
 * 
 */
public final class PayConfigHelper {
	/**
	 * Replaced by getInstance on each call; no other method reads it.
	 */
	private static PayConfigHelper instance = null;
	private ConfigStore configStore;

	/**
	 * Leaves configStore null, so only the Context constructor yields a helper whose methods can
	 * read settings.
	 */
	private PayConfigHelper() {
	}

	private PayConfigHelper(Context context) {
		configStore = new ConfigStore(context);
	}

	/**
	 * 获取商户号
	 * 
	 * @return
	 */
	public String getTenPayBargainorId() {
		String id = configStore
				.getString("bargainor_id", "");
		Logger.debug("PayConfigHelper", "getTenPayBargainorId()",
				"TENPAY_BARGAINOR_ID = " + Logger.mask(id));
		return id;
	}

	/**
	 * 获取发送短信的集合号码
	 * 
	 * @return
	 */
	public String getSendSMSNumber() {
		String sendSmsNumber = configStore
				.getString("send_sms_num", "");
		Logger.debug("PayConfigHelper", "getSendSMSNumber()", "getSendSMSNumber = "
				+ sendSmsNumber);
		// Both an empty and a null setting are replaced by a fixed fallback number, so this method
		// never returns an empty string.
		return TextUtils.isEmpty(sendSmsNumber) ? "10086" : sendSmsNumber;
	}

	/**
	 * 获取短信充值的渠道标识
	 * 
	 * @return
	 */
	public String getChannelFlag() {
		String channelFlag = configStore.getString(
				"sms_channel_flag", "");
		Logger.debug("PayConfigHelper", "getChannelFlag()", "getChannelFlag = "
				+ channelFlag);
		configStore.getString("sms_channel_flag", "");
		return configStore
				.getString("sms_channel_flag", "");
	}

	/**
	 * 获得支付宝的各参数，保存在AliPayConfig中
	 * 
	 * @return
	 */
	public AliPayConfig getAliPayConfig() {
		// Each call builds a new AliPayConfig from four keys, each read with "" as the default.
		AliPayConfig config = new AliPayConfig();
		config.partner = configStore.getString("ali_partner", "");
		config.seller = configStore.getString("ali_seller", "");
		config.rsaPrivate = configStore.getString(
				"ali_rsa_private", "");
		config.alipayPublic = configStore.getString(
				"ali_alipay_public", "");
		Logger.debug("PayConfigHelper", "getAliPay()",
				"AliPay aliPartner = " + Logger.mask(config.partner));
		Logger.debug("PayConfigHelper", "getAliPay()",
				"AliPay aliSeller = " + Logger.mask(config.seller));
		Logger.debug("PayConfigHelper", "getAliPay()",
				"AliPay aliRSAPrivate = " + Logger.mask(config.rsaPrivate));
		Logger.debug(
				"PayConfigHelper",
				"getAliPay()",
				"AliPay aliAliPayPublic = "
						+ Logger.mask(config.alipayPublic));
		return config;
	}

	/**
	 * 获取支付宝的回调链接
	 * 
	 * @return
	 */
	public String getAliPayCallback() {
		Logger.debug(
				"PayConfigHelper",
				"getAliPayCallBack()",
				"AliPay callback = "
						+ configStore.getString("ali_alipay_callback",
								""));
		return configStore.getString("ali_alipay_callback", "");
	}

	/**
	 * 获取神州付指定卡类型支持的金额列表
	 * 
	 * @return
	 */
	public ArrayList getShenZhouFuPayList(String szxType, int... startPrice) {
		// With no startPrice the cut-off is -1, so every entry of -1 or more is kept; only the
		// first vararg is used. Example: stored "10#30#50" with startPrice 30 gives ["30", "50"].
		int cutAmount = -1;
		if (startPrice != null && startPrice.length > 0)
			cutAmount = startPrice[0];
		String szxPayAmount = configStore.getString(szxType, "");
		Logger.debug("PayConfigHelper", "getShenZhouFuPayList()",
				"shenzhoufu support card type = " + szxType
						+ " spport price " + szxPayAmount);
		// An empty setting returns null rather than an empty list, so callers must check for null.
		if (szxPayAmount == null || "".equals(szxPayAmount)) {
			return null;
		}
		ArrayList szxPayList = new ArrayList();
		String[] listPayItems = szxPayAmount.split("#");
		for (String temp : listPayItems) {
			// Each '#' entry must be an integer, or Integer.parseInt throws NumberFormatException
			// out of this method.
			if (Integer.parseInt(temp) >= cutAmount)
				szxPayList.add(temp);
		}
		return szxPayList;
	}

	/**
	 * 获取支付信息，联通 电信共有的，
	 * 
	 * @return
	 */
	public ChannelInfo getChannelInfo(int denom, int channelId) {
		String channelPayAmount = null;
		// Only channel ids 4 (unicom key) and 5 (telecom key) have data; any other id returns
		// null.
		if (4 == channelId) {
			channelPayAmount = configStore.getString("huajian_unicom_pay", "");
		} else if (5 == channelId) {
			channelPayAmount = configStore.getString("huajian_telecom_pay", "");
		} else {
			channelPayAmount = null;
		}
		if (channelPayAmount == null || "".equals(channelPayAmount)) {
			return null;
		}
		ChannelInfo result = null;
		String[] subItems = channelPayAmount.split("#");
		for (int i = 0; i < subItems.length; i++) {
			// Each '#' entry needs at least four ':' fields, or indexing throws
			// ArrayIndexOutOfBoundsException. Example: "A:101:10:x#B:102:20:y" with denom 20
			// matches the second entry and yields name B, number 102, amount "20", extra y.
			String[] subSubItem = subItems[i].split(":");
			String name = subSubItem[0];
			String code = subSubItem[1];
			String pay = subSubItem[2];
			String botName = subSubItem[3];
			// Amounts are compared as text against denom's decimal form, so "020" does not match
			// 20; the first match wins.
			if (pay == null || !pay.equals(denom + "")) {
				continue;
			}

			result = new ChannelInfo();
			result.name = name;
			result.number = code;
			result.amount = pay;
			result.extra = botName;
			break;
		}
		return result;
	}

	/**
	 * 当前的配置是否支持比 目标面额大的
	 * 
	 * @param startPrice
	 * @return
	 */
	public boolean hasChannelPayAtLeast(Context c, int startPrice) {
		// Any exception, such as a short entry or a non-numeric amount, is swallowed and reported
		// as false.
		try {
			List<ChannelInfo> array = getChannelPayList(c);
			if (array == null || array.size() <= 0) {
				return false;
			} else {
				for (ChannelInfo item : array) {
					int price = Integer.parseInt(item.amount);
					if (price >= startPrice) {
						return true;
					}
				}
			}
		} catch (Exception err) {
		}
		return false;
	}

	/**
	 * 获取商品的价格列表
	 * 
	 * @param c
	 * @return
	 */
	public List<ChannelInfo> getChannelPayList(Context c) {
		List<ChannelInfo> amounts = new ArrayList<ChannelInfo>();
		String channelPayAmount = null;

		// The operator read from the Context selects the key. For any other operator nothing is
		// read and an empty list is returned, not null.
		if (ActivityGuard.isUnicom(ActivityGuard.getOperator(c))) {
			channelPayAmount = configStore.getString("huajian_unicom_pay", "");
		} else if (ActivityGuard.isTelecom(ActivityGuard.getOperator(c))) {
			channelPayAmount = configStore.getString("huajian_telecom_pay", "");
		}

		if (channelPayAmount != null && !"".equals(channelPayAmount)) {
			String[] items = channelPayAmount.split("#");
			for (String item : items) {
				// Uses the same four-field entry format as getChannelInfo; a short entry throws
				// out of this method.
				String[] itemInfos = item.split(":");
				String itemName = itemInfos[0];
				String itemCode = itemInfos[1];
				String itemPrice = itemInfos[2];
				String userTips = itemInfos[3];
				ChannelInfo chInfo = new ChannelInfo();
				chInfo.name = itemName;
				chInfo.number = itemCode;
				chInfo.amount = itemPrice;
				chInfo.extra = userTips;
				amounts.add(chInfo);
			}
		}
		return amounts;
	}

	/**
	 * 当前的配置是否支持比 目标面额相等
	 * 
	 * @param startPrice
	 * @return
	 */
	public boolean hasChannelPayEqual(Context c, int startPrice) {
		try {
			List<ChannelInfo> array = getChannelPayList(c);
			if (array == null || array.size() <= 0) {
				return false;
			} else {
				for (ChannelInfo item : array) {
					int price = Integer.parseInt(item.amount);
					// Requires an exact integer match, where hasChannelPayAtLeast accepts any
					// amount at or above startPrice.
					if (price == startPrice) {
						return true;
					}
				}
			}
		} catch (Exception err) {
		}
		return false;
	}

	/**
	 * 获取高阳面额列表，以元为单位
	 * 
	 * @return
	 */
	public ArrayList getGaoyangYuanList(int... startPrice) {
		int cutAmount = -1;
		if (startPrice != null && startPrice.length > 0)
			cutAmount = startPrice[0];
		ArrayList gaoyangyuanList = new ArrayList();
		String gaoyangyuanAmount = configStore.getString("gaoyang_denomination", "");
		if (gaoyangyuanAmount == null || "".equals(gaoyangyuanAmount)) {
			return null;
		}
		// Gaoyang entries are split on ':', unlike the '#' used for the other channel lists.
		String[] gaoyangyuanPriceItems = gaoyangyuanAmount.split(":");
		for (String temp : gaoyangyuanPriceItems) {
			if (temp != null) {
				try {
					int price = Integer.parseInt(temp);
					// Integer division drops the remainder: 3000 gives "30元" and 150 gives "1元".
					if (cutAmount <= price)
						gaoyangyuanList.add((price / 100) + "元");
				} catch (Exception e) {
					// A single non-numeric entry discards the whole list and returns null.
					return null;
				}
			}
		}
		return gaoyangyuanList;
	}

	/**
	 * 获取高阳面额列表
	 * 
	 * @return
	 */
	public ArrayList getGaoyangFeeList(int... startPrice) {
		int cutAmount = -1;
		if (startPrice != null && startPrice.length > 0)
			cutAmount = startPrice[0];
		ArrayList gaoyangFeeList = new ArrayList();
		String gaoyangAmount = configStore.getString("gaoyang_denomination", "");
		if (gaoyangAmount == null || "".equals(gaoyangAmount)) {
			return null;
		}
		String[] gaoyangPriceItems = gaoyangAmount.split(":");
		for (String temp : gaoyangPriceItems) {
			if (temp != null) {
				try {
					int price = Integer.parseInt(temp);
					// Keeps the stored string itself for each entry at or above the cut-off, not
					// the 元 form.
					if (cutAmount <= price)
						gaoyangFeeList.add(temp);
				} catch (Exception e) {
					return null;
				}
			}
		}
		return gaoyangFeeList;
	}

	/**
	 * 获取可用的最大金额
	 * 
	 * @return
	 */
	private int getMaxAmount(String key) {
		// Starts at 0, so with no entries, only bad entries or only negative values the result is
		// 0.
		int temp = 0;
		String amounts = configStore.getString(key, "");
		if (amounts == null || "".equals(amounts))
			return temp;

		String[] amountArray = amounts.split("#");
		for (String amount : amountArray) {
			try {
				int intAmount = Integer.parseInt(amount);
				if (intAmount > temp) {
					temp = intAmount;
				}
			} catch (Exception e) {
				// Unparsable entries are skipped rather than failing the whole result.
				continue;
			}
		}
		return temp;
	}

	/**
	 * 获取最大的高阳面额
	 * 
	 * @return
	 */
	public int getMaxGaoyangDenomination() {
		int temp = 0;
		String amounts = configStore.getString("gaoyang_denomination", "");
		if (amounts == null || "".equals(amounts))
			return temp;

		// Splits on ':', matching the gaoyang lists rather than getMaxAmount's '#'.
		String[] amountArray = amounts.split(":");
		for (String amount : amountArray) {
			try {
				if (amount == null)
					continue;

				int intAmount = Integer.parseInt(amount);
				if (temp < intAmount) {
					temp = intAmount;
				}
			} catch (Exception e) {
				continue;
			}
		}
		return temp;
	}

	/**
	 * 获取最大可用的神州付面额
	 * 
	 * @return
	 */
	public int getMaxShenZhouFuPrice() {
		// Takes the largest value across the three card-type keys. Example: maxima 50, 100 and 30
		// give 100, and with no positive entries the result is 0.
		int price = getMaxAmount("shenzhoufu_pay_szx");
		int tempPrice = getMaxAmount("shenzhoufu_pay_unicom");
		int tempPrice2;
		if (tempPrice > price) {
			tempPrice2 = tempPrice;

		} else {
			tempPrice2 = price;
		}
		tempPrice = getMaxAmount("shenzhoufu_pay_telecom");

		if (tempPrice > tempPrice2) {
			tempPrice2 = tempPrice;
		}
		return tempPrice2;
	}

	/**
	 * 获取支持不低于指定面额的神州付卡类型
	 * 
	 * @return
	 */
	public Map getShenZhouFuPayMap(int minAmount) {
		// TreeMap keeps the card types ordered by keys 0, 1 and 2.
		Map szxPayList = new TreeMap();
		String szxAmount = matchPriceList(
				"shenzhoufu_pay_szx", minAmount);
		String unicomAmount = matchPriceList(
				"shenzhoufu_pay_unicom", minAmount);
		String telecomAmount = matchPriceList(
				"shenzhoufu_pay_telecom", minAmount);
		// A card type is listed when matchPriceList returns non-null, that is when its key has
		// some entry of at least minAmount.
		if (szxAmount != null && !"".equals(szxAmount)) {
			szxPayList.put(0, "移动卡");
		}
		if (unicomAmount != null && !"".equals(unicomAmount)) {
			szxPayList.put(1, "联通卡");

		}
		if (telecomAmount != null && !"".equals(telecomAmount)) {
			szxPayList.put(2, "电信卡");

		}
		// 卡未找到
		if (szxPayList.isEmpty())
			return null;

		return szxPayList;
	}

	/**
	 * 配置中存在不小于cutAmount的面额时返回key
	 * 
	 * @param key
	 * @param cutAmount
	 * @return
	 */
	private String matchPriceList(String key, int cutAmount) {
		String amounts = configStore.getString(key, "");
		if (amounts == null || "".equals(amounts)) {
			return null;
		}

		String[] amountArray = amounts.split("#");
		for (String amount : amountArray) {
			try {
				if (amount == null) {
					continue;
				}

				// Entries are checked in order. The first value of at least cutAmount returns the
				// key, but a non-numeric entry reached before any match makes the key unsupported.
				int intAmount = Integer.parseInt(amount);
				if (cutAmount <= intAmount) {
					return key;
				}
			} catch (Exception e) {
				return null;
			}
		}
		// 没有满足条件的面额
		return null;
	}

	/**
	 * 快付通通道最小支持的面额
	 * 
	 * @return
	 */
	public int getFastPayMinFee() {
		String minFeeString = configStore.getString("fastpay_min_fee", "");
		// Falls back to 20 when the setting is absent, empty or not an integer, since parseInt("")
		// also throws.
		int minFee = 20;
		try {
			minFee = Integer.parseInt(minFeeString);
		} catch (Exception e) {
		}
		return minFee;
	}

	/**
	 * 当前的配置是否支持比 目标面额大的
	 * 
	 * @param cutPrice
	 * @return
	 */
	public boolean hasCanyouPayAtLeast(int cutPrice) {
		List<PayItem> list;
		try {
			list = getCanyouPayList();
			if (list == null || list.size() <= 0) {
				return false;
			}

			for (PayItem item : list) {
				// Any exception, including a non-numeric amount, ends in false.
				int amount = Integer.parseInt(item.amount);
				if (amount >= cutPrice) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 当前的配置是否支持比 目标面额相等
	 * 
	 * @param cutPrice
	 * @return
	 */
	public boolean hasCanyouPayEqual(int cutPrice) {
		List<PayItem> list;
		try {
			list = getCanyouPayList();
			if (list == null || list.size() <= 0) {
				return false;
			}

			for (PayItem item : list) {
				int amount = Integer.parseInt(item.amount);
				if (amount == cutPrice) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 获取商品列表
	 * 
	 * @return
	 */
	public List<PayItem> getCanyouPayList() {
		List<PayItem> list = new ArrayList<PayItem>();
		// "10" is passed as the default, and an empty stored value gives an empty list. Each item
		// carries only amount, so name and code stay null.
		String canyoupays = configStore.getString("canyou_pay", "10");
		if (canyoupays == null || "".equals(canyoupays)) {
			return list;
		}
		String[] array = canyoupays.split("#");
		for (String var : array) {
			PayItem item = new PayItem();
			item.amount = var;
			list.add(item);
		}
		return list;
	}

	/**
	 * 找到面额与指定值相等的商品信息
	 * 
	 * @param cutPrice
	 * @return
	 */
	public PayItem getCanyouPay(int cutPrice) {
		String canyoupays = configStore.getString("canyou_pay", "10");
		if (canyoupays == null || "".equals(canyoupays)) {
			return null;
		}
		String[] array = canyoupays.split("#");
		for (String var : array) {
			// Compares strings against cutPrice's decimal text; the first equal entry is wrapped
			// in a new PayItem.
			if (var != null && var.equals(cutPrice + "")) {
				PayItem item = new PayItem();
				item.amount = var;
				return item;
			}
		}
		return null;
	}

	/**
	 * 获取联通华建通道的失败提示信息
	 * 
	 * @return
	 */
	public TimeChecker getUnicomFailInfo(Activity c) {
		String msg = configStore.getString("huajian_unicom_fail_msg", "");
		String idata = configStore.getString("huajian_unicom_fail_addr", "");

		// Hands the message and address read from the unicom keys to TimeChecker.
		return new TimeChecker(c, msg, idata);
	}

	/**
	 * 获取电信华建通道的失败提示信息
	 * 
	 * @return
	 */
	public TimeChecker getTelecomFailInfo(Activity c) {
		String idata = configStore.getString("huajian_telecom_fail_addr", "");
		String msg = configStore.getString("huajian_telecom_fail_msg", "");
		// Reads the telecom keys in the other order, but passes them in the same
		// message-then-address order as getUnicomFailInfo.
		return new TimeChecker(c, msg, idata);
	}

	public static synchronized PayConfigHelper getInstance(Context context) {
		// Each call discards the previous helper and builds a new one bound to the latest Context;
		// synchronized serializes concurrent calls.
		instance = null;
		instance = new PayConfigHelper(context);

		return instance;
	}

	/**
	 * 支付宝的配置
	 * 
	 */
	public final class AliPayConfig {
		public String partner;
		public String seller;
		public String rsaPrivate;
		public String alipayPublic;
	}

	/**
	 * 面额信息
	 */
	public final class PayItem {
		/**
		 * None of this class's methods set name or code; only amount is filled.
		 */
		public String name;
		public String code;
		public String amount;
	}

	/**
	 * 
	 * 联通电信支付的相关信息
	 */
	public final class ChannelInfo {
		public String name;
		public String amount;
		/**
		 * Filled from the second (code) field of a channel entry.
		 */
		public String number;
		/**
		 * Filled from the fourth field of a channel entry.
		 */
		public String extra;
	}

}
