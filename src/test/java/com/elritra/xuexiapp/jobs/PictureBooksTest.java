package com.elritra.xuexiapp.jobs;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture books list; a book opens behind the purchase check; its pages play their audio and turn when it ends; after paging while paused, play starts the shown page. */
public class PictureBooksTest extends MainScreenBase {

    @Test
    public void bookPlaysAndTurnsPages() {
        List<DataSource> sources = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        int id = startMain(newUser("123456"));
        HuibenListFragment list = openCategory("趣味绘本", HuibenListFragment.class);
        row(list.getView(), "Good Night Moon").performClick();
        assertPayDialog("Good Night Moon", 100);
        row(list.getView(), "The Little Cat").performClick();
        waitFor(() -> top() instanceof HuibenFragment);
        waitFor(() -> reported(id, "绘本阅读") == 1);
        View book = top().getView();
        waitFor(() -> text(book, R.id.tv_huiben_totalpage).equals("2"));
        assertEquals("This is a little cat.", text(book, R.id.tv_huiben_english));
        assertEquals("这是一只小猫。", text(book, R.id.tv_huiben_chinaese));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        book.findViewById(R.id.imd_huiben_start).performClick();
        // the end of a track leaves the screen free while it waits to turn the page
        long ended = System.currentTimeMillis();
        shadowOf(player[0]).invokeCompletionListener();
        assertTrue(System.currentTimeMillis() - ended < 1000);
        waitFor(() -> ((ViewPager) book.findViewById(R.id.viewpager_huiben)).getCurrentItem() == 1);
        assertEquals("2", text(book, R.id.tv_huiben_crruentpage));
        assertEquals("The cat likes fish.", text(book, R.id.tv_huiben_english));
        // paused on page 2 and paged back, play starts the shown page's audio
        book.findViewById(R.id.imd_huiben_start).performClick();
        ((ViewPager) book.findViewById(R.id.viewpager_huiben)).setCurrentItem(0);
        book.findViewById(R.id.imd_huiben_start).performClick();
        assertEquals(3, sources.size());
        assertEquals(sources.get(0), sources.get(2));
    }
}
