package com.elritra.xuexiapp.jobs;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;
import com.elritra.xuexiapp.ui.fragment.learn.ContentListFragment;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A content list (classical texts) pages through its items and a pull reloads them; an item opens in the web page behind the purchase check. */
public class ContentListsTest extends MainScreenBase {

    @Test
    public void pagedListOpensItems() {
        startMain("13800000001");
        ContentListFragment list = openCategory("古文学习", ContentListFragment.class);
        assertEquals("古文学习", text(list.getView(), R.id.title));
        row(list.getView(), "没有更多了");
        // a pull loads the first page again in place of the rows
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) ((RecyclerView) row(list.getView(), "三字经").getParent()).getAdapter();
        Object first = rows.getItem(0);
        list.onRefresh();
        waitFor(() -> rows.getItem(0) != first);
        assertEquals(2, rows.getCount());
        row(list.getView(), "没有更多了");
        row(list.getView(), "三字经").findViewById(R.id.bt_read).performClick();
        assertPayDialog("三字经", 20);
        row(list.getView(), "论语·学而").findViewById(R.id.bt_read).performClick();
        waitFor(() -> top() instanceof WebViewFragemt);
        WebView web = top().getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("content-index/getContent?id=71"));
    }
}
