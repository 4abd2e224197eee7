/*
 * Drives the English click-read screens for a new user. A chapter list has one chapter that raises
 * the pay dialog and another that opens the page reader. Taps on a page image fill the English and
 * Chinese text views and start that bubble's sound. A second test makes the book list request fail
 * and expects the error view.
 */
package com.elritra.xuexiapp.jobs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.fragment.learn.ChapterListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.DianduFragment;
import com.elritra.xuexiapp.ui.fragment.learn.EnglishFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** English click-read: books, chapters behind the purchase check, a tapped bubble shows its texts and plays its sound. */
public class ClickReadTest extends MainScreenBase {

    @Test
    public void bubbleShowsTextsAndPlays() {
        MediaPlayer[] last = new MediaPlayer[1];
        // Every source gets a 1000 ms duration and no preparation delay, and the create listener
        // keeps the newest player, so the checks below read the player the tap started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> last[0] = player);
        int id = startMain(newUser("123456"));
        EnglishFragment books = openCategory("英语点读", EnglishFragment.class);
        row(books.getView(), "三年级英语（上）").performClick();
        waitFor(() -> top() instanceof ChapterListFragment);
        View chapters = top().getView();
        row(chapters, "Unit 2 Colours").performClick();
        assertPayDialog("Unit 2 Colours", 10);
        row(chapters, "Unit 1 Hello").performClick();
        waitFor(() -> top() instanceof DianduFragment);
        waitFor(() -> reported(id, "英语点读") == 1);
        View page = top().getView();
        assertEquals("2", text(page, R.id.tv_totalpage));
        View photo = ((ViewPager) page.findViewById(R.id.viewpager_diandu)).getChildAt(0).findViewById(R.id.photo);
        waitFor(() -> ((ImageView) photo).getDrawable() != null);
        tap(photo, 210, 180);
        assertEquals("Hello!", text(page, R.id.tv_english));
        assertEquals("你好！", text(page, R.id.tv_cn));
        // DataSource.toDataSource builds the same key that ShadowMediaPlayer stores, so the
        // expected url can be compared with the recorded source.
        assertEquals(DataSource.toDataSource(server.url() + "media/s1.wav"), shadowOf(last[0]).getDataSource());
        assertTrue(last[0].isPlaying());
        // another bubble's outline is drawn on the page itself, not on the first outline: both images describe the same drawing
        Bitmap outlined = ((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap();
        tap(photo, 540, 660);
        assertEquals("Hi, I'm Mike.", text(page, R.id.tv_english));
        assertEquals(shadowOf(outlined).getDescription(), shadowOf(((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap()).getDescription());
    }

    @Test
    public void failedBookListShowsTheErrorView() {
        startMain(newUser("123456"));
        // Called before the fragment opens, so it is already in place when the fragment requests
        // the book list.
        server.failNext("content-click-read-book/api/list");
        EnglishFragment books = openCategory("英语点读", EnglishFragment.class);
        waitFor(() -> withText(books.getView(), "加载失败") != null);
    }

    /**
     * x and y are given in the page's 750 by 1022 space and scaled to view pixels: on a view 375
     * px wide, x 210 becomes 105. Only a down event is sent, so the bubble must react to it alone.
     */
    private static void tap(View photo, int x, int y) {
        photo.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                x * photo.getWidth() / 750f, y * photo.getHeight() / 1022f, 0));
    }
}
