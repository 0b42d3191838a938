/*
 * Starts a payment for the chosen PayTypeInfo on the page stack's host PayController. It first
 * reloads registered fee types and stores the charge amount, fee info, pay amount and last pay
 * type on the controller, then saves one tracking event. It then branches on the type. Types 1, 9,
 * 12 and 15 pass an Action to confirmCharge, types 4, 5 and 16 start a plugin pay task, and type 7
 * shows the charge confirmation. Types 2, 8 and 11 build an OrderRequest, push the current page
 * and show a new handler page.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou.CanyouPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout.CheckoutPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.external.ExternalPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.internal.InternalPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.stats.EventTracker;

public final class PayTypeDispatcher {

	public static void dispatchPay(PageStackController controller, PayTypeInfo payInfo, String payTypeOverride) {
		PayController pc = controller.host;
		// Runs first, ahead of the two amount calculations that follow.
		pc.loadRegFeeTypes();
		pc.chargeAmount = pc.calcChargeAmount(payInfo);
		pc.chargeFee = payInfo;
		pc.payAmount = pc.calcFeeAmount(payInfo);
		int chargeType = payInfo.type;
		pc.lastPayType = payInfo.type;
		// Exactly one event is saved: a non-null override goes under 1204, otherwise the numeric
		// type goes under 1302.
		if (payTypeOverride != null) {
			EventTracker.getInstance(pc.activity).saveEvent(1204, payTypeOverride);
		} else {
			EventTracker.getInstance(pc.activity).saveEvent(1302,
					pc.lastPayType + "");
		}

		// For a name "X" the title is "X支付"; only the page-based cases 2, 8 and 11 pass it on.
		String title = payInfo.name + "支付";
		// Set for every type before the branch, so actions and tasks can reach the page controller
		// through the host.
		pc.payView = controller;
		switch (chargeType) {
		case 1:
			pc.confirmCharge(new AlipayPayAction(pc, controller), payInfo);
			break;
		case 5:
		case 4:
			// Types 4 and 5 share one Huajian task; chargeType fills two argument positions and pc
			// fills two as well.
			HuajianPayHandler hTask = new HuajianPayTask(pc,
					controller.container, payInfo, pc.payAmount, chargeType,
					pc.feeStrategy.getStrategyId(), chargeType, pc);
			// host is assigned before startPay, so the task has its page controller from the
			// start.
			hTask.host = controller;
			hTask.startPay();
			break;
		case 7:
			pc.payView = controller;
			// Type 7 goes straight to the confirmation with no Action object.
			pc.showChargeConfirm(true);
			break;
		case 16:
			CanyouPayHandler cTask = new CanYouPayTask(pc, controller.container,
					payInfo, pc.payAmount, chargeType, pc.feeStrategy.getStrategyId(), pc,
					chargeType);
			cTask.host = controller;
			cTask.startPay();
			break;
		case 11:
			// The static onDestroy runs before the checkout order is built.
			PayController.onDestroy();
			OrderRequest req = new OrderRequest();
			req.amount = pc.payAmount;
			req.totalAmount = pc.payAmount;
			req.strategyId = pc.feeStrategy.getStrategyId();
			// Strategy id and fee code come from the controller's current feeStrategy and feeInfo;
			// both must already be set, or this throws NullPointerException.
			req.feeCode = pc.feeInfo.getFeeCode();
			req.payType = 11;
			// The current page is pushed before the handler page replaces currentPage, so it stays
			// on the stack beneath the new page.
			controller.pageStack.push(controller.currentPage);
			CheckoutPayHandler checkoutHandler;
			// The flag only chooses which layout package builds the page; the handler class is the
			// same either way.
			if (AppUtils.usePrimaryLayout) {
				checkoutHandler = new CheckoutPayHandler(controller, title, payInfo, req, com.fentenix.pay.mobile.iapppaysecservice.res2jar.primary.PageLayout.create(controller.host.activity));
			} else {
				checkoutHandler = new CheckoutPayHandler(controller, title, payInfo, req, com.fentenix.pay.mobile.iapppaysecservice.res2jar.secondary.PageLayout.create(controller.host.activity));
			}
			checkoutHandler.show();
			controller.currentPage = checkoutHandler.page;
			break;
		case 2:
			controller.pageStack.push(controller.currentPage);
			// Reuses the req variable declared in case 11, since switch cases share one scope.
			req = new OrderRequest();
			req.payType = 2;
			req.amount = controller.host.payAmount;
			req.totalAmount = controller.host.payAmount;
			req.strategyId = pc.feeStrategy.getStrategyId();
			req.feeCode = pc.feeInfo.getFeeCode();
			ExternalPayHandler externalHandler;
			if (AppUtils.usePrimaryLayout) {
				externalHandler = new ExternalPayHandler(controller, title, payInfo, req, com.fentenix.pay.mobile.iapppaysecservice.res2jar.primary.PageLayout.create(controller.host.activity));
			} else {
				externalHandler = new ExternalPayHandler(controller, title, payInfo, req, com.fentenix.pay.mobile.iapppaysecservice.res2jar.secondary.PageLayout.create(controller.host.activity));
			}
			externalHandler.show();
			controller.currentPage = externalHandler.page;
			break;
		case 8:
			// Unlike types 2 and 11, type 8 sets no totalAmount, and its secondary layout is
			// PluginPageLayout rather than PageLayout.
			req = new OrderRequest();
			req.payType = 8;
			req.amount = controller.host.payAmount;
			req.strategyId = pc.feeStrategy.getStrategyId();
			req.feeCode = pc.feeInfo.getFeeCode();
			controller.pageStack.push(controller.currentPage);
			InternalPayHandler payHandler;
			if (AppUtils.usePrimaryLayout) {
				payHandler = new InternalPayHandler(controller, title, payInfo, req, com.fentenix.pay.mobile.iapppaysecservice.res2jar.primary.PageLayout.create(pc.activity));
			} else {
				payHandler = new InternalPayHandler(controller, title, payInfo, req, com.fentenix.pay.mobile.iapppaysecservice.res2jar.secondary.PluginPageLayout.create(pc.activity));
			}
			payHandler.show();
			controller.currentPage = payHandler.page;
			break;
		case 9:
			// Each confirmCharge case wraps the controllers in its own Action type and passes
			// payInfo along.
			pc.confirmCharge(new PaymentAction(controller, pc), payInfo);
			break;
		case 12:
			pc.confirmCharge(new DirectPayAction(pc, controller), payInfo);
			break;
		case 15:
			pc.confirmCharge(new LoginRequiredAction(pc, controller), payInfo);
			break;
		default:
			// Unknown types only keep the fields and event already set above.
			break;
		}
	}
}
