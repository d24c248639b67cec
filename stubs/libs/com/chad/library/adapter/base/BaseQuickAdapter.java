/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which is not served here.
 * Written from the app's calls, not from the library's source. What it does here: binds the rows of one item
 * layout through convert(), keeping the caller's own list as its data; reports row taps to the
 * OnItemClickListener and taps on children registered with BaseViewHolder.addOnClickListener to the
 * OnItemChildClickListener; appends a load-more footer row (a TextView built in code) that asks the
 * RequestLoadMoreListener for the next page when it is bound; runs a simple alpha or scale animation on rows.
 */
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items, one row layout, with an optional load-more footer. Data positions are
 * adapter positions (no headers); the footer comes after the last data row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 0x00000001;
    public static final int SCALEIN = 0x00000002;

    private static final int TYPE_DATA = 0;
    private static final int TYPE_LOAD_MORE = 0x00000222;
    private static final long ANIMATION_DURATION = 300;

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    private boolean loading;
    private boolean loadMoreFailed;
    // Bumped on every load-more state change, so a request posted before the change is dropped.
    private int loadMoreRequest;

    private int animationType;
    private boolean firstOnly = true;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one data row. */
    protected abstract void convert(K helper, T item);

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** The live list the rows are bound from (the caller's instance). */
    public List<T> getData() {
        return data;
    }

    /** Takes the list as the new data (the same instance, not a copy) and starts load-more afresh. */
    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            loadMoreEnable = true;
        }
        resetLoadMore();
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /** Turns load-more on; the listener is asked for the next page when the footer row is bound. */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.loadMoreListener = requestLoadMoreListener;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
        resetLoadMore();
        notifyDataSetChanged();
    }

    /**
     * true: more pages remain (the footer shows); false: no footer, no more requests. A page still
     * loading stays so until loadMoreComplete, loadMoreFail or setNewData.
     */
    public void setEnableLoadMore(boolean enable) {
        boolean hadLoadMoreRow = hasLoadMoreRow();
        loadMoreEnable = enable;
        if (!hadLoadMoreRow && hasLoadMoreRow()) {
            loadMoreFailed = false;
        }
        notifyDataSetChanged();
    }

    /** The page asked for has come: the footer may ask for the next one. */
    public void loadMoreComplete() {
        if (!hasLoadMoreRow()) {
            return;
        }
        resetLoadMore();
        notifyDataSetChanged();
    }

    /** The last page request failed: the footer offers a retry tap. */
    public void loadMoreFail() {
        loading = false;
        loadMoreFailed = true;
        loadMoreRequest++;
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    /** true: each row animates only the first time it appears. */
    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    private void resetLoadMore() {
        loading = false;
        loadMoreFailed = false;
        loadMoreRequest++;
    }

    private boolean hasLoadMoreRow() {
        return loadMoreListener != null && loadMoreEnable && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= data.size() ? TYPE_LOAD_MORE : TYPE_DATA;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            TextView footer = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = footer;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        // The app's adapters all use BaseViewHolder itself as K.
        K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            bindLoadMore((TextView) holder.itemView);
            return;
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, adapterPosition);
                }
            });
        }
        convert(holder, data.get(position));
    }

    private void bindLoadMore(TextView footer) {
        if (loadMoreFailed) {
            footer.setText("load failed, tap to retry");
            footer.setOnClickListener(v -> {
                if (loadMoreFailed && loadMoreListener != null) {
                    loadMoreFailed = false;
                    loading = true;
                    footer.setText("loading...");
                    loadMoreListener.onLoadMoreRequested();
                }
            });
            return;
        }
        footer.setText("loading...");
        footer.setOnClickListener(null);
        footer.setClickable(false);
        if (!loading) {
            // Asked once per footer bind, after the layout pass that binds it.
            loading = true;
            final int request = ++loadMoreRequest;
            Runnable ask = () -> {
                if (request == loadMoreRequest && loading && loadMoreEnable && loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            };
            if (recyclerView != null) {
                recyclerView.post(ask);
            } else {
                new Handler(Looper.getMainLooper()).post(ask);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        if (animationType == 0 || holder.getItemViewType() == TYPE_LOAD_MORE) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (firstOnly && position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = Math.max(lastAnimatedPosition, position);
        View view = holder.itemView;
        view.animate().cancel();
        if (animationType == SCALEIN) {
            view.setScaleX(0.5f);
            view.setScaleY(0.5f);
            view.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION).start();
        } else {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
        }
    }

    /** Tap on a data row: view = the row, position = its data index. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Tap on a child registered with BaseViewHolder.addOnClickListener: view = that child. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Asked for the next page when the load-more footer shows. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
