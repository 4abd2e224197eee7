/*
 * Screen callbacks from BaseView, with the success result typed as LoginInfo.
 */
package com.elritra.xuexiapp.service.view.start;

import com.elritra.xuexiapp.service.entity.LoginInfo;
import com.elritra.xuexiapp.service.view.BaseView;

public interface LoginView extends BaseView<LoginInfo> {
}
