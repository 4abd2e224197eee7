/*
 * Screen callbacks from BaseView, with the success result typed as RegisterInfo.
 */
package com.elritra.xuexiapp.service.view.start;

import com.elritra.xuexiapp.service.entity.RegisterInfo;
import com.elritra.xuexiapp.service.view.BaseView;

public interface RegisterView extends BaseView<RegisterInfo> {
}
