/*
 * Lists ClassInfo items through the EasyRecyclerView array adapter. Each row has its own holder,
 * which inflates layout_chooseclass_item and shows only the class name.
 */
package com.elritra.xuexiapp.ui.adapter.homeschool;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.ClassInfo;

/**
 * 可选择班级ADAPTER
 */
public class ChooseClassAdapter extends RecyclerArrayAdapter<ClassInfo>{
    public ChooseClassAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChooseClassViewHolder(parent);
    }


    static class ChooseClassViewHolder extends BaseViewHolder<ClassInfo>
    {
        private TextView mClazzName;
        /**
         * The library base holder inflates the row layout into the given parent, and $ finds the
         * clazzName view inside that row once per holder.
         */
        ChooseClassViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_chooseclass_item);
            mClazzName = $(R.id.clazzName);
        }

        @Override
        public void setData(ClassInfo classInfo) {
            mClazzName.setText(classInfo.getClazzName());
        }
    }
}
