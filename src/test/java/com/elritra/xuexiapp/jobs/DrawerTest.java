/*
 * A single test walks through the drawer's entries for a new user. It first clocks on through the
 * API so that the coins page has 20 to show. It then saves a nickname, picks an avatar through a
 * content Uri served by the shadow resolver, opens the coins and settings pages, and changes the
 * password. Each change is checked against the server through user(id), and readAll reads a stream
 * fully and closes it.
 */
package com.elritra.xuexiapp.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.fragment.navigation.SettingFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In the drawer the nickname and a picked avatar are saved; coins, settings and change password open. */
public class DrawerTest extends AppTestBase {

    @Test
    public void nicknameAvatarCoinsSettingsAndPassword() throws Exception {
        String phone = newUser("123456");
        int id = loginAs(phone, "123456");
        // Clocking on before the activity is built means the coins page later shows 20.
        call("user-clock-on/api/clockOn", "userId", id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_person).performClick();
        EditText nick = main.findViewById(R.id.edt_user_name);
        nick.requestFocus();
        // Sets the activity's current focus to the nickname field, so the touch below is handled
        // as a touch away from a focused field.
        shadowOf(main).setCurrentFocus(nick);
        nick.setText("小红");
        // A down touch at (1,1), away from the field, ends the edit. The drawer label then shows
        // the new name, and the server has saved it.
        main.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> "小红".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("小红", user(id).get("nick").getAsString());

        byte[] image = readAll(getClass().getResourceAsStream("/media/avatar.png"));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver returns the test image's bytes for this Uri, standing in for the
        // gallery's file.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // Storage permissions are granted up front, so picking a photo does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.img_user_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_select_photo).performClick();
        // The gallery is started for a result; the result returned carries the picked Uri.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Wait until the server's avatar points to an upload on the fake server, then download it
        // and compare it byte for byte with the picked image.
        waitFor(() -> user(id).get("avatars").getAsString().startsWith(server.url() + "upload/"));
        assertArrayEquals(image, readAll(new URL(user(id).get("avatars").getAsString()).openStream()));

        main.findViewById(R.id.rl_learn_money).performClick();
        // idle gives the fragment transaction time to run before the page is read.
        idle(100);
        assertEquals("20", ((TextView) main.findViewById(R.id.tv_ubi_total)).getText().toString());
        main.getSupportFragmentManager().popBackStackImmediate();
        main.findViewById(R.id.rl_setting).performClick();
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof SettingFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        main.findViewById(R.id.rl_changepsw).performClick();
        idle(100);
        ((EditText) main.findViewById(R.id.edt_change_password)).setText("123456");
        ((EditText) main.findViewById(R.id.edt_change_password2)).setText("654321");
        main.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A login with the new password must return the code checked here; the old password is no
        // longer the one set.
        assertEquals("I021000", call("user-info/api/login", "userName", phone, "password", "654321", "type", 1).get("code").getAsString());
    }

    private static JsonObject user(int id) {
        return call("user-info/api/get", "id", id).getAsJsonObject("data");
    }

    private static byte[] readAll(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
