package com.elritra.xuexiapp.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.LoginActivity;
import com.elritra.xuexiapp.ui.dialog.PayConfimDialog;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the three home screen tests, on a phone-sized screen that shows the whole content grid. */
@Config(qualifiers = "w400dp-h760dp-xhdpi")
abstract class HomeScreenBase extends AppTestBase {

    /** Waits for the banner's two ads from api/index, then taps the first: its page opens in the web view. */
    static void openBanner(FragmentActivity home) {
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.getChildAt(0).performClick();
        assertWebPage(home, "content-index/getContent?id=51");
    }

    /** Each tile (id) and, where there is one, an item of the content grid ask for a login. */
    static void assertAskLogin(Activity home, int... ids) {
        List<View> taps = new ArrayList<>();
        for (int id : ids) {
            taps.add(home.findViewById(id));
        }
        RecyclerView grid = home.findViewById(R.id.recycle_content);
        if (grid != null) {
            waitFor(() -> grid.getChildCount() == 2);
            taps.add(grid.getChildAt(0));
        }
        for (View tap : taps) {
            ShadowToast.reset();
            tap.performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Logs in as seed user 1 on the LoginActivity the home screen started, then comes back to the home screen. */
    static void loginAndReturn(ActivityController<? extends Activity> home) {
        LoginActivity login = nextActivity(LoginActivity.class);
        shadowOf(login).setIsTaskRoot(false);
        ((EditText) login.findViewById(R.id.edt_user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        home.pause().resume();
    }

    /** Taps each tile, given as id and the fragment or activity it opens, and checks it opened; Back after each fragment. */
    static void assertTilesOpen(FragmentActivity home, Object... idsAndTargets) {
        for (int i = 0; i < idsAndTargets.length; i += 2) {
            Class<?> target = (Class<?>) idsAndTargets[i + 1];
            home.findViewById((Integer) idsAndTargets[i]).performClick();
            idle(100);
            if (Activity.class.isAssignableFrom(target)) {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(target.getName(), next.getComponent().getClassName());
            } else {
                assertTrue(target.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.main)));
                home.getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /** In the content grid the paid item asks to buy (the user has not), the free one opens its page. */
    static void openGrid(FragmentActivity home) {
        RecyclerView grid = home.findViewById(R.id.recycle_content);
        grid.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayConfimDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.main));
        grid.getChildAt(0).performClick();
        assertWebPage(home, "content-index/getContent?id=51");
    }

    private static void assertWebPage(FragmentActivity home, String path) {
        idle(100);
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.main);
        assertTrue(page instanceof WebViewFragemt);
        WebView web = page.getView().findViewById(R.id.webview);
        assertEquals(server.url() + path, shadowOf(web).getLastLoadedUrl());
        home.getSupportFragmentManager().popBackStackImmediate();
    }
}
