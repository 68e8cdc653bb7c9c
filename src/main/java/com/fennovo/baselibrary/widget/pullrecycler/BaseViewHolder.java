package com.fennovo.baselibrary.widget.pullrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import butterknife.ButterKnife;

/**
 * A row holder that binds itself by data index.
 * <p>
 * The constructor binds the subclass's ButterKnife fields and click methods to itemView, so a
 * subclass only calls super(itemView). A click on itemView calls onItemClick with the same data
 * index that onBindViewHolder gets: the adapter position, less the header row when the holder
 * sits in a BaseListAdapter that has one.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Removed, or not laid out since the last data change.
                    return;
                }
                // Row views are direct children of their RecyclerView.
                ViewParent parent = BaseViewHolder.this.itemView.getParent();
                if (parent instanceof RecyclerView
                        && ((RecyclerView) parent).getAdapter() instanceof BaseListAdapter) {
                    position = ((BaseListAdapter) ((RecyclerView) parent).getAdapter()).getDataPosition(position);
                    if (position == RecyclerView.NO_POSITION) {
                        // The header or the load-more footer, which are not data rows.
                        return;
                    }
                }
                onItemClick(view, position);
            }
        });
    }

    /**
     * @param position the data index
     */
    public abstract void onBindViewHolder(int position);

    /**
     * Called when itemView is clicked. Does nothing unless overridden.
     *
     * @param view     itemView
     * @param position the data index
     */
    public void onItemClick(View view, int position) {
    }
}
