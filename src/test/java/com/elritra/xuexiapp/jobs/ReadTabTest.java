/*
 * Opens the read tab for a known user and waits for its content. It checks the two recommended
 * categories as tabs in order. Tapping read on one item must bring up the purchase dialog at 10;
 * on another it must open WebViewFragemt with that item's title and content URL.
 */
package com.elritra.xuexiapp.jobs;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The read tab shows one tab per recommended category with its content; items open behind the purchase check. */
public class ReadTabTest extends MainScreenBase {

    @Test
    public void tabsContentAndOpening() {
        startMain("13800000001");
        main.findViewById(R.id.navigation_read).performClick();
        TabLayout tabs = main.findViewById(R.id.read_tabs);
        View pager = main.findViewById(R.id.read_viewpager);
        // Waiting for this row ensures the content has loaded before the tab count and titles are
        // read.
        row(pager, "论语·学而");
        assertEquals(2, tabs.getTabCount());
        assertEquals("唐诗鉴赏", tabs.getTabAt(0).getText());
        assertEquals("古文学习", tabs.getTabAt(1).getText());
        // Rows hold their own read button, so the click goes to the button inside the row found by
        // text.
        row(pager, "春晓").findViewById(R.id.bt_read).performClick();
        assertPayDialog("春晓", 10);
        row(pager, "静夜思").findViewById(R.id.bt_read).performClick();
        waitFor(() -> top() instanceof WebViewFragemt);
        assertEquals("静夜思", text(top().getView(), R.id.title));
        WebView web = top().getView().findViewById(R.id.webview);
        // The web view must load the server's content page for this item, so the URL ends with its
        // content id.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("content-index/getContent?id=51"));
    }
}
