/*
 * Runs the account charge page: createLayout builds its views in code, and onContentReady fills
 * them from the host settings and wires the listeners in this package. The fields shared with
 * those listeners hold the page state. selectedIndex and amountCents track the chosen amount,
 * inputFocused marks typed-amount mode, and creditedAmount holds the after-fee value last computed
 * by updateTip. Presets and typed text are whole units, and they become cents once multiplied by
 * 100. chargeType selects both the preset list and the payment flow, and type 3 has no typed
 * amount.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BasePage;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ButtonListAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawableProvider;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.view.DenoViewFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.view.TitleBarViewFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

import java.util.ArrayList;

public final class ChargeHandler extends BasePage {
   private TextView tipText;
   /**
    * Grid of preset buttons. The listeners restyle its children by index, reading selectedIndex as
    * a child position.
    */
   MyGridView denoGrid;
   private View denoContainer;
   private ButtonListAdapter denoAdapter;
   /**
    * Written only by updateTip, and only for a non-zero amount. ChargeClickListener and
    * AlipayChargeCallback read it, so it follows the last non-zero tip rather than being
    * recomputed from amountCents at pay time.
    */
   int creditedAmount = 0;
   /**
    * Amount to charge, in cents. It is set from the first preset in onContentReady, by
    * DenoItemClickListener, or by validateAmount when typed text passes.
    */
   int amountCents = 0;
   /**
    * Grid position of the highlighted preset, or -1 when none is highlighted, which makes the pay
    * button validate the typed amount instead. It starts at 0, the first preset.
    */
   int selectedIndex = 0;
   /**
    * Left null for chargeType 3, where the custom amount container is hidden.
    */
   EditText amountInput;
   private Button chargeButton;
   /**
    * Labels shown in the grid, one per entry of denoValues.
    */
   private ArrayList denoLabels = new ArrayList();
   /**
    * Preset values in whole units, aligned by index with denoLabels and with the grid positions.
    */
   ArrayList denoValues = new ArrayList();
   /**
    * True once the amount field gains focus, and false again after a preset click.
    * ChargeClickListener uses it to reject an empty field.
    */
   boolean inputFocused = false;
   /**
    * A value from 1 to 4 that chooses the payment flow in ChargeClickListener. Type 3 also picks a
    * different preset list and drops the typed amount.
    */
   int chargeType;

   public ChargeHandler(PageStackController controller, String title, int chargeType) {
      // The layout is built before chargeType is assigned, so createLayout cannot depend on it and
      // is the same for every type.
      super(controller, title, createLayout(controller.host.activity));
      this.chargeType = chargeType;
   }

   /**
    * Builds the page in code: a title bar on top, the pay button pinned to the bottom, and between
    * them a scroll view holding the tip, the preset grid and the custom amount box. The ids set
    * here are how onContentReady finds these views again.
    */
   private static RelativeLayout createLayout(Activity activity) {
      RelativeLayout root = new RelativeLayout(activity);
      root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      root.setBackgroundDrawable(DrawableFactory.pageBackground(activity));
      FrameLayout titleContainer = new FrameLayout(activity);
      titleContainer.setId(Id_List.common_titlebar);
      titleContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      root.addView(titleContainer);
      FrameLayout titleBar = new FrameLayout(activity);
      // StringResources.init is called with the activity before each id or string lookup in this
      // class.
      StringResources.init(activity);
      titleBar.setId(StringResources.getId("titlebar"));
      titleBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      titleBar.addView(TitleBarViewFactory.create(activity));
      titleContainer.addView(titleBar);
      ScrollView scrollView = new ScrollView(activity);
      RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      StringResources.init(activity);
      // The scroll area sits between the title bar and the pay button without covering either.
      scrollParams.addRule(RelativeLayout.ABOVE, StringResources.getId("pay_charge_btn"));
      StringResources.init(activity);
      scrollParams.addRule(RelativeLayout.BELOW, StringResources.getId("common_titlebar"));
      // When the content does not lay out below the title, it is pinned to the parent top and
      // offset by 45dp instead, so it clears the title bar.
      if(!AppUtils.layoutBelowTitle) {
         scrollParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
         scrollParams.setMargins(0, DensityUtils.dipToPx(45.0F, activity), 0, 0);
      }

      scrollView.setLayoutParams(scrollParams);
      scrollView.setScrollbarFadingEnabled(false);
      root.addView(scrollView);
      LinearLayout scrollContent = new LinearLayout(activity);
      scrollContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      scrollContent.setOrientation(LinearLayout.VERTICAL);
      scrollView.addView(scrollContent);
      LinearLayout content = new LinearLayout(activity);
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      content.setOrientation(LinearLayout.VERTICAL);
      int padding10 = DensityUtils.dipToPx(10.0F, activity);
      int padding5 = DensityUtils.dipToPx(5.0F, activity);
      content.setPadding(padding10, padding5, padding10, 0);
      content.setLayoutParams(contentParams);
      scrollContent.addView(content);
      RelativeLayout tipLayout = new RelativeLayout(activity);
      tipLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      content.addView(tipLayout);
      TextView warnText = new TextView(activity);
      StringResources.init(activity);
      warnText.setId(StringResources.getId("warn"));
      RelativeLayout.LayoutParams warnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      warnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      // The warning sits under the charge tip, so the tip view must keep the id
      // Id_List.pay_charge_tip.
      warnParams.addRule(RelativeLayout.BELOW, Id_List.pay_charge_tip);
      int margin3 = DensityUtils.dipToPx(3.0F, activity);
      warnParams.setMargins(margin3, 0, 0, 0);
      warnText.setLayoutParams(warnParams);
      warnText.setTextSize(15.0F);
      warnText.setTextColor(Color.parseColor("#575757"));
      tipLayout.addView(warnText);
      TextView chargeTip = new TextView(activity);
      RelativeLayout.LayoutParams chargeTipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      chargeTip.setLayoutParams(chargeTipParams);
      chargeTip.setTextSize(15.0F);
      chargeTipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      chargeTipParams.setMargins(margin3, 0, 0, 0);
      chargeTip.setId(Id_List.pay_charge_tip);
      chargeTip.setTextColor(Color.parseColor("#333333"));
      tipLayout.addView(chargeTip);
      MyGridView grid = new MyGridView(activity);
      StringResources.init(activity);
      grid.setId(StringResources.getId("grid"));
      int columnWidth = DensityUtils.dipToPx(85.0F, activity);
      int spacing = DensityUtils.dipToPx(2.0F, activity);
      grid.setColumnWidth(columnWidth);
      grid.setHorizontalSpacing(spacing);
      grid.setVerticalSpacing(padding5);
      // The column count follows the 85dp column width and the screen width.
      grid.setNumColumns(MyGridView.AUTO_FIT);
      grid.setSelector(DrawableFactory.gridSelector());
      LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      gridParams.setMargins(padding10, 0, 0, 0);
      grid.setLayoutParams(gridParams);
      content.addView(grid);
      // Container for the custom amount input built by DenoViewFactory. onContentReady looks up
      // the views inside it and hides the whole box for chargeType 3.
      FrameLayout denoLayout = new FrameLayout(activity);
      StringResources.init(activity);
      denoLayout.setId(StringResources.getId("deno"));
      int margin13 = DensityUtils.dipToPx(13.0F, activity);
      denoLayout.setPadding(padding5, 0, 0, 0);
      denoLayout.setBackgroundDrawable(DrawableFactory.editBackground());
      LinearLayout.LayoutParams denoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      denoParams.setMargins(margin13, margin3, 0, 0);
      denoLayout.addView(DenoViewFactory.create(activity));
      content.addView(denoLayout, denoParams);
      Button button = new Button(activity);
      StringResources.init(activity);
      button.setId(StringResources.getId("pay_charge_btn"));
      button.setTextSize(20.0F);
      // This label is replaced by pay_charge_btn_text in onContentReady.
      button.setText("\u652f\u4ed8");
      button.setTextColor(Color.parseColor("#cc6600"));
      int padding7 = DensityUtils.dipToPx(7.0F, activity);
      button.setPadding(padding7, padding7, padding7, padding7);
      button.setBackgroundDrawable(ButtonDrawableProvider.chargeButtonBackground(activity));
      RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      buttonParams.setMargins(padding10, 0, padding10, padding10);
      // The scroll view's ABOVE rule depends on this button keeping the id "pay_charge_btn".
      buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      root.addView(button, buttonParams);
      return root;
   }

   @Override
   public final void onReady() {
   }

   /**
    * Writes the HTML tip for an amount in cents: a label, the credited value in orange and the
    * host unit, plus a fee notice when a fee applies. For a non-zero amount it also stores
    * creditedAmount, which the later charge steps read.
    */
   private void updateTip(int amount) {
      String tip;
      int feeAmount;
      if(amount == 0) {
         StringResources.init(this.controller.host.activity);
         // Zero shows a literal 0 and skips the fee calculation, so creditedAmount keeps its last value.
         tip = StringResources.getString("pay_back_aibeibi_text", new Object[0]) + "<Font color=\"#ff6600\">" + amount + "</Font>" + this.controller.host.getUnit();
         feeAmount = 0;
      } else {
         this.creditedAmount = SubPage.creditedAmount(amount, SubPage.feeRate);
         feeAmount = SubPage.feeAmount(amount, SubPage.feeRate);
         String formattedCredit = this.controller.host.formatYingyongdou(this.creditedAmount);
         StringResources.init(this.controller.host.activity);
         tip = StringResources.getString("pay_back_aibeibi_text", new Object[0]) + "<Font color=\"#ff6600\">" + formattedCredit + "</Font>" + this.controller.host.getUnit();
      }

      // The fee text is added only for a positive amount with a positive SubPage.feeRate. A
      // negative amount still updates creditedAmount but shows no fee.
      if(amount > 0 && SubPage.feeRate > 0.0F) {
         StringResources.init(this.controller.host.activity);
         tip = tip + "," + StringResources.getString("fee_rate_4_charge", "<Font color=\"#ff6600\">" + AmountFormatter.format(feeAmount, "") + "</Font>");
      }

      // The Font tags are markup, so the string is rendered through Html.fromHtml rather than set
      // as plain text.
      this.tipText.setText(Html.fromHtml(tip));
   }

   /**
    * Runs once the views exist. It reads the preset list, fills the grid, sets up the amount field
    * for types other than 3, picks the default amount and attaches the pay button listener.
    */
   @Override
   protected final void onContentReady(View view) {
      this.tipText = (TextView)view.findViewById(Id_List.pay_charge_tip);
      TextView warnText = (TextView)view.findViewById(ResourceIds.getId("warn"));
      StringResources.init(this.controller.host.activity);
      warnText.setText(StringResources.getString("pay_charge_input_tip", new Object[0]));
      this.denoContainer = view.findViewById(ResourceIds.getId("deno"));
      TextView otherDenoText = (TextView)this.denoContainer.findViewById(ResourceIds.getId("tv"));
      this.denoGrid = (MyGridView)view.findViewById(ResourceIds.getId("grid"));
      // Presets are colon-separated whole amounts. For example, "10:50:100" gives the values 10,
      // 50 and 100 and the labels "10元", "50元" and "100元".
      String denoArray = this.controller.host.settings.getString("charge_input_deno_array", "");
      // Type 3 hides the custom amount box and reads its presets from another settings key. The
      // amount field is not wired for it further down.
      if(this.chargeType == 3) {
         this.denoContainer.setVisibility(View.GONE);
         denoArray = this.controller.host.settings.getString("charge_yinlian_deno_array", "");
      }

      // With an empty list, no adapter or item listener is set and denoValues stays empty, which
      // later sets selectedIndex to -1.
      if(!TextUtils.isEmpty(denoArray)) {
         String[] denos = denoArray.split(":");

         for(int index = 0; index < denos.length; ++index) {
            String deno = denos[index];

            try {
               // A token that does not parse gets neither a value nor a label, so denoValues keeps
               // to the grid positions.
               this.denoValues.add(Integer.valueOf(Integer.parseInt(deno)));
               this.denoLabels.add(deno + "元");
            } catch (Exception e) {
               String message = "input charge deno " + e.toString();
            }
         }

         this.denoAdapter = new ButtonListAdapter(this.controller.host, this.denoLabels);
         // Once the adapter is set, DenoGridInitializer is posted to a Handler on this thread, so
         // it runs after onContentReady returns rather than during it.
         this.denoGrid.setAdapter(this.denoAdapter);
         (new Handler()).post(new DenoGridInitializer(this));
         this.denoGrid.setOnItemClickListener(new DenoItemClickListener(this));
      }
      if(this.chargeType != 3) {
         View denoView = view.findViewById(ResourceIds.getId("deno"));
         this.amountInput = (EditText)denoView.findViewById(ResourceIds.getId("et"));
         this.amountInput.setOnFocusChangeListener(new AmountFocusListener(this));
         EditText input = this.amountInput;
         // At most five characters, for example "999.9" or "10000". validateAmount still rejects
         // anything above 1000.
         input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
         input.setSingleLine(true);
         input.setKeyListener(new AmountKeyListener(this));
      }

      otherDenoText.setText(ResourceIds.getText("pay_other_deno"));
      this.chargeButton = (Button)view.findViewById(ResourceIds.getId("pay_charge_btn"));
      this.chargeButton = (Button)view.findViewById(ResourceIds.getId("pay_charge_btn"));
      Button button = this.chargeButton;
      StringResources.init(this.controller.host.activity);
      button.setText(StringResources.getString("pay_charge_btn_text", ResourceIds.getString("pay_v_name")));
      // The first preset becomes the default selection, converted to cents, for example 10 → 1000.
      // Without presets nothing is selected and the typed amount is charged.
      if(this.denoValues.isEmpty()) {
         this.selectedIndex = -1;
      }
      float amount = this.denoValues.isEmpty() ? 0 : ((Integer)this.denoValues.get(0)).intValue() * 100;
      // updateTip runs before amountCents is set. With no presets it shows 0 and leaves
      // creditedAmount at its initial 0.
      this.updateTip((int)amount);
      this.amountCents = (int)amount;
      if(this.chargeType != 3) {
         this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
      }

      // Type 3 has no amount field, so without presets it has nothing to charge.
      if(this.chargeType != 3 || !this.denoValues.isEmpty()) {
         this.chargeButton.setOnClickListener(new ChargeClickListener(this));
      }
   }

   /**
    * Checks the typed amount in whole units. When it is above 0 cents and at most 1000, it stores
    * the amount in amountCents and returns true. Each failure shows a toast and returns false.
    * Every failure except the empty case also clears the field, and clearing it makes
    * AmountTextWatcher reset the tip to 0.
    */
   private boolean validateAmount(EditText input) {
      String text = input.getText().toString();
      String error;

      try {
         if(TextUtils.isEmpty(text)) {
            Toast.makeText(this.controller.host.activity, "输入的金额不能为空,请重新输入!", Toast.LENGTH_SHORT).show();
            return false;
         }

         // A parse failure, such as "1..2", falls through to the catch below.
         float amount = Float.parseFloat(text);
         if(TextUtils.isEmpty(text)) {
            StringResources.init(this.controller.host.activity);
            error = StringResources.getString("pay_input_amount_null_error", new Object[0]);
         } else if((int)(amount * 100.0F) <= 0) {
            StringResources.init(this.controller.host.activity);
            error = StringResources.getString("pay_input_amount_small_error", new Object[0]);
         } else {
            // Exactly 1000 passes, giving 100000 cents. "Infinity" parses and passes the check
            // above, but fails here as too big.
            if(!(amount > 1000.0F)) {
               // Rounded to the cent, as the float product can fall just short, for example 2.1
               // gives 209.99998.
               this.amountCents = Math.round(Float.parseFloat(text) * 100.0F);
               return true;
            }

            StringResources.init(this.controller.host.activity);
            error = StringResources.getString("pay_input_amount_big_error", new Object[0]);
         }
      } catch (Exception e) {
         StringResources.init(this.controller.host.activity);
         String formatError = StringResources.getString("pay_input_amount_format_error", new Object[0]);
         input.setText("");
         Toast.makeText(this.controller.host.activity, formatError, Toast.LENGTH_SHORT).show();
         return false;
      }

      input.setText("");
      Toast.makeText(this.controller.host.activity, error, Toast.LENGTH_SHORT).show();
      return false;
   }

   /**
    * Package-level entry point, so the listeners in this package can call the private
    * validateAmount.
    */
   static boolean validateAmountOf(ChargeHandler handler, EditText input) {
      return handler.validateAmount(input);
   }

   /**
    * Package-level entry point for updateTip; every tip change made by the listeners goes through
    * here.
    */
   static void updateTipOf(ChargeHandler handler, int amount) {
      handler.updateTip(amount);
   }
}
