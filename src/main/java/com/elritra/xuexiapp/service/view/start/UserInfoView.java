/*
 * Screen callbacks from BaseView, with the success result typed as UserInfo.
 */
package com.elritra.xuexiapp.service.view.start;

import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.view.BaseView;

public interface UserInfoView extends BaseView<UserInfo> {
}
