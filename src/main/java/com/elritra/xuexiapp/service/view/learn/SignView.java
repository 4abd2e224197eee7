/*
 * Screen callbacks from BaseView, with the success result typed as SignInfo.
 */
package com.elritra.xuexiapp.service.view.learn;

import com.elritra.xuexiapp.service.entity.learn.SignInfo;
import com.elritra.xuexiapp.service.view.BaseView;

public interface SignView extends BaseView<SignInfo> {
}
