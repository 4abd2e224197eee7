/*
 * Header row holder whose single title view the adapter fills with the section label for positions
 * 0 and 2.
 */
package com.elritra.xuexiapp.ui.adapter.homeschool;

import android.view.View;
import android.widget.TextView;

import com.elritra.xuexiapp.R;

class HomeWorkListHeadVH extends BaseHomeWorkListVH
{
    TextView mTitleView;
    HomeWorkListHeadVH(View itemView)
    {
        super(itemView);
        mTitleView = (TextView) itemView.findViewById(R.id.title);
    }
}
