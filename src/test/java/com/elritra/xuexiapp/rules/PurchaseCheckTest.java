/*
 * Logs a user in, starts MainActivity and feeds it a list-item event built from the server's
 * picture-book list for category 3. Each test then checks what the main container shows. Book
 * index 0 is the free one and index 1 the paid one, and each test prepares its user on the server
 * before opening a book.
 */
package com.elritra.xuexiapp.rules;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The purchase check (BaseActivity.checkGoodPay with UPayManager) on picture books: free 31 and paid 32 (20 coins). */
public class PurchaseCheckTest extends AppTestBase {

    /**
     * Set by openBook; close destroys it after each test, so every test must call openBook.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    private int openBook(String phone, int index) {
        int id = loginAs(phone, "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onHuibenListItemEvent(new HuibenListItemEvent(new Gson().fromJson(
                call("content-picbook/api/list", "category", 3).getAsJsonArray("data").get(index), HuibenListInfo.class)));
        // Gives the purchase check time to open the book or show its dialog.
        idle(100);
        return id;
    }

    private Object shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.main);
    }

    @Test
    public void freeOpensAtOnce() {
        openBook(newUser("123456"), 0);
        assertTrue(shown() instanceof HuibenFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void boughtOpensAtOnce() {
        String phone = newUser("123456");
        int id = loginAs(phone, "123456");
        // The clock-on earns the 20 coins that pay for book 32 below.
        call("user-clock-on/api/clockOn", "userId", id);
        // Buys book 32 for 20 coins through the server API, so the app finds it already bought
        // when it opens.
        call("api/payByUmoney", "userId", id, "cat", 3, "contentId", 32, "extro", "Brown Bear", "uMoney", 20);
        openBook(phone, 1);
        assertTrue(shown() instanceof HuibenFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unboughtAsksAndTooFewCoinsAreRefused() {
        int id = openBook(newUser("123456"), 1);
        PayConfimDialog dialog = (PayConfimDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shown() instanceof HuibenFragment);
        // A new user cannot afford 20 coins, so the buy button leads to the recharge screen
        // instead of a purchase.
        dialog.findViewById(R.id.id_dialog_buy).performClick();
        waitFor(() -> shown() instanceof RechargeFragment);
        assertEquals("U币不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("user-info/api/get", "id", id).getAsJsonObject("data").getAsJsonArray("goods").size());
    }
}
