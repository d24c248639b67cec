package com.brivivo.dmapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * Cover over the player when a video cannot be played: the error code, a retry button and a
 * button that opens the line (route) choice.
 */
public class PolyvPlayerPlayErrorView extends FrameLayout {

    /** Tapped "retry". */
    public interface IRetryPlayListener {
        void onRetry();
    }

    /** Tapped "switch line". */
    public interface IShowRouteViewListener {
        void onShow();
    }

    private final TextView messageText;
    private IRetryPlayListener retryPlayListener;
    private IShowRouteViewListener showRouteViewListener;

    public PolyvPlayerPlayErrorView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPlayErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Clickable so taps on the black cover stop here and never reach the player beneath it.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        box.addView(messageText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView retry = button(context, "重试");
        // The cover hides before the listener runs, so a listener whose retry fails again can call
        // show() and put it back up.
        retry.setOnClickListener(v -> {
            hide();
            if (retryPlayListener != null) {
                retryPlayListener.onRetry();
            }
        });
        TextView route = button(context, "切换线路");
        // Unlike retry, this tap leaves the cover visible; whatever the listener opens has to sit
        // above it or hide it.
        route.setOnClickListener(v -> {
            if (showRouteViewListener != null) {
                showRouteViewListener.onShow();
            }
        });
        buttons.addView(retry);
        buttons.addView(route);
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden; only show() makes it visible.
        setVisibility(GONE);
    }

    private TextView button(Context context, String text) {
        // 10 dp in px, e.g. density 3.0 gives 30 px, so the sides get 60 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setBackgroundColor(0xff444444);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding * 2, padding, 0);
        button.setLayoutParams(params);
        return button;
    }

    /** Shows the cover for the player's error reason (the code the player gave). */
    public void show(int playErrorReason, PolyvVideoView videoView) {
        // Each call replaces the text; the reason is printed as given, e.g. 2 ends the text with
        // "（错误码 2）".
        messageText.setText("视频加载失败，请重试（错误码 " + playErrorReason + "）");
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * A null listener is allowed; the button then only hides the cover.
     */
    public void setRetryPlayListener(IRetryPlayListener listener) {
        retryPlayListener = listener;
    }

    /**
     * With a null listener the button does nothing.
     */
    public void setShowRouteViewListener(IShowRouteViewListener listener) {
        showRouteViewListener = listener;
    }
}
