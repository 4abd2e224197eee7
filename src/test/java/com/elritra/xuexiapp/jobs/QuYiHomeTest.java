/*
 * Starts QuYiGuidActivity with no login and opens its banner. It checks that settings, clock-in
 * and every tile ask for a login. After logging in from the user icon, each of those views, and
 * the more link, must open its screen or activity, and the content grid is opened last.
 */
package com.elritra.xuexiapp.jobs;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.GameWebActivity;
import com.elritra.xuexiapp.ui.activity.QuYiGuidActivity;
import com.elritra.xuexiapp.ui.fragment.learn.ContentListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.DonhuaFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.SignFragment;
import com.elritra.xuexiapp.ui.fragment.main.ReadFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** QuYiGuidActivity: banner, tiles and content grid asking for a login, then opening once logged in. */
public class QuYiHomeTest extends HomeScreenBase {

    @Test
    public void home() {
        ActivityController<QuYiGuidActivity> controller = Robolectric.buildActivity(QuYiGuidActivity.class).setup();
        QuYiGuidActivity home = controller.get();
        openBanner(home);
        // These views must ask for a login while no user is logged in.
        assertAskLogin(home, R.id.img_setting, R.id.img_daka, R.id.ll_huiben, R.id.ll_chengyu, R.id.ll_guwen,
                R.id.ll_biancheng, R.id.ll_susuan);
        home.findViewById(R.id.img_user).performClick();
        // The controller is passed, not only the activity, so the login can return to this same
        // activity.
        loginAndReturn(controller);
        // Arguments alternate a view id with the class that view must open; R.id.tv_more is
        // checked only here, after login.
        assertTilesOpen(home, R.id.img_setting, SettingFragment.class, R.id.img_daka, SignFragment.class,
                R.id.ll_huiben, HuibenListFragment.class, R.id.ll_chengyu, GameWebActivity.class,
                R.id.ll_guwen, ContentListFragment.class, R.id.ll_biancheng, DonhuaFragment.class,
                R.id.ll_susuan, GameWebActivity.class, R.id.tv_more, ReadFragment.class);
        // The grid is opened last, while the user is logged in.
        openGrid(home);
    }
}
