/*
 * Screen callbacks from BaseView, with the success result typed as RechargeInfo.
 */
package com.elritra.xuexiapp.service.view.start;

import com.elritra.xuexiapp.service.entity.RechargeInfo;
import com.elritra.xuexiapp.service.view.BaseView;

public interface RechargeView extends BaseView<RechargeInfo> {
}
