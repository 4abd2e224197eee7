/*
 * Opens the register screen from LoginActivity and requests a code for a seven-digit number, which
 * must be refused. It then requests one for a fresh number, checks that the button disables and
 * its countdown text changes, and registers with the server's code. The register screen must leave
 * the back stack, and the shown login fragment must be filled with the new number and password.
 */
package com.elritra.xuexiapp.jobs;

import android.widget.EditText;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.LoginActivity;
import com.elritra.xuexiapp.ui.fragment.start.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Register gets a code (bad number refused, countdown runs), registers, and fills the login fields. */
public class RegisterTest extends AppTestBase {

    @Test
    public void register() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_register).performClick();
        // idle(0) runs posted work so the register fragment's views exist before they are looked
        // up.
        idle(0);
        EditText phone = activity.findViewById(R.id.edt_register_user);
        TextView getCode = activity.findViewById(R.id.tv_getVerify);
        // Seven digits are too short, and the request is refused with the wrong-number toast.
        phone.setText("1380000");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // 137 plus eight zero-padded digits from the microsecond clock gives 11 digits, e.g.
        // nanoTime 123456789012345 gives 56789012 and "13756789012", so each run likely registers
        // an unused number.
        String number = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        phone.setText(number);
        getCode.performClick();
        // The code button is disabled while its countdown runs.
        waitFor(() -> !getCode.isEnabled());
        String shown = getCode.getText().toString();
        idle(2000);
        // After 2 s the countdown label must differ from the first one read.
        assertNotEquals(shown, getCode.getText().toString());
        ((EditText) activity.findViewById(R.id.edt_verify)).setText(server.verificationCode(number));
        ((EditText) activity.findViewById(R.id.edt_register_password)).setText("pass99");
        activity.findViewById(R.id.bt_register).performClick();
        // An empty back stack means the register screen was popped, leaving the login fragment.
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_login);
        assertFalse(login.isHidden());
        assertEquals(number, ((EditText) login.getView().findViewById(R.id.edt_user)).getText().toString());
        assertEquals("pass99", ((EditText) login.getView().findViewById(R.id.edt_password)).getText().toString());
    }
}
