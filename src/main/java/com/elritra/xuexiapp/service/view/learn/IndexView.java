/*
 * Screen callbacks from BaseView, with the success result typed as IndexInfo.
 */
package com.elritra.xuexiapp.service.view.learn;

import com.elritra.xuexiapp.service.entity.learn.IndexInfo;
import com.elritra.xuexiapp.service.view.BaseView;

public interface IndexView extends BaseView<IndexInfo> {
}
