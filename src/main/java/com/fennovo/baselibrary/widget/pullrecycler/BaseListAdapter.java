package com.fennovo.baselibrary.widget.pullrecycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovo.baselibrary.R;

/**
 * Adapter for PullRecycler. Its rows are an optional header, the data rows and, while PullRecycler
 * loads more, a footer row with a spinner. Subclasses describe the data rows only; every data
 * position they get is a data index from 0 to getDataCount() - 1.
 * <p>
 * With no data there are no rows at all, header and footer included, so getItemCount() == 0 tells
 * that the list is empty.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types of the header and footer; negative, so they never equal a subclass's data types.
     */
    static final int VIEW_TYPE_HEADER = -1000;
    static final int VIEW_TYPE_LOAD_MORE_FOOTER = -1001;

    private BaseViewHolder mHeaderHolder;
    private boolean isLoadMoreFooterShown = false;
    private RecyclerView mRecyclerView;

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    protected abstract int getDataCount();

    /**
     * @param position data index
     * @return the view type of the data row, passed to onCreateNormalViewHolder
     */
    protected int getDataViewType(int position) {
        return 0;
    }

    /**
     * @param position data index
     * @return true if the data row takes the whole width in a grid
     */
    public boolean isSectionHeader(int position) {
        return false;
    }

    /**
     * Shows holder's itemView as the first row, above the data; null removes the header. The
     * header is not passed to onBindViewHolder, so the caller fills it.
     */
    public void setHeaderView(BaseViewHolder holder) {
        mHeaderHolder = holder;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        if (dataCount == 0) {
            return 0;
        }
        return getHeaderCount() + dataCount + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return VIEW_TYPE_HEADER;
        }
        int dataPosition = position - getHeaderCount();
        if (dataPosition >= getDataCount()) {
            return VIEW_TYPE_LOAD_MORE_FOOTER;
        }
        return getDataViewType(dataPosition);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return mHeaderHolder;
        }
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            return new LoadMoreFooterHolder(createLoadMoreFooterView((RecyclerView) parent));
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        setFullSpan(holder, isFullSpan(position));
        int dataPosition = getDataPosition(position);
        if (dataPosition != RecyclerView.NO_POSITION) {
            holder.onBindViewHolder(dataPosition);
        }
    }

    private int getHeaderCount() {
        return (mHeaderHolder == null) ? 0 : 1;
    }

    /**
     * @return the data index of the row at adapterPosition, or RecyclerView.NO_POSITION for the
     * header and the footer
     */
    int getDataPosition(int adapterPosition) {
        int dataPosition = adapterPosition - getHeaderCount();
        if (dataPosition < 0 || dataPosition >= getDataCount()) {
            return RecyclerView.NO_POSITION;
        }
        return dataPosition;
    }

    /**
     * @return true for the header, the footer and section headers, which take a whole grid row
     */
    boolean isFullSpan(int position) {
        int dataPosition = getDataPosition(position);
        return dataPosition == RecyclerView.NO_POSITION || isSectionHeader(dataPosition);
    }

    /**
     * Adds or removes the load-more footer row. Called by PullRecycler while it loads more and when
     * the load completes, before the caller changes the data.
     */
    void setLoadMoreFooterShown(boolean shown) {
        if (isLoadMoreFooterShown == shown) {
            return;
        }
        isLoadMoreFooterShown = shown;
        if (getDataCount() == 0) {
            // No rows are shown without data, so there is no footer row to add or remove.
            return;
        }
        int footerPosition = getHeaderCount() + getDataCount();
        if (shown) {
            notifyItemInserted(footerPosition);
        } else {
            notifyItemRemoved(footerPosition);
        }
    }

    /**
     * A staggered grid reads the full-span flag from the row's layout params. A full-span row whose
     * params are of another kind (a caller's header, or a row laid out by an earlier layout
     * manager) gets staggered params here, because the RecyclerView would only convert them after
     * this bind and drop the flag.
     */
    private void setFullSpan(BaseViewHolder holder, boolean fullSpan) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = (mRecyclerView == null) ? null : mRecyclerView.getLayoutManager();
        if (fullSpan && layoutManager instanceof StaggeredGridLayoutManager
                && !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            layoutParams = (layoutParams == null) ? layoutManager.generateDefaultLayoutParams()
                    : layoutManager.generateLayoutParams(layoutParams);
            holder.itemView.setLayoutParams(layoutParams);
        }
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(fullSpan);
        }
    }

    /**
     * A centred small spinner and a "loading" label, in a row as wide as the list. Its layout params
     * come from the current layout manager, which the RecyclerView then keeps.
     */
    private View createLoadMoreFooterView(RecyclerView parent) {
        LinearLayout footer = new LinearLayout(parent.getContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.pull_recycler_footer_padding);
        footer.setPadding(0, padding, 0, padding);
        footer.setLayoutParams(parent.getLayoutManager().generateLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

        int size = parent.getResources().getDimensionPixelSize(R.dimen.pull_recycler_footer_progress_size);
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        footer.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView textView = new TextView(parent.getContext());
        textView.setText(R.string.pull_recycler_loading_more);
        textView.setTextColor(parent.getResources().getColor(R.color.color999));
        textView.setTextSize(14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        footer.addView(textView, textParams);
        return footer;
    }

    /**
     * Holds the load-more footer, which shows no data.
     */
    private static class LoadMoreFooterHolder extends BaseViewHolder {

        LoadMoreFooterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
        }
    }
}
