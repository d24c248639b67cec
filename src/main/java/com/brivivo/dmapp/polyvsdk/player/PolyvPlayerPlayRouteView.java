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
 * Choice of the line (route) the video streams from: lines 1 to 3. A tap on a line hands its
 * number to the listener and closes the view; a tap beside the choice closes it.
 */
public class PolyvPlayerPlayRouteView extends FrameLayout {

    private static final int ROUTE_COUNT = 3;

    /** A line was chosen. */
    public interface IChangeRouteListener {
        void onChange(int route);
    }

    private IChangeRouteListener changeRouteListener;

    public PolyvPlayerPlayRouteView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPlayRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xcc000000);
        // Any tap not taken by a line button reaches this listener and closes the choice, the
        // title and the gaps between buttons included.
        setOnClickListener(v -> hide());
        // 10 dp in px, e.g. 30 px at density 3.0.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText("选择线路");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        box.addView(title);
        LinearLayout routes = new LinearLayout(context);
        routes.setOrientation(LinearLayout.HORIZONTAL);
        // Lines count from 1, so the listener gets 1..ROUTE_COUNT and never 0.
        for (int i = 1; i <= ROUTE_COUNT; i++) {
            // A final copy for the lambda, so each button keeps its own number.
            final int route = i;
            TextView button = new TextView(context);
            button.setText("线路" + route);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setBackgroundColor(0xff444444);
            button.setPadding(padding * 2, padding, padding * 2, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding * 2, padding, 0);
            button.setOnClickListener(v -> {
                // Hidden before the listener runs, so the listener may show the choice again.
                hide();
                if (changeRouteListener != null) {
                    changeRouteListener.onChange(route);
                }
            });
            routes.addView(button, params);
        }
        box.addView(routes);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden; only show() makes it visible.
        setVisibility(GONE);
    }

    /** Shows the choice over the player. */
    public void show(PolyvVideoView videoView) {
        // The buttons are built once in the constructor; showing again does not rebuild them.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * A null listener is allowed; a tap on a line then only closes the choice.
     */
    public void setChangeRouteListener(IChangeRouteListener listener) {
        changeRouteListener = listener;
    }
}
