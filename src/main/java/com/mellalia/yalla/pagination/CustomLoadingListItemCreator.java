/*
 * Supplies the footer row that the paginate library shows at the end of a RecyclerView while more
 * items load, by inflating the loading_row layout into a plain holder.
 */
package com.mellalia.yalla.pagination;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellalia.yalla.R;
import com.paginate.recycler.LoadingListItemCreator;

public class CustomLoadingListItemCreator implements LoadingListItemCreator {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loading_row, parent, false);
        return new VH(view);
    }

    /**
     * Left empty because the loading row has no data for each position, so the inflated layout is
     * shown as it is.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
