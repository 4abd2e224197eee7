/*
 * Shared holder base, so HomeWorkListAdapter can return header and content rows as one type.
 */
package com.elritra.xuexiapp.ui.adapter.homeschool;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BaseHomeWorkListVH extends RecyclerView.ViewHolder
{
    BaseHomeWorkListVH(View itemView)
    {
        super(itemView);
    }
}
