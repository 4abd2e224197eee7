/*
 * A plain RecyclerView adapter that inflates item_read for every row and shows a fixed number of
 * rows without binding any item data.
 */
package com.elritra.xuexiapp.ui.adapter.read;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elritra.xuexiapp.R;

public class ReadTypeAdapter extends RecyclerView.Adapter<ReadTypeAdapter.ReadTypeViewHolder> {

    @NonNull
    @Override
    public ReadTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ReadTypeViewHolder(layoutInflater.inflate(R.layout.item_read, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ReadTypeViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is the constant three, so the list always shows three rows, whatever data
        // exists.
        return 3;
    }

    /**
     * The holder keeps only the inflated row view and looks up none of its children.
     */
    static class ReadTypeViewHolder extends RecyclerView.ViewHolder {

        public ReadTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
