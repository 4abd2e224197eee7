/*
 * Drives LoginActivity through three taps of the login button: with both fields empty, with a
 * wrong password, and with the right one. The last tap must start MainActivity and store the user
 * id 1, the phone number and the password in shared preferences.
 */
package com.elritra.xuexiapp.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.LoginActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Login refuses empty fields, shows the server's refusal, and stores a right login and goes on to the main screen. */
public class LoginTest extends AppTestBase {

    @Test
    public void login() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.edt_user);
        EditText password = login.findViewById(R.id.edt_password);
        login.findViewById(R.id.bt_login).performClick();
        // The empty-fields toast is checked at once, without waiting, so it must be shown during
        // the click itself.
        assertEquals("账号或密码为空", ShadowToast.getTextOfLatestToast());
        user.setText("13800000001");
        password.setText("wrong1");
        login.findViewById(R.id.bt_login).performClick();
        // The refusal toast follows the server's reply, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        nextActivity(MainActivity.class);
        // 1 is the id the server returns for the account with this phone number.
        assertEquals(1, SharedPreferedUtils.getLoginId(login));
        assertEquals("13800000001", SharedPreferedUtils.getLoginUserId(login));
        assertEquals("123456", SharedPreferedUtils.getLoginPasswd(login));
    }
}
