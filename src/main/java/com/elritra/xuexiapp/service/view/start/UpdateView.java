/*
 * Screen callbacks from BaseView, with the success result typed as UpdateInfo.
 */
package com.elritra.xuexiapp.service.view.start;

import com.elritra.xuexiapp.service.entity.UpdateInfo;
import com.elritra.xuexiapp.service.view.BaseView;

public interface UpdateView extends BaseView<UpdateInfo> {
}
