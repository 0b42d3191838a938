package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BasePage;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ButtonListAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PaymentStarter;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.protocol.request.CardRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Card top-up page (type 2; type 11 is CardPayHandler, the game card ChargeDenoAdapter): pick
 * the card type and the card amount, enter the card number and password, then the card goes to
 * the pay server and its charge is polled.
 */
public class CardInputPanel extends BasePage {
    /** Config keys of the amount lists, by getShenZhouFuPayMap key (mobile, unicom, telecom). */
    static final String[] CARD_KEYS = {"shenzhoufu_pay_szx", "shenzhoufu_pay_unicom", "shenzhoufu_pay_telecom"};

    /**
     * Sent as CardRequest.payType; subclasses overwrite it in their constructors.
     */
    int payType = 2;
    EditText cardNoInput;
    EditText cardPwdInput;
    /** 0: only the fixed length pairs of mobile cards; otherwise the min/max bounds. */
    int inputMode = 1;
    int cardNoMin = 10;
    int cardNoMax = 21;
    int pwdMin = 8;
    int pwdMax = 21;
    String cardNoRule = "[0-9A-Za-z]+";
    String pwdRule = "[0-9A-Za-z]+";
    GridView itemList;
    TextView tipText;
    LinearLayout cardTypeRow;
    /**
     * Keys of the card type map in its iteration order; tab i stands for cardTypes.get(i).
     */
    List cardTypes = new ArrayList();
    List amounts = new ArrayList();
    int selectedIndex = 0;
    int amount = 0;

    public CardInputPanel(PageStackController controller, String title, View layout) {
        super(controller, title, layout);
    }

    @Override
    public final void onReady() {
    }

    @Override
    protected final void onContentReady(View view) {
        cardNoInput = (EditText) view.findViewById(ResourceIds.getId("pay_card_no"));
        cardPwdInput = (EditText) view.findViewById(ResourceIds.getId("pay_card_pwd"));
        tipText = (TextView) view.findViewById(ResourceIds.getId("pay_card_tip"));
        itemList = (GridView) view.findViewById(ResourceIds.getId("pay_card_deno_grid"));
        itemList.setOnItemClickListener(new CardItemClickListener(this));
        view.findViewById(ResourceIds.getId("pay_card_submit")).setOnClickListener(new CardFormSubmitWithHintsListener(this));
        Map types = loadCardTypes();
        if (types == null) {
            // No card types: no tab row is built, and the base loadAmounts returns null for -1,
            // leaving no amounts.
            onItemSelected(-1);
        } else {
            // One tab per card type, above the tip; a touch picks the type's amounts.
            cardTypes = new ArrayList(types.keySet());
            cardTypeRow = new LinearLayout(controller.host.activity);
            for (int i = 0; i < cardTypes.size(); i++) {
                TextView tab = new TextView(controller.host.activity);
                tab.setText((String) types.get(cardTypes.get(i)));
                tab.setPadding(20, 10, 20, 10);
                tab.setTag(Integer.valueOf(i));
                tab.setOnTouchListener(new CardItemTouchListener(this));
                cardTypeRow.addView(tab);
            }
            ViewGroup parent = (ViewGroup) tipText.getParent();
            // Inserted at the tip's own index, so the row sits directly above the tip.
            parent.addView(cardTypeRow, parent.indexOfChild(tipText));
            // The first type is chosen by default; highlight and loaded amounts must name the same
            // tab.
            highlightItem(0);
            onItemSelected(0);
        }
        // Runs after the amounts are loaded, so the tip shows the first amount of the current
        // list.
        resetState();
    }

    /** Card types on offer (getShenZhouFuPayMap), or null when there are none. */
    Map loadCardTypes() {
        return PayConfigHelper.getInstance(controller.host.activity).getShenZhouFuPayMap(0);
    }

    /** Amounts (fen, as Strings) of the card type tab at position. */
    List loadAmounts(int position) {
        if (position < 0) {
            return null;
        }
        // Keys must be Integers 0 to 2; any other key fails the cast or overruns CARD_KEYS.
        int key = ((Integer) cardTypes.get(position)).intValue();
        return PayConfigHelper.getInstance(controller.host.activity).getShenZhouFuPayList(CARD_KEYS[key]);
    }

    /** The step after the card request succeeded. */
    ChargeCallback chargeCallback() {
        return new ChargeResultCallback(this);
    }

    /** Marks the card type tab at position as chosen. */
    final void highlightItem(int position) {
        for (int i = 0; i < cardTypeRow.getChildCount(); i++) {
            TextView tab = (TextView) cardTypeRow.getChildAt(i);
            // "#00000000" is fully transparent, so unchosen tabs show the row's background.
            tab.setBackgroundColor(Color.parseColor(i == position ? "#fec10a" : "#00000000"));
            tab.setTextColor(Color.parseColor(i == position ? "#ffffff" : "#535353"));
        }
    }

    /** Loads the amounts of the card type tab at position (-1: the page has no card types). */
    final void onItemSelected(int position) {
        // Mobile cards (type key 0) come in fixed number/password length pairs.
        inputMode = position >= 0 && ((Integer) cardTypes.get(position)).intValue() == 0 ? 0 : 1;
        List list = loadAmounts(position);
        // Null becomes an empty list, so resetState and the grid see no amounts instead of
        // failing.
        amounts = list == null ? new ArrayList() : list;
        List labels = new ArrayList();
        for (Object item : amounts) {
            // Every amount must be a whole number string; anything else throws
            // NumberFormatException.
            labels.add(AmountFormatter.format(Integer.parseInt((String) item), "元"));
        }
        itemList.setAdapter(new ButtonListAdapter(controller.host, labels));
    }

    final void refreshItems() {
        cardNoInput.setText("");
        cardPwdInput.setText("");
    }

    /** Back to the first amount. */
    final void resetState() {
        setSelectedIndex(0);
        // An empty amount list gives amount 0.
        setAmount(amounts.isEmpty() ? 0 : Integer.parseInt((String) amounts.get(0)));
    }

    final void setAmount(int amount) {
        this.amount = amount;
        tipText.setText("充值金额: " + AmountFormatter.format(amount, "元"));
    }

    final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** A field passes when it matches its rule; otherwise a toast names the field. */
    static boolean checkField(CardInputPanel panel, String rule, String value, String label) {
        // An empty rule lets any value pass; value is only read when the rule is non-empty.
        if (TextUtils.isEmpty(rule) || value.matches(rule)) {
            return true;
        }
        Toast.makeText(panel.controller.host.activity, label + "格式不正确", Toast.LENGTH_SHORT).show();
        return false;
    }

    final void submit(int amount, String cardNo, String cardPwd) {
        CardRequest request = new CardRequest();
        request.payType = payType;
        request.amount = amount;
        request.cardNo = cardNo;
        // Only the password is encrypted, with the session's random key; the card number goes as
        // typed.
        request.cardPwd = DesProxy.encrypt(cardPwd, OpenIdManager.getInstance().getRANDOM_KEY());
        request.accountId = controller.host.accountId;
        // chargeCallback is the hook for subclasses: ChargeDenoAdapter answers with
        // GameCardCallback.
        new PaymentStarter().startCardPay(controller.host, request, chargeCallback());
    }
}
