/*
 * Adds a toolbar to a base fragment. When attached, it reads a title and a back-button flag from
 * the arguments. After the parent builds the view, it wires the back view to pop the fragment back
 * stack, shows or hides that view, fills in the title and calls a hook that subclasses can
 * override. Layouts without the back or title ids are tolerated.
 */
package com.elritra.xuexiapp.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritra.xuexiapp.R;

public abstract class BaseToolBarFragment extends BaseFragment {

    protected String title;
    /**
     * Defaults to true, so the back view shows when there are no arguments or the flag key is
     * absent.
     */
    private boolean showBack = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            title = getArguments().getString("title");
            showBack = getArguments().getBoolean("showBack", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater,container,savedInstanceState);
        LinearLayout llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        if(llBack!=null){
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                }
            });
            llBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        // Runs after the toolbar setup, so subclasses see the title and back view already
        // configured.
        onViewCreateComplete(inflater);
        return view;
    }

    /**
     * Changes only the shown text; the title field keeps the argument value, so a rebuilt view
     * shows the argument title again.
     */
    public void setTitle(String title) {
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void onViewCreateComplete(LayoutInflater inflater) {

    }
}
