/*
 * Opens the second book of picture-book category 3 by passing a list-item event straight to
 * MainActivity, which shows the pay dialog for it. The buy tests clock a new user on first, then
 * pay; the book must open on R.id.main with the purchase toast. One of them checks that the user's
 * mission coins are spent and that opening the book again brings no dialog. Another makes the next
 * user-info request fail and expects the book to open anyway. A last test taps the VIP button and
 * expects the recharge screen with the dialog closed.
 */
package com.elritra.xuexiapp.jobs;

import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.learn.HuibenListItemEvent;
import com.elritra.xuexiapp.service.entity.learn.HuibenListInfo;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.dialog.PayConfimDialog;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.RechargeFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The pay dialog of a paid picture book: "buy" pays with U-coins and opens it, "VIP" opens the recharge screen. */
public class PayWithCoinsTest extends AppTestBase {

    /**
     * Set by openPaidBook and destroyed after each test, so the next test's MainActivity does not
     * start alongside a live one.
     */
    private ActivityController<MainActivity> controller;
    /**
     * As a field initializer this runs for every test instance, querying the server before each
     * test; element 1 is the book shown as "Brown Bear" at 20.
     */
    private final HuibenListInfo book = new Gson().fromJson(
            call("content-picbook/api/list", "category", 3).getAsJsonArray("data").get(1), HuibenListInfo.class);

    @After
    public void close() {
        // Destroys the MainActivity that openPaidBook built.
        controller.destroy();
    }

    private PayConfimDialog openPaidBook(String phone) {
        loginAs(phone, "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The event is posted directly instead of tapping the list, and the dialog is read with no
        // wait, so it must open during this call.
        controller.get().onHuibenListItemEvent(new HuibenListItemEvent(book));
        return (PayConfimDialog) ShadowDialog.getLatestDialog();
    }

    private Object shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.main);
    }

    @Test
    public void buyPaysAndOpensThenOpensWithoutDialog() {
        String phone = newUser("123456");
        int id = loginAs(phone, "123456");
        // Clocking the user on comes before opening the book, and the purchase paid afterwards
        // must leave umoneyMissionGet at 0.
        call("user-clock-on/api/clockOn", "userId", id);
        PayConfimDialog dialog = openPaidBook(phone);
        assertEquals("Brown Bear", ((TextView) dialog.findViewById(R.id.id_dialog_goodname)).getText().toString());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.id_dialog_goodprice)).getText().toString());
        dialog.findViewById(R.id.id_dialog_buy).performClick();
        waitFor(() -> shown() instanceof HuibenFragment);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("user-info/api/get", "id", id).getAsJsonObject("data").get("umoneyMissionGet").getAsInt());
        Object first = shown();
        // The latest dialog before the book is opened again; assertSame later proves no new
        // dialog, pay or otherwise, opened for a book already bought.
        android.app.Dialog hud = ShadowDialog.getLatestDialog();
        controller.get().onHuibenListItemEvent(new HuibenListItemEvent(book));
        // Waits for a different fragment instance, so the second open is seen even though it is
        // the same class as the first.
        waitFor(() -> shown() != first);
        assertTrue(shown() instanceof HuibenFragment);
        assertSame(hud, ShadowDialog.getLatestDialog());
    }

    @Test
    public void buyOpensAlsoWhenTheUserRefreshFails() {
        String phone = newUser("123456");
        call("user-clock-on/api/clockOn", "userId", loginAs(phone, "123456"));
        PayConfimDialog dialog = openPaidBook(phone);
        // The next user-info/api/get request fails, yet buying must still open the book and show
        // the success toast.
        server.failNext("user-info/api/get");
        dialog.findViewById(R.id.id_dialog_buy).performClick();
        waitFor(() -> shown() instanceof HuibenFragment);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipOpensRecharge() {
        PayConfimDialog dialog = openPaidBook(newUser("123456"));
        dialog.findViewById(R.id.id_dialog_kaitong).performClick();
        waitFor(() -> shown() instanceof RechargeFragment);
        // Choosing VIP must close the pay dialog as well as open recharge.
        assertFalse(dialog.isShowing());
    }
}
