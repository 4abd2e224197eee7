/*
 * Mutable pair of user id and password strings, filled through setters; each stays null until its
 * setter is called.
 */
package com.elritra.xuexiapp.event.login;

public class RegisterEvent {
    String userId;
    String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
