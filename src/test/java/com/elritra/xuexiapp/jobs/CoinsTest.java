/*
 * Tests of the coins page opened from the drawer. openCoins logs in, builds MainActivity, taps the
 * coins entry and waits until that page fills the main container. It keeps the controller and
 * activity in fields for the text helper and for the @After method, which destroys the controller.
 * Every test must therefore call openCoins first. The seed user has known balances, while a new
 * user is used for recharge.
 */
package com.elritra.xuexiapp.jobs;

import android.widget.ListView;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.fragment.learn.SignFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.LearnBiFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coins page from the drawer: balances, earn (clock-on), recharge with a purchase that ends unpaid. */
public class CoinsTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void close() {
        // Runs after each test, pass or fail, so no activity is left running for the next test.
        controller.destroy();
    }

    private int openCoins(String phone) {
        int id = loginAs(phone, "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.rl_learn_money).performClick();
        // The coins page replaces the main container, so it is found by container id rather than
        // by tag.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof LearnBiFragment);
        return id;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void balancesAndEarn() {
        openCoins("13800000001");
        // The seed user's balances: 30 recharged plus 20 from missions make the total of 50.
        assertEquals("30", text(R.id.tv_ubi_recharge));
        assertEquals("20", text(R.id.tv_ubi_renwu));
        assertEquals("50", text(R.id.tv_ubi_total));
        main.findViewById(R.id.bt_getUbi).performClick();
        // The earn button opens the clock-on page, which is looked up by its class-name tag.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(SignFragment.class.getName()) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(SignFragment.class.getName()).isVisible());
    }

    @Test
    public void rechargeListsGoodsAndEndsUnpaid() {
        int id = openCoins(newUser("123456"));
        main.findViewById(R.id.bt_recharge).performClick();
        // Goods load asynchronously; wait for the three rows before reading them.
        waitFor(() -> main.findViewById(R.id.lv_recharge) != null && ((ListView) main.findViewById(R.id.lv_recharge)).getChildCount() == 3);
        ListView list = main.findViewById(R.id.lv_recharge);
        assertEquals("60 U币", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goodName)).getText().toString());
        assertEquals("￥6", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goodPrice)).getText().toString());
        assertEquals("VIP月卡", ((TextView) list.getChildAt(2).findViewById(R.id.tv_vip_type)).getText().toString());
        // Buying the first good (60 coins for 6) ends in the unpaid toast checked next.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> "支付失败3:未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid purchase credits no paid coins to the user.
        assertEquals(0, call("user-info/api/get", "id", id).getAsJsonObject("data").get("umoneyPayGet").getAsInt());
    }
}
