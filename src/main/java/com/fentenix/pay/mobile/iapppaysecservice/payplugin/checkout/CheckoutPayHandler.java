package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BasePage;
import com.fentenix.pay.mobile.iapppaysecservice.activity.pagestate.PageState;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ButtonListAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PaymentStarter;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Card pay page (type 11; types 2 and 8 through the subclasses): pick the card type and a card
 * denomination not below the price, enter the card number and password, then the order goes to
 * the pay server and the card charge is polled. A larger card leaves the surplus in the balance.
 */
public class CheckoutPayHandler extends BasePage {
    /** Config keys of the denomination lists, by getShenZhouFuPayMap key (mobile, unicom, telecom). */
    static final String[] CARD_KEYS = {"shenzhoufu_pay_szx", "shenzhoufu_pay_unicom", "shenzhoufu_pay_telecom"};

    /**
     * Set by show() after build(), so it is null until the page is shown.
     */
    public PageState page;
    final PayTypeInfo payInfo;
    protected final OrderRequest request;
    /**
     * Built once from the fee info's order prefix and suffix and kept for the page's lifetime.
     */
    String orderNo;
    String accountId;
    /**
     * True only when payInfo is given and its fastPayFlag is 1.
     */
    boolean fastPayAllowed;
    int extraAmount = 0;
    EditText cardNoInput;
    EditText cardPwdInput;
    GridView denominationGrid;
    TextView tipText;
    LinearLayout cardTypeRow;
    /**
     * Keys of the card type map, in its key order. Tab i carries tag i into this list.
     */
    List cardTypes = new ArrayList();
    /**
     * Denomination strings of the current card type. Never null after chooseAmount.
     */
    List denominations = new ArrayList();
    /**
     * Index into denominations. It may lie outside the list, and then the tip shows only the
     * price.
     */
    int selectedIndex = 0;

    public CheckoutPayHandler(PageStackController controller, String title, PayTypeInfo payInfo,
                              OrderRequest request, View layout) {
        super(controller, title, layout);
        this.payInfo = payInfo;
        this.request = request;
        this.fastPayAllowed = payInfo != null && payInfo.fastPayFlag == 1;
        this.accountId = controller.host.accountId;
        this.orderNo = controller.host.feeInfo.getOrderPrefix() + controller.host.feeInfo.getOrderSuffix();
    }

    public final void show() {
        build();
        page = pageState;
    }

    @Override
    public final void onReady() {
    }

    @Override
    protected final void onContentReady(View view) {
        cardNoInput = (EditText) view.findViewById(ResourceIds.getId("pay_card_no"));
        cardPwdInput = (EditText) view.findViewById(ResourceIds.getId("pay_card_pwd"));
        tipText = (TextView) view.findViewById(ResourceIds.getId("pay_card_tip"));
        denominationGrid = (GridView) view.findViewById(ResourceIds.getId("pay_card_deno_grid"));
        // The grid must be found before chooseAmount, which sets its adapter.
        denominationGrid.setOnItemClickListener(new DenominationItemClickListener(this));
        view.findViewById(ResourceIds.getId("pay_card_submit")).setOnClickListener(new PayClickListener(this));
        Map types = loadCardTypes();
        // No card types: chooseAmount(-1) leaves the grid empty unless a subclass lists
        // denominations without types.
        if (types == null) {
            chooseAmount(-1);
        } else {
            cardTypes = new ArrayList(types.keySet());
            // One tab per card type, above the tip; a touch picks the type's denominations.
            cardTypeRow = new LinearLayout(controller.host.activity);
            for (int i = 0; i < cardTypes.size(); i++) {
                TextView tab = new TextView(controller.host.activity);
                tab.setText((String) types.get(cardTypes.get(i)));
                tab.setPadding(20, 10, 20, 10);
                // The tag is the tab's index into cardTypes.
                tab.setTag(Integer.valueOf(i));
                tab.setOnTouchListener(new DenominationTouchListener(this));
                cardTypeRow.addView(tab);
            }
            ViewGroup parent = (ViewGroup) tipText.getParent();
            // Inserted at the tip's own index, so the tab row sits just above the tip.
            parent.addView(cardTypeRow, parent.indexOfChild(tipText));
            // The first type starts selected, and its denominations fill the grid.
            selectDenomination(this, 0);
            chooseAmount(0);
        }
        // Runs after chooseAmount so the tip reads the new denomination list.
        refreshSelection(this, 0);
    }

