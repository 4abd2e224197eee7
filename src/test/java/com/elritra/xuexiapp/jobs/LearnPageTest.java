/*
 * Drives MainActivity's learn page in Robolectric against the test server. The first test logs in
 * a freshly made user and checks the banner and report counts. It then taps every category tile
 * and checks that each one opens either a fragment on R.id.main titled like the tile, or
 * GameWebActivity loading a URL that carries the user's id. The second test stores a login id the
 * server has no user for, taps the error view, and checks that a MainActivity built afterwards
 * shows its content. Fragment screens are popped after each check, so every tap starts from the
 * learn page.
 */
package com.elritra.xuexiapp.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.ui.activity.GameWebActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.fragment.learn.ContentListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.DonhuaFragment;
import com.elritra.xuexiapp.ui.fragment.learn.EnglishFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenListFragment;
import com.elritra.xuexiapp.ui.fragment.measure.MeasureListFragment;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The learn page shows api/index's banner, reports and categories; each category opens its screen. */
public class LearnPageTest extends AppTestBase {

    @Test
    public void indexFillsThePageAndEachCategoryOpensItsScreen() {
        // The returned id is what each game tile's URL must end with.
        int id = loginAs(newUser("123456"), "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.layout_container).getVisibility() == View.VISIBLE);
        FragmentManager fm = main.getSupportFragmentManager();
        // The banner wraps its pager as its first child, and the cast depends on that layout.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView reports = main.findViewById(R.id.recycler_reports);
        RecyclerView cats = main.findViewById(R.id.recycler_learn_moudle);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(3, reports.getAdapter().getItemCount());
        assertEquals("绘本阅读", text(reports.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        // The first banner page opens an article on R.id.main; its title is checked and the screen
        // popped before the tiles are tried.
        banner.getChildAt(0).performClick();
        idle(100);
        assertEquals("静夜思", text(fm.findFragmentById(R.id.main).getView(), R.id.title));
        fm.popBackStackImmediate();
        // Entry i is the screen tile i must open, in adapter order; two entries are
        // GameWebActivity, which starts an activity instead of replacing R.id.main.
        Class<?>[] screens = {EnglishFragment.class, MeasureListFragment.class, HuibenListFragment.class, ContentListFragment.class,
                GameWebActivity.class, ContentListFragment.class, GameWebActivity.class, DonhuaFragment.class};
        // The tile count must equal the table's length, so a tile added or removed fails here
        // before any tap.
        assertEquals(screens.length, cats.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            View tile = cats.findViewHolderForAdapterPosition(i).itemView;
            tile.performClick();
            idle(100);
            // Game tiles leave R.id.main unchanged, so nothing is popped for them; their WebView's
            // last URL must end with "?uid=" and the logged-in id.
            if (screens[i] == GameWebActivity.class) {
                WebView web = nextActivity(GameWebActivity.class).findViewById(R.id.web_content);
                assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?uid=" + id));
            } else {
                Fragment top = fm.findFragmentById(R.id.main);
                assertEquals(screens[i], top.getClass());
                // The opened screen's title must read the same as the label on the tile that was
                // tapped.
                assertEquals(text(tile, R.id.tv_moudle_name), text(top.getView(), R.id.title));
                // Popping at once returns to the learn page, so the next tile's view holder is
                // attached when it is looked up.
                fm.popBackStackImmediate();
            }
        }
    }

    @Test
    public void pageOpensAgainForAUserTheServerNoLongerKnows() {
        // 999999 stands as a login id the server knows no user for, so the first MainActivity
        // opens on its error view.
        SharedPreferedUtils.saveLoginId(RuntimeEnvironment.getApplication(), 999999);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.include_error).performClick();
        // The second activity is only built once the application holds sign-in info after the
        // error view was tapped.
        waitFor(() -> ((ZJApplication) RuntimeEnvironment.getApplication()).getUSignInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.layout_container).getVisibility() == View.VISIBLE);
    }

    /**
     * Fails with a ClassCastException if the view under that id is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
