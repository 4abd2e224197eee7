package com.elritra.xuexiapp;

import android.app.Application;
import android.os.StrictMode;

import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.entity.learn.SignInfo;

public class ZJApplication extends Application {
    private UserInfo userInfo;
    private SignInfo signInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // The camera intents pass file:// uris (Uri.fromFile), which API 24+ rejects by default.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * The signed-in user, null before a login.
     */
    public UserInfo getUSignInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }
}
