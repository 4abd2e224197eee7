package com.elritra.xuexiapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.fragment.start.LoginFragment;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

/**
 * Hosts the login fragments; LoginFragment finishes this screen after a login.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_login, LoginFragment.newInstance())
                .commit();
    }

    @Override
    public void finish() {
        // The splash finishes itself after starting this screen, so nothing lies below it: a
        // login then leads on to the main screen. Started from a home screen, it returns there.
        if (isTaskRoot() && SharedPreferedUtils.getLoginId(this) != -1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
