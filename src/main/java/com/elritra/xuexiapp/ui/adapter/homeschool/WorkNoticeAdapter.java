/*
 * Lists ExerciseInfo homework notices with the EasyRecyclerView array adapter. Each row inflates
 * layout_worknotice_item and shows only the exercise title.
 */
package com.elritra.xuexiapp.ui.adapter.homeschool;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.homeschool.ExerciseInfo;

/**
 * 作业通知ADAPTER
 */
public class WorkNoticeAdapter extends RecyclerArrayAdapter<ExerciseInfo>
{

    /**
     * Package-private, so only classes in this package can create the adapter.
     */
    WorkNoticeAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new WorkNoticeViewHolder(parent);
    }


    static class WorkNoticeViewHolder extends BaseViewHolder<ExerciseInfo>
    {
        private TextView mTitle;

        WorkNoticeViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.layout_worknotice_item);
            // The title view is found once per holder, and setData only replaces its text when a
            // row is rebound.
            mTitle = $(R.id.title);
        }

        @Override
        public void setData(ExerciseInfo exerciseInfo)
        {
            mTitle.setText(exerciseInfo.getTitle());
        }
    }
}
