/*
 * Tests of exercise answers and homework submission in HomeWorkActivity, built on the
 * HomeworkTestBase helpers (open, openForm, controllers, app, server). Before each test a new user
 * logs in and storage, camera and audio permissions are granted. The answer tests add another
 * user's answer through the API and find rows by their text. The form tests attach a photo, a
 * voice note or a video and submit. submit reads the saved answer back from the server, and the
 * video test installs a provider under the media authority whose call records the path the camera
 * writes to.
 */
package com.elritra.xuexiapp.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.elritra.xuexiapp.HomeworkTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.ImagePreviewActivity;
import com.elritra.xuexiapp.ui.activity.VideoViewActivity;
import com.elritra.xuexiapp.ui.activity.homeschool.CommentActivity;
import com.elritra.xuexiapp.ui.activity.homeschool.HomeWorkActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.fragment.homeschool.DoHomeWorkFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An exercise's answers (likes, comments, image, video; an image that fails to load ends its spinner), commenting, and doing the homework with each kind of attachment. */
public class HomeworkTest extends HomeworkTestBase {
    /**
     * Phone number and id of the user logged in before each test.
     */
    private String phone;
    private int id;
    /** The file behind the content Uri that the media provider gave the camera. */
    private File recorded;

    @Before
    public void login() {
        phone = newUser("123456");
        id = loginAs(phone, "123456");
        // All four permissions are granted up front, so picking, recording and filming never stop
        // at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void answersListLikesCommentsImageAndVideo() throws Exception {
        String other = newUser("123456"), answer = "看图" + other;
        // Logs in as the second user only to learn its id for the answer submitted below.
        int otherId = call("user-info/api/login", "userName", other, "password", "123456", "type", 1).getAsJsonObject("data").get("id").getAsInt();
        String image = server.url() + "media/page1.png", video = server.url() + "media/v1.mp4";
        // The second user's answer for exercise 1 carries text, an image and a video, all served
        // by the fake server.
        call("exercise-key-info/api/submitExerciseKey", "exerciseId", 1, "userId", otherId, "keyText", answer, "keyImage", image, "keyVideo", video);
        controllers.add(Robolectric.buildActivity(MainActivity.class).setup());
        HomeWorkActivity hw = open(1);
        // kept in portrait
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, hw.getPackageManager().getActivityInfo(hw.getComponentName(), 0).screenOrientation);
        waitFor(() -> text(hw, "小明:读得真好！") != null);
        RecyclerView list = hw.findViewById(R.id.recyclerView);
        // The new answer is last in the list; scrolling binds its row so its text can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> text(hw, answer) != null);

