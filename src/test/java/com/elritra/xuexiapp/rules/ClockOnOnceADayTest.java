/*
 * Clocks a new user on through the server API before MainActivity starts. It then opens the punch
 * screen and checks that the day shows as done and that tapping the done button again earns
 * nothing.
 */
package com.elritra.xuexiapp.rules;

import android.view.View;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Clock-on is refused a second time the same day. */
public class ClockOnOnceADayTest extends AppTestBase {

    @Test
    public void clockedInTodayShowsDoneAndTapAddsNothing() {
        int id = loginAs(newUser("123456"), "123456");
        // This clock-on goes through the API, not the screen, so the app opens on a day that is
        // already clocked on.
        call("user-clock-on/api/clockOn", "userId", id);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.img_punch).performClick();
        waitFor(() -> main.findViewById(R.id.bt_jinridaka) != null && "今日已打卡".equals(text(main, R.id.bt_jinridaka)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_add_ub).getVisibility());
        main.findViewById(R.id.bt_jinridaka).performClick();
        idle(1000);
        // The label still shows the +20 from the first clock-on. The server's mission coins stay
        // at 20, not 40, after the second tap.
        assertEquals("+20", text(main, R.id.tv_dakaiUb));
        assertEquals(20, call("user-info/api/get", "id", id).getAsJsonObject("data").get("umoneyMissionGet").getAsInt());
        controller.destroy();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
