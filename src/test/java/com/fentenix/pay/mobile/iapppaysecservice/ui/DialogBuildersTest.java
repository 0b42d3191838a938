/*
 * Exercises the alert, confirm and warning dialog builders on a live Activity. Each test shows a
 * dialog, collects its buttons by walking the decor view tree, picks one by label, clicks it and
 * idles the main looper before checking whether the dialog is still showing. A Recorder listener
 * keeps the view it was handed, so a field still null shows that its listener never ran. The
 * checks cover the default two-button layout, the single-button variants, custom labels, and which
 * listener each button runs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogBuildersTest {
    private Activity activity;

    /**
     * Stores the clicked view; a later click would replace it.
     */
    static final class Recorder extends DialogClickListener {
        View clicked;

        @Override
        public void onDlgClick(View view) {
            clicked = view;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Depth-first, parent before children; isInstance also matches subclasses, so a search for
     * TextView picks up Buttons too.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static List<View> views(Dialog dialog, Class<?> type) {
        List<View> out = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), type, out);
        return out;
    }

    /**
     * Returns the first button in tree order with exactly this label; a missing label fails the
     * test with the name in the message.
     */
    private static Button button(Dialog dialog, String label) {
        for (View view : views(dialog, Button.class)) {
            if (label.equals(((Button) view).getText().toString())) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static void click(Button button) {
        button.performClick();
        // Idling runs any work the click posted, so the isShowing checks after it see the settled
        // state.
        ShadowLooper.idleMainLooper();
    }

    // The confirm button runs the listener with the clicked view and closes the dialog; cancel
    // only closes; each single-button name leaves just the confirm button.
    @Test
    public void alertButtonsRunTheirListenerAndDismiss() {
        Recorder confirm = new Recorder();
        AlertDialogBuilder builder = new AlertDialogBuilder(activity).setMessage("出错了").setListener(confirm);
        // create returns the same builder, so calls can keep chaining on it.
        assertSame(builder, builder.create());
        builder.show();
        Dialog dialog = builder.getDialog();
        assertTrue(dialog.isShowing());
        // By default the alert has two buttons, confirm and cancel.
        assertEquals(2, views(dialog, Button.class).size());
        Button ok = button(dialog, "确定");
        click(ok);
        assertSame(ok, confirm.clicked);
        assertFalse(dialog.isShowing());

        Recorder other = new Recorder();
        AlertDialogBuilder two = new AlertDialogBuilder(activity).setMessage("m").setPositiveListener(other);
        two.show();
        click(button(two.getDialog(), "取消"));
        // Cancel closes the dialog without calling the positive listener.
        assertNull(other.clicked);
        assertFalse(two.getDialog().isShowing());

        // Each of the three single-button methods is checked separately.
        AlertDialogBuilder[] singles = { new AlertDialogBuilder(activity).setSingleButton(),
                new AlertDialogBuilder(activity).singleButton(), new AlertDialogBuilder(activity).hideCancelButton() };
        for (AlertDialogBuilder single : singles) {
            single.setMessage("m").show();
            assertEquals(1, views(single.getDialog(), Button.class).size());
            click(button(single.getDialog(), "确定"));
            assertFalse(single.getDialog().isShowing());
        }
    }

    // Custom labels name the buttons, and each button runs its own listener.
    @Test
    public void confirmAndWarningRunTheChosenSide() {
        Recorder now = new Recorder();
        Recorder later = new Recorder();
        // The custom labels replace the defaults, so the buttons are found by these texts.
        ConfirmDialogBuilder confirm = new ConfirmDialogBuilder(activity).setMessage("查询?").twoButtons()
                .setPositiveButton("立即查询", now).setNegativeButton("稍后查询", later);
        confirm.show();
        click(button(confirm.getDialog(), "稍后查询"));
        assertTrue(later.clicked != null && now.clicked == null);
        assertFalse(confirm.getDialog().isShowing());

        Recorder send = new Recorder();
        Recorder sent = new Recorder();
        WarningDialogBuilder warning = new WarningDialogBuilder(activity).setTitle("温馨提示").setMessage("短信")
                .setPositiveButton(send).setNegativeButton(sent);
        warning.show();
        boolean titled = false;
        for (View view : views(warning.getDialog(), TextView.class)) {
            // The title counts as shown if any TextView in the dialog holds it.
            titled |= "温馨提示".equals(((TextView) view).getText().toString());
        }
        assertTrue(titled);
        // The warning's confirm button runs the positive listener and leaves the negative one
        // untouched.
        click(button(warning.getDialog(), "确定"));
        assertTrue(send.clicked != null && sent.clicked == null);
        assertFalse(warning.getDialog().isShowing());
    }
}
