/*
 * Each test logs in a new user whose password is 123456, opens MainActivity and taps the
 * change-password entry. It then fills the old and new password fields through confirm, which
 * returns the text of the latest toast for the test to compare.
 */
package com.elritra.xuexiapp.rules;

import android.widget.EditText;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The change-password form refuses empty fields and an unchanged password itself, and shows the server's refusal of a wrong old one. */
public class ChangePasswordTest extends AppTestBase {

    @Test
    public void emptyFieldRefused() {
        assertEquals("请输入密码", confirm("123456", ""));
    }

    @Test
    public void unchangedPasswordRefused() {
        assertEquals("和密码一样", confirm("123456", "123456"));
    }

    @Test
    public void wrongOldPasswordShowsServerMsg() {
        assertEquals("原密码错误", confirm("000000", "654321"));
    }

    private String confirm(String oldPassword, String newPassword) {
        loginAs(newUser("123456"), "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_changepsw).performClick();
        // Gives the form opened by the tap time to appear before its fields are looked up in the
        // activity.
        idle(100);
        ((EditText) main.findViewById(R.id.edt_change_password)).setText(oldPassword);
        ((EditText) main.findViewById(R.id.edt_change_password2)).setText(newPassword);
        main.findViewById(R.id.bt_confirm).performClick();
        // Waits for a toast rather than reading it at once, because the wrong-old-password message
        // only comes after the server answers.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
