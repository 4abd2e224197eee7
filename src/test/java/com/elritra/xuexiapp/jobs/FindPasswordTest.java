/*
 * A single test of the forgot-password flow in LoginActivity. It asks for a code for a new user's
 * phone, reads the code from the fake server and goes to the next step. While that step loads, it
 * asks for a code for another number, which must not stop the new-password page from opening. A
 * five-character password is refused. A six-character one is saved, and the user returns to the
 * login page with the password filled in and logs in to MainActivity.
 */
package com.elritra.xuexiapp.jobs;

import android.widget.EditText;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.LoginActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.fragment.start.LoginFragment;
import com.elritra.xuexiapp.ui.fragment.start.NewPswFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Find password checks the phone's code (a code asked meanwhile for another number changes nothing), refuses a short password, sets a new one and logs in with it. */
public class FindPasswordTest extends AppTestBase {

    @Test
    public void findPassword() {
        String phone = newUser("123456");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_forget).performClick();
        // idle(0) runs the pending fragment transaction, so the forgot-password fields exist
        // before they are filled.
        idle(0);
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
        activity.findViewById(R.id.tv_getVerify).performClick();
        // The code is sent asynchronously; the fake server records it by phone once it has been
        // asked for.
        waitFor(() -> server.verificationCode(phone) != null);
        ((EditText) activity.findViewById(R.id.edt_verify)).setText(server.verificationCode(phone));
        activity.findViewById(R.id.bt_next).performClick();
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("13700000000");
        activity.findViewById(R.id.tv_getVerify).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_login) instanceof NewPswFragment);
        EditText psw = activity.findViewById(R.id.edt_psw);
        psw.setText("12345");
        activity.findViewById(R.id.bt_complete).performClick();
        // The short password is refused at once with a toast, before any request is made.
        assertEquals("密码太短", ShadowToast.getTextOfLatestToast());
        psw.setText("654321");
        activity.findViewById(R.id.bt_complete).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_login) instanceof LoginFragment);
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_login);
        // Back on the login page, the password field already holds the new password.
        assertEquals("654321", ((EditText) login.getView().findViewById(R.id.edt_password)).getText().toString());
        login.getView().findViewById(R.id.bt_login).performClick();
        nextActivity(MainActivity.class);
    }
}
