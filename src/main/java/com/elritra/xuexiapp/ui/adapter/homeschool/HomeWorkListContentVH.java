/*
 * Holds the views of one homework entry row, looked up once by id so onBindViewHolder can refill
 * them on every bind.
 */
package com.elritra.xuexiapp.ui.adapter.homeschool;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritra.xuexiapp.R;

class HomeWorkListContentVH extends BaseHomeWorkListVH
{
    /**
     * Clickable like and comment areas; the adapter sets new listeners on them each time the row
     * is bound.
     */
    LinearLayout mComment;
    LinearLayout mGreat;
    ImageView mAvatorImageView;
    TextView mUserNameView;
    TextView mKeyView;
    /**
     * Containers the adapter empties and refills on every bind: attachment views go into
     * mKeyContents, and comment rows into mCommentContents.
     */
    LinearLayout mKeyContents;
    LinearLayout mCommentContents;
    /**
     * Separator that is shown only when the entry has comments.
     */
    FrameLayout mSep;
    TextView mGreatNumsView;
    TextView mGreatStatusView;

    HomeWorkListContentVH(View itemView)
    {
        super(itemView);
        mComment = (LinearLayout) itemView.findViewById(R.id.id_comment);
        mGreat = (LinearLayout) itemView.findViewById(R.id.id_great);
        mAvatorImageView = (ImageView) itemView.findViewById(R.id.id_avator);
        mUserNameView = (TextView) itemView.findViewById(R.id.id_username);
        mKeyView = (TextView) itemView.findViewById(R.id.id_key);
        mKeyContents = (LinearLayout) itemView.findViewById(R.id.id_key_contents);
        mCommentContents = (LinearLayout) itemView.findViewById(R.id.id_comment_contents);
        mSep = (FrameLayout) itemView.findViewById(R.id.id_sep);
        mGreatNumsView = (TextView) itemView.findViewById(R.id.id_havegreats);
        mGreatStatusView = (TextView) itemView.findViewById(R.id.id_great_status);
    }
}
