/*
 * Screen callbacks from BaseView, with the success result typed as ClickInfo.
 */
package com.elritra.xuexiapp.service.view.learn;

import com.elritra.xuexiapp.service.entity.learn.ClickInfo;
import com.elritra.xuexiapp.service.view.BaseView;

public interface ClickView extends BaseView<ClickInfo> {
}
