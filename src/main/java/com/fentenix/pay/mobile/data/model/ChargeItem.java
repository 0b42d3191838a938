package com.fentenix.pay.mobile.data.model;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.model.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One top-up type tile of the charge page. feeRate is in percent.
 */
public class ChargeItem extends ChargeInfo {
    public int type;
    public float feeRate;
    public String name;
    public String extra;

    /**
     * The top-up types that have a charge page: 1 Alipay, 2 and 11 card forms, 4/5 Huajian SMS,
     * 8 game card, 9 Tenpay, 12 UnionPay, 15 FastPay, 16 Canyou SMS.
     */
    public static boolean isSupported(int type) {
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 8:
            case 9:
            case 11:
            case 12:
            case 15:
            case 16:
                return true;
            default:
                return false;
        }
    }

    /**
     * Bound cards as "cardId:bankName:cardTitle:lastDigits", several joined by '#'. Entries with
     * fewer fields are skipped.
     */
    public static List parseCards(String extra) {
        List cards = new ArrayList();
        if (TextUtils.isEmpty(extra)) {
            return cards;
        }
        for (String entry : extra.split("#")) {
            String[] fields = entry.split(":");
            if (fields.length < 4) {
                continue;
            }
            CardInfo card = new CardInfo();
            card.cardId = fields[0];
            card.bankName = fields[1];
            card.cardTitle = fields[2];
            card.lastDigits = fields[3];
            cards.add(card);
        }
        return cards;
    }

    public String getTitle() {
        return name;
    }

    /**
     * Key of the type's icon, "pay_type_" + key.
     */
    public String getTypeKey() {
        return String.valueOf(type);
    }
}