    /** Card types offered for the price (getShenZhouFuPayMap), or null when there are none. */
    protected Map loadCardTypes() {
        return PayConfigHelper.getInstance(controller.host.activity).getShenZhouFuPayMap(request.amount);
    }

    /** Denominations (fen, as Strings) of the card type tab at position, none below the price. */
    protected List loadDenominations(int position) {
        // -1 means no card types. chooseAmount turns the null into an empty list.
        if (position < 0) {
            return null;
        }
        // The type key picks the config list. Only keys 0, 1 and 2 index CARD_KEYS.
        int key = ((Integer) cardTypes.get(position)).intValue();
        return PayConfigHelper.getInstance(controller.host.activity).getShenZhouFuPayList(CARD_KEYS[key], request.amount);
    }

    /** Loads the denominations of the card type at position (-1: the page has no card types). */
    final void chooseAmount(int position) {
        List list = loadDenominations(position);
        // null becomes an empty list, so later size() and get() calls need no check.
        denominations = list == null ? new ArrayList() : list;
        List labels = new ArrayList();
        for (Object deno : denominations) {
            // Each entry must be a numeric String. Anything else throws NumberFormatException.
            labels.add(AmountFormatter.format(Integer.parseInt((String) deno), "元"));
        }
        denominationGrid.setAdapter(new ButtonListAdapter(controller.host, labels));
    }

    /** Marks the card type tab at position as chosen. */
    static void selectDenomination(CheckoutPayHandler handler, int position) {
        // Needs cardTypeRow, which exists only when the page has card types.
        for (int i = 0; i < handler.cardTypeRow.getChildCount(); i++) {
            TextView tab = (TextView) handler.cardTypeRow.getChildAt(i);
            // The chosen tab is yellow with white text. The others are transparent with grey text.
            tab.setBackgroundColor(Color.parseColor(i == position ? "#fec10a" : "#00000000"));
            tab.setTextColor(Color.parseColor(i == position ? "#ffffff" : "#535353"));
        }
    }

    static void clearInput(CheckoutPayHandler handler) {
        handler.cardNoInput.setText("");
        handler.cardPwdInput.setText("");
    }

    /** Makes the denomination at index the selected one and shows it in the tip. */
    static void refreshSelection(CheckoutPayHandler handler, int index) {
        handler.selectedIndex = index;
        String tip = "支付金额: " + AmountFormatter.format(handler.request.amount, "元");
        // An index outside the list, e.g. when there are no denominations, shows only the price.
        if (index >= 0 && index < handler.denominations.size()) {
            tip = tip + "  卡面额: "
                    + AmountFormatter.format(Integer.parseInt((String) handler.denominations.get(index)), "元");
        }
        handler.tipText.setText(tip);
    }

    /** A card below the price cannot pay it; a larger one leaves the surplus in the balance. */
    static boolean isAmountValid(CheckoutPayHandler handler, int deno) {
        if (deno > handler.request.amount) {
            return true;
        }
        Toast.makeText(handler.controller.host.activity, "卡面额不能低于支付金额", Toast.LENGTH_SHORT).show();
        return false;
    }

    static void submitPayment(CheckoutPayHandler handler) {
        // On success CheckoutOrderCallback starts polling the card charge of the new order.
        new PaymentStarter().startOrderPay(handler.controller.host, handler.request, new CheckoutOrderCallback(handler));
    }
}
