/*
 * Lists growth-class report lines, one row per ReportsBean from item_learn_report showing its type
 * name and quantity.
 */
package com.elritra.xuexiapp.ui.adapter.learn;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.learn.IndexInfo;

import java.util.List;

/**
 * 成长课堂报告适配器
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    private List<IndexInfo.DataBean.ReportsBean> reports;


    public ReportAdapter(List<IndexInfo.DataBean.ReportsBean> reports) {
        this.reports = reports;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(reports.get(position).getTypename());
        // The quantity is turned into a string so setText takes text, rather than the int overload
        // that reads the number as a resource id.
        holder.tvNum.setText(reports.get(position).getQuantity()+"");
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in, which the adapter keeps and does not copy.
        return reports.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum ;
        TextView tvName ;

        ViewHolder(View view) {
            super(view);
            tvNum = view.findViewById(R.id.tv_num);
            tvName = view.findViewById(R.id.tv_name);

        }
    }
}
