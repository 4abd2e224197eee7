/*
 * Logs in a new user before each test and reads each outcome from the latest toast, dialog, popup
 * or view state. The like test sets up its state on the server: a second user answers exercise 3,
 * and the first user likes that answer only after the list has loaded. The permission tests either
 * grant permissions on the application shadow beforehand or feed a denial back to the activity by
 * hand.
 */
package com.elritra.xuexiapp.rules;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elritra.xuexiapp.HomeworkTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.homeschool.CommentActivity;
import com.elritra.xuexiapp.ui.activity.homeschool.HomeWorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks the homework screens rest on: empty answers and comments, a like given elsewhere, a too short voice, refused permissions. */
public class HomeworkRulesTest extends HomeworkTestBase {
    /**
     * Id of the account logged in before each test; the like test also uses it as the user who
     * likes the answer.
     */
    private int id;

    @Before
    public void login() {
        id = loginAs(newUser("123456"), "123456");
    }

    @Test
    public void emptyAnswerRefused() {
        HomeWorkActivity hw = openForm();
        hw.findViewById(R.id.id_submit).performClick();
        assertEquals("评论的(语音/视频/图片)和文字必须选择一样", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the back stack at one entry, so the answer form is not popped.
        assertEquals(1, hw.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void emptyCommentRefused() {
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app, CommentActivity.class).putExtra("ARG_KEY_KEY", 1)).setup().get();
        comment.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
    }

    @Test
    public void likeGivenElsewhereShowsServerMsg() {
        String other = newUser("123456");
        int otherId = call("user-info/api/login", "userName", other, "password", "123456", "type", 1).getAsJsonObject("data").get("id").getAsInt();
        call("exercise-key-info/api/submitExerciseKey", "exerciseId", 3, "userId", otherId, "keyText", "春眠不觉晓");
        RecyclerView list = open(3).findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 1);
        int keyId = call("exercise-key-info/api/getKeyByExerciseId", "exerciseId", 3, "userId", id).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        // The like is made on the server only after the list has loaded, so row 1 still shows the
        // not-liked state when it is tapped.
        call("exercise-like-info/api/addKeyLike", "keyId", keyId, "likeUserId", id);
        list.getChildAt(1).findViewById(R.id.id_great).performClick();
        waitFor(() -> "已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses, the label still reads 点赞, so the app does not show the like as
        // given.
        assertEquals("点赞", ((TextView) list.getChildAt(1).findViewById(R.id.id_great_status)).getText().toString());
    }

    @Test
    public void tooShortVoiceRefused() {
        // Grants recording and storage up front, so no permission request stands between the tap
        // and the recorder popup.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeWorkActivity hw = openForm();
        hw.findViewById(R.id.voice).performClick();
        View record = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.record);
        // Two taps in a row start and stop recording at once, which gives a recording shorter than
        // the app accepts.
        record.performClick();
        record.performClick();
        assertEquals("录音太短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, hw.findViewById(R.id.id_operate).getVisibility());
        assertNull(hw.findViewById(R.id.work_content_voice));
    }

    @Test
    public void refusedPhotoPermissionOffersSettings() {
        HomeWorkActivity hw = openForm();
        hw.findViewById(R.id.pic).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(hw).getLastRequestedPermission();
        // Feeds a denial of both requested permissions back by hand, because Robolectric records
        // the request but does not answer it.
        hw.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Clears the activities started so far, so getNextStartedActivity below returns only what
        // the dialog's button starts.
        shadowOf(hw).clearNextStartedActivities();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("相机、存储权限"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(hw).getNextStartedActivity().getAction());
    }
}
