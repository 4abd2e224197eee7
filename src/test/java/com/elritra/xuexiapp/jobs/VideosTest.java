package com.elritra.xuexiapp.jobs;

import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.VideoViewActivity;
import com.elritra.xuexiapp.ui.fragment.learn.DonhuaFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The videos list; a video opens behind the purchase check, its play history is sent and VideoViewActivity plays it; a pull keeps the list's spacing. */
public class VideosTest extends MainScreenBase {

    @Test
    public void videoPlaysAndHistoryIsSent() {
        int id = startMain(newUser("123456"));
        DonhuaFragment list = openCategory("编程学习", DonhuaFragment.class);
        row(list.getView(), "Lesson 2: Move the cat").performClick();
        assertPayDialog("Lesson 2: Move the cat", 10);
        row(list.getView(), "Lesson 1: Hello Scratch").performClick();
        VideoView video = nextActivity(VideoViewActivity.class).findViewById(R.id.videoView);
        assertEquals(server.url() + "media/v1.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        waitFor(() -> reported(id, "视频学习") == 1);
        // a pull binds the rows again; each inner list keeps its one spacing
        RecyclerView clips = (RecyclerView) row(list.getView(), "Lesson 1: Hello Scratch").getParent();
        RecyclerView.Adapter<?> before = clips.getAdapter();
        list.onRefresh();
        waitFor(() -> clips.getAdapter() != before);
        assertEquals(1, clips.getItemDecorationCount());
    }
}
