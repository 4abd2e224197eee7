/*
 * Opens LoginActivity, follows the register or forgot-password link to its form, types into the
 * fields and reads the outcome from the latest toast. Refusals made on the device are asserted
 * right after the tap. Refusals that need the server's answer are awaited with waitFor, and
 * afterwards the form's fragment must still be in the login container.
 */
package com.elritra.xuexiapp.rules;

import android.widget.EditText;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.LoginActivity;
import com.elritra.xuexiapp.ui.fragment.start.RegisterFragment;
import com.elritra.xuexiapp.ui.fragment.start.ZhaohuiFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The empty-field, phone-format and code checks of the register and find-password forms. */
public class StartFormsTest extends AppTestBase {

    /**
     * link is the view id of the text tapped on the login screen. The idle lets the switch to the
     * form's fragment finish before its fields are looked up.
     */
    private LoginActivity open(int link) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(link).performClick();
        idle(0);
        return activity;
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerRefusesAnEmptyCode() {
        LoginActivity activity = open(R.id.tv_register);
        type(activity, R.id.edt_register_user, "13600000009");
        type(activity, R.id.edt_register_password, "123456");
        activity.findViewById(R.id.bt_register).performClick();
        assertEquals("账号，密码或验证码为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerShowsTheServersRefusalOfAWrongCode() {
        LoginActivity activity = open(R.id.tv_register);
        type(activity, R.id.edt_register_user, "13600000008");
        type(activity, R.id.edt_register_password, "123456");
        // 000000 is used as a code the server does not accept.
        type(activity, R.id.edt_verify, "000000");
        activity.findViewById(R.id.bt_register).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the register form in place.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_login) instanceof RegisterFragment);
    }

    @Test
    public void findPasswordRefusesANumberOutsideTheChinaFormat() {
        LoginActivity activity = open(R.id.tv_forget);
        // 12800000001 has eleven digits but starts with 12, which the phone check refuses.
        type(activity, R.id.edt_phone, "12800000001");
        activity.findViewById(R.id.tv_getVerify).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findPasswordShowsTheServersRefusalOfAWrongCode() {
        LoginActivity activity = open(R.id.tv_forget);
        type(activity, R.id.edt_phone, "13800000002");
        type(activity, R.id.edt_verify, "000000");
        activity.findViewById(R.id.bt_next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_login) instanceof ZhaohuiFragment);
    }
}
