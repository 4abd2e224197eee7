/*
 * Drives the settings drawer of MainActivity. One test puts a forced version into the stub
 * server's data and checks that the update dialog hides its cancel button, then removes the
 * version again. The other accepts the update and checks that the downloaded package matches the
 * test resource and is handed to an install intent. It then opens the about and agreement pages,
 * clears a planted image-cache file, and logs out to LoginActivity with the stored login id reset
 * to -1.
 */
package com.elritra.xuexiapp.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.LoginActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stubserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings offer and download the newer version, open the about and agreement pages, clear the image cache, log out to the login screen. */
public class SettingsTest extends AppTestBase {

    @Test
    public void forcedUpdateOffersNoCancel() throws Exception {
        // The stub server's private db field is reached by reflection so a version entry can be
        // added in place for this test.
        Field db = ApiServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray versions = ((JsonObject) db.get(server)).getAsJsonArray("versions");
        // osIsforce 1 marks the entry as a forced update, and its download path points at the test
        // APK resource.
        JsonObject forced = new Gson().fromJson("{id:9,osDownloadurl:'media/xuexiapp-1.1.apk',osIsforce:1}", JsonObject.class);
        versions.add(forced);
        try {
            loginAs("13800000001", "123456");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.rl_setting).performClick();
            idle(100);
            main.findViewById(R.id.rl_setting_version).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            // A forced update must hide the dialog's negative button so it cannot be dismissed.
            assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
        } finally {
            // The entry is removed even when an assertion fails, so the other test sees the
            // original version list.
            versions.remove(forced);
        }
    }

    @Test
    public void versionAboutAgreementClearAndLogOut() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        main.findViewById(R.id.rl_setting).performClick();
        idle(100);
        main.findViewById(R.id.rl_setting_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Allowing package installs lets the download go on to the install intent and not stop at
        // a permission request.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // The install intent is only started after the download ends, so the test waits for it.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The intent's MIME type is the standard type for an Android package archive.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file must match the test resource byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(getClass().getResource("/media/xuexiapp-1.1.apk").toURI()).toPath()),
                Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));

        // pages[i] holds the title and content id that rows[i] must open.
        String[][] pages = {{"关于我们", "203"}, {"用户协议", "209"}};
        int[] rows = {R.id.tv_setting_about, R.id.tv_user_xieyi};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            idle(100);
            assertEquals(pages[i][0], ((TextView) fm.findFragmentById(R.id.main).getView().findViewById(R.id.title)).getText().toString());
            // The web view must load the server's content page for that page's id.
            assertEquals(server.url() + "content-index/getContent?id=" + pages[i][1],
                    shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
            // Popping returns to the settings drawer for the next row.
            fm.popBackStackImmediate();
        }
        // A one-byte file is planted in the image disk cache folder under the cache dir, so the
        // clear has something to delete.
        File cached = new File(main.getCacheDir(), "image_manager_disk_cache/page1.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        main.findViewById(R.id.tv_setting_clear).performClick();
        // The toast is checked at once, but the file's removal is waited for, since deletion may
        // finish after the click.
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !cached.exists());
        main.findViewById(R.id.bt_login_out).performClick();
        idle(100);
        // -1 means the stored login id was cleared by logging out.
        assertEquals(-1, SharedPreferedUtils.getLoginId(main));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
