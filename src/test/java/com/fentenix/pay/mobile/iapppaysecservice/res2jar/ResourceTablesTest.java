/*
 * Checks the three ways the code resolves resource names, StringResources, ResourceIds and the
 * Id_List constants, and that the layouts built in code hold the views their users look up. The
 * first test walks a list of keys without arguments, requiring each to resolve to real text
 * through all three lookups, then formats the keys that take arguments with the values their
 * callers pass. The second compares ids across the lookups and checks where the resource zip is
 * expected to live. The third builds the title bar, page and panel layouts and checks each named
 * view's type.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PageLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PanelLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceTablesTest {

    /**
     * Keys formatted with no arguments; each must resolve to text that is not empty, is not the
     * key itself and keeps no '%' placeholder.
     */
    private static final String[] PLAIN_KEYS = { "pay_init_error", "pay_warsid_error", "pay_network_unconnent",
            "pay_active_reging", "pay_querying_payresult", "pay_card_charging", "pay_shenzhoufu_paying",
            "pay_paying", "outtimes_4_charge", "pay_card_charge_no_status", "pay_btn_now", "pay_wait_query",
            "pay_back_aibeibi_text", "pay_charge_input_tip", "pay_input_amount_null_error",
            "pay_input_amount_null_error1", "pay_input_amount_small_error", "pay_input_amount_big_error",
            "pay_input_amount_format_error", "pay_charge_tip", "pay_pleast_input_id", "pay_pleast_input_pwd",
            "pay_error_cardno", "pay_error_cardpassword", "pay_error_pwd_to_cardno", "pay_deno_no_charge_to_pay",
            "pay_liandong_send_sms_fail", "pay_v_name", "pay_unit_name", "pay_charge_warn", "pay_other_deno" };

    // Every key the code looks up has its text, and keys with arguments take what the callers pass.
    @Test
    public void stringsCarryTheCallersArguments() {
        for (String key : PLAIN_KEYS) {
            // With an empty argument array any placeholder left in the text would survive as '%'
            // and fail the check below.
            String text = StringResources.getString(key, new Object[0]);
            assertFalse(key, text.equals(key) || text.isEmpty() || text.contains("%"));
            // ResourceIds must return the same text from getString and getText as StringResources
            // does.
            assertEquals(text, ResourceIds.getString(key));
            assertEquals(text, ResourceIds.getText(key).toString());
        }
        String coin = ResourceIds.getString("pay_v_name");
        assertTrue(StringResources.getString("pay_charge_btn_text", coin).contains(coin));
        assertTrue(StringResources.getString("pay_charge_tips", coin).contains(coin));
        assertTrue(StringResources.getString("pay_charge_option", coin).contains(coin));
        // HTML passed as an argument must come back unchanged inside the formatted text.
        String fee = "<Font color=\"#ff6600\">1.50</Font>";
        assertTrue(StringResources.getString("fee_rate_4_charge", fee).contains(fee));
        assertTrue(StringResources.getString("pay_card_deno_label", "<b>x</b>").contains("<b>x</b>"));
        assertTrue(StringResources.getString("pay_card_no_min_error_1", Integer.valueOf(19)).contains("19"));
        assertTrue(StringResources.getString("pay_card_pwd_min_error_1", Integer.valueOf(18)).contains("18"));
        assertTrue(StringResources.get("pay_card_no_min_error", 10).contains("10"));
        assertTrue(StringResources.get("pay_card_pwd_min_error", 8).contains("8"));
        String offer = StringResources.get("pay_deno_fast_pay", "50.00元", "12.00", "38.00", "380", "币");
        // Checks the five arguments appear in order: at starts at -1, each part must be found
        // after the previous match's start, and a missing part gives indexOf -1, which fails next
        // > at.
        int at = -1;
        for (String part : new String[] { "50.00元", "12.00", "38.00", "380", "币" }) {
            int next = offer.indexOf(part, at + 1);
            assertTrue(part, next > at);
            at = next;
        }
        // "%2.2f" turns 12.5 into "12.50", which the formatted tip must contain.
        String sms = StringResources.get("pay_send_sms_tip", "CODE7", "ORDER9", String.format("%2.2f", 12.5));
        assertTrue(sms.contains("CODE7") && sms.contains("ORDER9") && sms.contains("12.50"));
    }

    // One id per name whichever layer asks, none in the range of the literal ids, and a name can
    // be a string and an id at once.
    @Test
    public void oneIdPerNameAcrossTheThreeLookups() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each lookup path, static or per-instance, must return the generated constant for the
        // name.
        assertEquals(StringResources.getId("common_titlebar"), Id_List.common_titlebar);
        assertEquals(ResourceIds.getId("pay_charge_tip"), Id_List.pay_charge_tip);
        assertEquals(StringResources.getInstance(activity).getId("titlebar"), Id_List.titlebar);
        assertEquals(ResourceIds.getId("t_title"), Id_List.t_title);
        assertEquals(ResourceIds.getId("btn"), StringResources.getId("btn"));
        // Distinct names must map to distinct ids.
        assertNotEquals(ResourceIds.getId("btn"), ResourceIds.getId("text"));
        for (String name : new String[] { "btn", "text", "grid", "warn", "deno", "pay_logo", "dlg_tv" }) {
            assertTrue(name, StringResources.getId(name) > 26265);
        }
        // pay_charge_tip resolves above as an id and here as a string.
        assertFalse(StringResources.getString("pay_charge_tip").equals("pay_charge_tip"));

        // The resource zip is only a path until one is put there.
        StringResources.init(activity);
        File zip = new File(ResourceIds.getResourcesZip());
        assertEquals(activity.getFilesDir().getPath(), zip.getParent());
        assertFalse(zip.exists());
    }

    // The layouts hold the views their users look up, under those names.
    @Test
    public void layoutsHoldTheNamedViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The logo is found by name and the title by constant, covering both lookups on one
        // layout.
        View bar = TitleBarLayout.create(activity);
        assertTrue(bar.findViewById(ResourceIds.getId("pay_logo")) instanceof ImageView);
        assertTrue(bar.findViewById(Id_List.t_title) instanceof TextView);

        View page = PageLayouts.inflatePage(activity);
        assertTrue(page.findViewById(Id_List.common_titlebar) instanceof FrameLayout);
        assertTrue(page.findViewById(ResourceIds.getId("pay_type_grid")) instanceof LinearLayout);
        for (String name : new String[] { "pay_type_warn", "pay_type_tip", "pay_charge_option" }) {
            assertTrue(name, page.findViewById(ResourceIds.getId(name)) instanceof TextView);
        }

        View form = PanelLayouts.inflate(activity);
        assertTrue(form.findViewById(Id_List.common_titlebar) instanceof FrameLayout);
        assertTrue(form.findViewById(ResourceIds.getId("pay_card_deno_grid")) instanceof AdapterView);
        assertTrue(form.findViewById(ResourceIds.getId("pay_card_no")) instanceof EditText);
        assertTrue(form.findViewById(ResourceIds.getId("pay_card_pwd")) instanceof EditText);
        assertTrue(form.findViewById(ResourceIds.getId("pay_card_tip")) instanceof TextView);
        // The cast fails the test if this view is not a Button.
        Button submit = (Button) form.findViewById(ResourceIds.getId("pay_card_submit"));
        assertFalse(submit.getText().toString().isEmpty());
    }
}