        // A first tap likes the answer and a second tap takes the like back, each confirmed by its
        // own toast.
        row(hw, answer).findViewById(R.id.id_great).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已赞", ((TextView) row(hw, answer).findViewById(R.id.id_great_status)).getText().toString());
        assertEquals("你获得了1个赞", ((TextView) row(hw, answer).findViewById(R.id.id_havegreats)).getText().toString());
        row(hw, answer).findViewById(R.id.id_great).performClick();
        waitFor(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞", ((TextView) row(hw, answer).findViewById(R.id.id_great_status)).getText().toString());

        row(hw, answer).findViewById(R.id.work_content_image).performClick();
        // The image preview receives the answer's image URL in KEY_IMAGEURL.
        assertEquals(image, nextActivity(ImagePreviewActivity.class).getIntent().getStringExtra(ImagePreviewActivity.KEY_IMAGEURL));
        row(hw, answer).findViewById(R.id.work_content_video).performClick();
        ShadowVideoView player = shadowOf((VideoView) nextActivity(VideoViewActivity.class).findViewById(R.id.videoView));
        assertEquals(video, player.getVideoPath());
        // The player is given the answer's video path and starts playing it.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void imagePreviewEndsItsSpinnerWhenTheImageFails() {
        controllers.add(Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(app, ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.KEY_IMAGEURL, server.url() + "media/gone.png")).setup());
        // The progress dialog shown while the image loads must be dismissed once loading gone.png
        // fails.
        Dialog hud = ShadowDialog.getLatestDialog();
        waitFor(() -> !hud.isShowing());
    }

    @Test
    public void answersListedAgainWhenRecreated() {
        open(1);
        // Only open(1) has added a controller, so index 0 is the homework screen; the answers must
        // be listed again after recreation.
        HomeWorkActivity hw = (HomeWorkActivity) controllers.get(0).recreate().get();
        waitFor(() -> text(hw, "床前明月光") != null);
    }

    @Test
    public void addComment() {
        HomeWorkActivity hw = open(1);
        waitFor(() -> text(hw, "床前明月光") != null);
        row(hw, "床前明月光").findViewById(R.id.id_comment).performClick();
        CommentActivity comment = nextActivity(CommentActivity.class);
        ((EditText) comment.findViewById(R.id.edt_comment)).setText("读得很有感情");
        comment.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comment.isFinishing());
        // The new comment is listed under "用户" plus the phone from its eighth character on: for
        // 13812345678 that is 用户5678.
        waitFor(() -> text(hw, "用户" + phone.substring(7) + ":读得很有感情") != null);
    }

    @Test
    public void textAndPhoto() throws Exception {
        HomeWorkActivity hw = openForm();
        ((EditText) hw.findViewById(R.id.edittext)).setText("生字已抄写");
        hw.findViewById(R.id.pic).performClick();
        Intent pick = shadowOf(hw).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's result is a file Uri of a copy of the test image.
        shadowOf(hw).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("media/page1.png", "p.png"))));
        // Once a picture is chosen, the attachment choices are hidden.
        assertEquals(View.GONE, hw.findViewById(R.id.id_operate).getVisibility());
        JsonObject key = submit(hw);
        assertEquals("生字已抄写", key.get("keyText").getAsString());
        // The picture is uploaded and stored as a numbered .jpg.
        assertTrue(key.get("keyImage").getAsString().matches(".*/upload/\\d+\\.jpg"));
        waitFor(() -> text(hw, "生字已抄写") != null);
    }

    @Test
    public void voiceNote() throws Exception {
        HomeWorkActivity hw = openForm();
        hw.findViewById(R.id.voice).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View record = popup.getContentView().findViewById(R.id.record);
        record.performClick();
        // Recording runs for over four seconds of real time, so the length label has a whole
        // number of seconds to show.
        Thread.sleep(4200);
        record.performClick();
        assertFalse(popup.isShowing());
        String length = ((TextView) hw.findViewById(R.id.id_voice_len)).getText().toString();
        DoHomeWorkFragment form = (DoHomeWorkFragment) hw.getSupportFragmentManager().findFragmentById(R.id.fl_homework);
        // the shadowed MediaRecorder writes nothing: put a recording where it records to
        Files.copy(file("media/s1.wav", "s.wav").toPath(), form.mCommonFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        JsonObject key = submit(hw);
        assertTrue(key.get("keyVoice").getAsString().matches(".*/upload/\\d+\\.m4a"));
        // The label is the seconds count followed by "s", matching voiceSize.
        assertEquals(length, key.get("voiceSize").getAsInt() + "s");
    }

    @Test
    public void video() throws Exception {
        HomeWorkActivity hw = openForm();
        // the system's media provider: the platform asks it for a content Uri in place of the capture intent's file Uri
        ContentProviderController.of(new SearchRecentSuggestionsProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                // arg is the path of the output file; it is kept so record can write the clip
                // there.
                recorded = new File(arg);
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/1"));
                return out;
            }
        }).create("media");
        // A 3999 ms clip is refused as too short and adds no video; the 5000 ms clip below is
        // accepted.
        record(hw, "3999");
        assertEquals("视频太短", ShadowToast.getTextOfLatestToast());
        assertNull(hw.findViewById(R.id.work_content_video));
        record(hw, "5000");
        assertNotNull(hw.findViewById(R.id.work_content_video));
        assertTrue(submit(hw).get("keyVideo").getAsString().matches(".*/upload/\\d+\\.mp4"));
    }

    /** Records a clip of that many ms as a camera does: into the file behind the started intent's output Uri, answering with that Uri. */
    private void record(HomeWorkActivity hw, String duration) throws Exception {
        // Tapping the video choice starts the camera capture intent, whose output Uri is read
        // below.
        hw.findViewById(R.id.video).performClick();
        Intent capture = shadowOf(hw).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Writes the clip where the camera would, and gives the shadow retriever its duration in
        // ms, since no real decoding happens.
        Files.copy(file("media/v1.mp4", "v.mp4").toPath(), recorded.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        shadowOf(hw).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(output));
    }

    private JsonObject submit(HomeWorkActivity hw) {
        hw.findViewById(R.id.id_submit).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads back the first answer this user has for exercise 2, the exercise the form submits
        // to.
        return call("exercise-key-info/api/getKeyByExerciseId", "exerciseId", 2, "userId", id).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private File file(String resource, String name) throws Exception {
        // Copies a test resource into the app's files directory under that name, replacing any
        // earlier copy.
        File file = new File(app.getFilesDir(), name);
        try (InputStream in = getClass().getResourceAsStream("/" + resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private static View text(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches only inside the homework container and returns the first view with that text,
        // or null, so tests can wait on it.
        activity.findViewById(R.id.fl_homework).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static View row(Activity activity, String keyText) {
        View view = text(activity, keyText);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
