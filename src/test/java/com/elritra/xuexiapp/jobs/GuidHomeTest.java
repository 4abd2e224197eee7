/*
 * A single test of GuidActivity, first logged out and then logged in, using the HomeScreenBase
 * steps. While logged out, the login panel shows, the banner opens its page, and six tiles plus a
 * content grid item each ask for a login. After logging in as the seed user, the panel hides, the
 * phone number shows as the user name, and each tile opens its page.
 */
package com.elritra.xuexiapp.jobs;

import android.view.View;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.GuidActivity;
import com.elritra.xuexiapp.ui.fragment.learn.ContentListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.DonhuaFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.SignFragment;
import com.elritra.xuexiapp.ui.fragment.main.ReadFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** GuidActivity: login panel, banner, every tile asking for a login, then opening its page once logged in. */
public class GuidHomeTest extends HomeScreenBase {

    @Test
    public void home() {
        ActivityController<GuidActivity> controller = Robolectric.buildActivity(GuidActivity.class).setup();
        GuidActivity home = controller.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_login).getVisibility());
        openBanner(home);
        // Besides these six tiles, the helper also taps the first item of the content grid when
        // the grid is present.
        assertAskLogin(home, R.id.record, R.id.english, R.id.learn, R.id.comment, R.id.read, R.id.setting);
        home.findViewById(R.id.login).performClick();
        // Logs in on the LoginActivity started by the tap above, then pauses and resumes the home
        // screen so it shows the logged-in state.
        loginAndReturn(controller);
        assertEquals(View.GONE, home.findViewById(R.id.layout_login).getVisibility());
        assertEquals("13800000001", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        // Arguments come in pairs of tile id and the fragment class that tile opens; each fragment
        // is popped after it is checked.
        assertTilesOpen(home, R.id.record, SignFragment.class, R.id.english, HuibenListFragment.class,
                R.id.learn, DonhuaFragment.class, R.id.comment, ContentListFragment.class,
                R.id.read, ReadFragment.class, R.id.setting, SettingFragment.class);
    }
}
