/*
 * Wraps one UserKeyInfo in a mutable holder; the constructor and setter store whatever they are
 * given, null included, without checks.
 */
package com.elritra.xuexiapp.event.homeschool;

import com.elritra.xuexiapp.service.entity.homeschool.UserKeyInfo;

public class CommentEvent {
    UserKeyInfo userKeyInfo;

    public CommentEvent(UserKeyInfo userKeyInfo) {
        this.userKeyInfo = userKeyInfo;
    }

    public UserKeyInfo getUserKeyInfo() {
        return userKeyInfo;
    }

    public void setUserKeyInfo(UserKeyInfo userKeyInfo) {
        this.userKeyInfo = userKeyInfo;
    }
}
