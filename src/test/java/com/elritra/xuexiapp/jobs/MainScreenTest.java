/*
 * Logs in and starts MainActivity, then taps the bottom navigation's items in the order 1, 2, 0.
 * After each tap it checks that the pager shows that page and that every tab shows its selected or
 * unselected icon. Last, it taps the person icon and draws frames so the drawer's slide can run
 * before the drawer is checked as open.
 */
package com.elritra.xuexiapp.jobs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom tabs switch the pages and light their icons; the learn page's person icon opens the drawer. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsSwitchPagesAndDrawerOpens() {
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        int[] tabs = {R.id.navigation_learn, R.id.navigation_classroom, R.id.navigation_read};
        // icons[page][i] is the icon tab i must show while page is current; only the tab at index
        // page has its _c variant, e.g. page 1 gives learn_uc, class_c, read_uc.
        int[][] icons = {{R.mipmap.learn_c, R.mipmap.class_uc, R.mipmap.read_uc},
                {R.mipmap.learn_uc, R.mipmap.class_c, R.mipmap.read_uc}, {R.mipmap.learn_uc, R.mipmap.class_uc, R.mipmap.read_c}};
        // Ending on 0 means the first page is reached by a switch, after having been unselected,
        // and is not only checked in its starting state.
        for (int page : new int[]{1, 2, 0}) {
            ((ViewGroup) nav.getChildAt(0)).getChildAt(page).performClick();
            // 500 ms of idle time lets the page switch and the icon updates finish before they are
            // checked.
            idle(500);
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(icons[page][i], shadowOf(nav.getMenu().findItem(tabs[i]).getIcon()).getCreatedFromResId());
            }
        }
        main.findViewById(R.id.img_person).performClick();
        // isDrawerOpen is only true once the slide has ended; drawing frames while the clock moves
        // forward drives that animation.
        drawFrames(main.getWindow().getDecorView());
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /**
     * Draws the whole tree 40 times, 16 ms apart, giving about 640 ms of frames; root must already
     * be laid out, since createBitmap throws on a zero width or height.
     */
    private static void drawFrames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            idle(16);
            root.draw(canvas);
        }
    }
}
