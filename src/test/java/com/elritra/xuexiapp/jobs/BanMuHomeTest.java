/*
 * Checks BanMuGuidActivity's home screen first logged out and then logged in, using the helpers of
 * HomeScreenBase. A second test checks that a destroyed GameWebActivity can be garbage-collected.
 */
package com.elritra.xuexiapp.jobs;

import android.content.Intent;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.BanMuGuidActivity;
import com.elritra.xuexiapp.ui.activity.GameWebActivity;
import com.elritra.xuexiapp.ui.fragment.learn.ContentListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.DonhuaFragment;
import com.elritra.xuexiapp.ui.fragment.learn.EnglishFragment;
import com.elritra.xuexiapp.ui.fragment.main.ReadFragment;
import com.elritra.xuexiapp.ui.fragment.measure.MeasureListFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

/** BanMuGuidActivity: banner, tiles and content grid asking for a login, then opening once logged in; a closed game screen is freed. */
public class BanMuHomeTest extends HomeScreenBase {

    @Test
    public void home() {
        ActivityController<BanMuGuidActivity> controller = Robolectric.buildActivity(BanMuGuidActivity.class).setup();
        BanMuGuidActivity home = controller.get();
        openBanner(home);
        // These tile ids are checked before login; after login the same ids are checked again,
        // each paired with the screen class it should open, with tv_more added only there.
        assertAskLogin(home, R.id.img_setting, R.id.ll_shici, R.id.ll_chengyu, R.id.ll_guwen, R.id.ll_bianchen,
                R.id.ll_diannDu, R.id.ll_pingCe);
        home.findViewById(R.id.img_user).performClick();
        loginAndReturn(controller);
        assertTilesOpen(home, R.id.img_setting, SettingFragment.class, R.id.ll_shici, ContentListFragment.class,
                R.id.ll_chengyu, GameWebActivity.class, R.id.ll_guwen, ContentListFragment.class,
                R.id.tv_more, ReadFragment.class, R.id.ll_bianchen, DonhuaFragment.class,
                R.id.ll_diannDu, EnglishFragment.class, R.id.ll_pingCe, MeasureListFragment.class);
        openGrid(home);
    }

    @Test
    public void aClosedGameScreenIsFreed() {
        // Only a weak reference to the destroyed activity is kept, so nothing in the test itself
        // holds it.
        WeakReference<GameWebActivity> closed = new WeakReference<>(Robolectric.buildActivity(GameWebActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().pause().stop().destroy().get());
        // Each round asks for a collection and idles the looper; if anything still refers to the
        // closed screen, waitFor's 15 s limit fails the test.
        waitFor(() -> {
            System.gc();
            return closed.get() == null;
        });
    }
}
