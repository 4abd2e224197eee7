/*
 * Starts the splash activity under Robolectric in two cases and checks, through nextActivity,
 * which screen it starts next: once with no stored login, and once after loginAs has stored one.
 */
package com.elritra.xuexiapp.jobs;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.ui.activity.LoginActivity;
import com.elritra.xuexiapp.ui.activity.StartActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash routes to login without a stored login, to the main screen with one. */
public class SplashTest extends AppTestBase {

    @Test
    public void withoutLoginGoesToLogin() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        nextActivity(LoginActivity.class);
        // Starting login is not enough: the splash must also finish, or it would stay on the back
        // stack under the login screen.
        org.junit.Assert.assertTrue(splash.isFinishing());
    }

    @Test
    public void withLoginGoesToMain() {
        loginAs("13800000001", "123456");
        Robolectric.buildActivity(StartActivity.class).setup();
        nextActivity(MainActivity.class);
    }
}
