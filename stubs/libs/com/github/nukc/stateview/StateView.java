/*
 * Stand-in for StateView (com.github.nukc.stateview), which is not served here. Written from the app's calls.
 * What it does here: an invisible, zero-sized view placed in a layout; showEmpty/showRetry/showLoading inflate
 * the layout set for that state once (or a plain TextView when none was set), add it to the StateView's parent
 * right after the StateView with the same layout params, show it and hide the other states; showContent hides
 * them all. A tap on the retry view switches to loading and calls OnRetryClickListener.onRetryClick().
 */
package com.github.nukc.stateview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import java.lang.reflect.Method;

/**
 * Placeholder that swaps the empty, retry and loading layouts in over the content around it.
 */
public class StateView extends View {
    private int emptyResource;
    private int retryResource;
    private int loadingResource;
    private View emptyView;
    private View retryView;
    private View loadingView;
    private OnRetryClickListener onRetryClickListener;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    public void setEmptyResource(@LayoutRes int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setRetryResource(@LayoutRes int retryResource) {
        this.retryResource = retryResource;
    }

    public void setLoadingResource(@LayoutRes int loadingResource) {
        this.loadingResource = loadingResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.onRetryClickListener = listener;
    }

    /** Hides every state view, leaving the content visible. */
    public void showContent() {
        showOnly(null);
    }

    public View showEmpty() {
        if (emptyView == null) {
            emptyView = addStateView(emptyResource, "No data");
        }
        showOnly(emptyView);
        return emptyView;
    }

    public View showRetry() {
        if (retryView == null) {
            retryView = addStateView(retryResource, "Load failed, tap to retry");
            retryView.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    showLoading();
                    onRetryClickListener.onRetryClick();
                }
            });
        }
        showOnly(retryView);
        return retryView;
    }

    public View showLoading() {
        if (loadingView == null) {
            loadingView = addStateView(loadingResource, "Loading...");
        }
        showOnly(loadingView);
        return loadingView;
    }

    private void showOnly(View shown) {
        for (View view : new View[]{emptyView, retryView, loadingView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }

    private View addStateView(@LayoutRes int layoutResource, String text) {
        ViewParent parent = getParent();
        ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        View view;
        if (layoutResource != 0) {
            view = LayoutInflater.from(getContext()).inflate(layoutResource, group, false);
        } else {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            view = textView;
        }
        if (group != null) {
            int index = group.indexOfChild(this) + 1;
            if (getLayoutParams() != null) {
                group.addView(view, index, copyLayoutParams(group));
            } else {
                group.addView(view, index);
            }
        }
        return view;
    }

    /**
     * A copy of this view's layout params made by the parent itself (its own generateLayoutParams copies
     * rules, gravity, margins and constraints), so the state view takes the StateView's place without
     * sharing one params object with it.
     */
    private ViewGroup.LayoutParams copyLayoutParams(ViewGroup parent) {
        try {
            Method generate = ViewGroup.class.getDeclaredMethod("generateLayoutParams", ViewGroup.LayoutParams.class);
            generate.setAccessible(true);
            return (ViewGroup.LayoutParams) generate.invoke(parent, getLayoutParams());
        } catch (ReflectiveOperationException e) {
            return getLayoutParams();
        }
    }

    /** Tap on the retry view. */
    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
