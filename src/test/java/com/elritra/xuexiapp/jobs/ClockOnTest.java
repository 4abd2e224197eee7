/*
 * Robolectric tests of the clock-on page, driven through MainActivity. Each test logs in a new
 * user, builds the activity and opens the page through its punch image. The tests then check the
 * week list and the clock-in button. The fake server's failNext makes one call of an endpoint
 * fail, so two tests can check that the button keeps its not-yet-clocked label after a failure.
 * Each test destroys its own controller at the end.
 */
package com.elritra.xuexiapp.jobs;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.fragment.navigation.LearnBiFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** The clock-on page shows this week; clocking in adds 20 coins, which the coins page shows. */
public class ClockOnTest extends AppTestBase {

    @Test
    public void clockInAddsCoinsShownOnCoinsPage() {
        int id = loginAs(newUser("123456"), "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.img_punch).performClick();
        // The week loads asynchronously, so wait until the list exists and has laid out seven
        // rows, one per day, before reading any of them.
        waitFor(() -> main.findViewById(R.id.recycler_sign) != null && ((RecyclerView) main.findViewById(R.id.recycler_sign)).getChildCount() == 7);
        RecyclerView week = main.findViewById(R.id.recycler_sign);
        LocalDate today = LocalDate.now();
        // Weeks start on Sunday. getValue runs from 1 for Monday to 7 for Sunday, so modulo 7
        // gives the days since Sunday: Wednesday gives 3, so three days back, and Sunday gives 0,
        // so today.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        // The header shows the year, a dot and the two-digit month of the week's Sunday, which can
        // lie in the month before today's.
        assertEquals(String.format("%d.%02d", sunday.getYear(), sunday.getMonthValue()), text(main, R.id.tv_month_date));
        assertEquals("周日", ((TextView) week.getChildAt(0).findViewById(R.id.tv_week_cn)).getText().toString());
        // Today's row sits at the same Sunday-based index as above and shows today's day of the
        // month.
        assertEquals(String.valueOf(today.getDayOfMonth()),
                ((TextView) week.getChildAt(today.getDayOfWeek().getValue() % 7).findViewById(R.id.tv_week_date)).getText().toString());
        main.findViewById(R.id.bt_jinridaka).performClick();
        // The "+20" label appears only once the clock-on call has returned, so the server has the
        // coins before it is queried below.
        waitFor(() -> "+20".equals(text(main, R.id.tv_dakaiUb)));
        assertEquals("今日已打卡", text(main, R.id.bt_jinridaka));
        // Read straight from the server: the 20 coins are counted as mission coins.
        assertEquals(20, call("user-info/api/get", "id", id).getAsJsonObject("data").get("umoneyMissionGet").getAsInt());
        main.findViewById(R.id.bt_myUb).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(LearnBiFragment.class.getName()) != null);
        waitFor(() -> "20".equals(text(main, R.id.tv_ubi_total)));
        // The mission field holds all 20 coins.
        assertEquals("20", text(main, R.id.tv_ubi_renwu));
        controller.destroy();
    }

    @Test
    public void clockInTappedWithoutTheWeekDoesNothing() {
        loginAs(newUser("123456"), "123456");
        // the main screen's load of the week fails, and so does the clock-on page's own
        server.failNext("user-clock-on/api/getUserClockOnList");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Wait for the toast from the main screen's failed load, so that the second failNext is
        // queued only after the first has been used up.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        server.failNext("user-clock-on/api/getUserClockOnList");
        main.findViewById(R.id.img_punch).performClick();
        // Only the button is waited for, since the week never arrives.
        waitFor(() -> main.findViewById(R.id.bt_jinridaka) != null);
        main.findViewById(R.id.bt_jinridaka).performClick();
        // With no week loaded, the tap sends nothing and the label stays unchanged.
        assertEquals("今日打卡", text(main, R.id.bt_jinridaka));
        controller.destroy();
    }

    @Test
    public void failedClockInCanBeTriedAgain() {
        loginAs(newUser("123456"), "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.img_punch).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_sign) != null && ((RecyclerView) main.findViewById(R.id.recycler_sign)).getChildCount() == 7);
        // Only the next clock-on call fails; the second tap below goes through.
        server.failNext("user-clock-on/api/clockOn");
        main.findViewById(R.id.bt_jinridaka).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The label stays unclocked after the failure, which is what lets the button be tapped
        // again.
        assertEquals("今日打卡", text(main, R.id.bt_jinridaka));
        main.findViewById(R.id.bt_jinridaka).performClick();
        waitFor(() -> "+20".equals(text(main, R.id.tv_dakaiUb)));
        assertEquals("今日已打卡", text(main, R.id.bt_jinridaka));
        // the settings opened from the drawer and closed again, the page counts the week's coins once
        main.findViewById(R.id.rl_setting).performClick();
        // idle lets the settings fragment transaction run before it is popped.
        idle(100);
        main.getSupportFragmentManager().popBackStackImmediate();
        // Still "+20" after coming back, not "+40": the week's coins are not added twice when the
        // page is shown again.
        assertEquals("+20", text(main, R.id.tv_dakaiUb));
        controller.destroy();
    }

    /**
     * The cast means id must name a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
