package com.brivivo.dmapp.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

/**
 * List decoration with group titles: each keyed adapter position gets a title band above it, other
 * rows a divider line, and the title of the current group floats at the top of the list until the
 * next group's title pushes it up.
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint dividerPaint = new Paint();
    private final Paint titleBgPaint = new Paint();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerHeight;
    private final int leftMargin;
    private final int textLeft;
    /**
     * The title band height in px. It is the only size that can change after construction.
     */
    private int mTitleHeight;
    // Adapter position -> group title, sorted so that the current and next group can be found.
    private final TreeMap<Integer, String> keys = new TreeMap<>();

    /**
     * @param dividerColor    colour of the divider line between rows
     * @param dividerHeightDp height of the divider line, in dp
     * @param leftMarginDp    left inset of the divider line, in dp
     */
    public FloatingItemDecoration(Context context, int dividerColor, int dividerHeightDp, int leftMarginDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // dp values are turned into px and truncated by the int cast. For example, 1 dp at density
        // 1.5 gives 1 px, not 1.5.
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeightDp, metrics);
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDp, metrics);
        textLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
        // Fixed defaults: text starts 15 dp from the left, and the title band is 30 dp high (90 px
        // at density 3).
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        dividerPaint.setColor(dividerColor);
        titleBgPaint.setColor(0xFFF4F4F4);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
    }

    /** Height of a title band, in px. */
    public void setmTitleHeight(int titleHeight) {
        // Takes px, unlike the dp arguments of the constructor.
        this.mTitleHeight = titleHeight;
    }

    /** Adapter positions that start a group, with the group's title; copied. */
    public void setKeys(Map<Integer, String> keys) {
        // Replaces rather than merges, so positions missing from the new map lose their title. An
        // empty map leaves only dividers and no floating title.
        this.keys.clear();
        this.keys.putAll(keys);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A row that is being removed or not yet bound has no position, so no offset is set for it
        // here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The space reserved above the row is where onDraw paints the band or divider. Both
        // methods must use the same key test.
        outRect.set(0, keys.containsKey(position) ? mTitleHeight : dividerHeight, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Offsets lie above the row's top margin, so drawing starts from rowTop rather than
            // getTop.
            int childTop = rowTop(child);
            String title = keys.get(position);
            if (title != null) {
                drawTitle(c, left, right, childTop - mTitleHeight, title);
            } else {
                // The divider is inset by leftMargin on the left only and fills the dividerHeight
                // gap above the row.
                c.drawRect(left + leftMargin, childTop - dividerHeight, right, childTop, dividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (keys.isEmpty() || parent.getChildCount() == 0) {
            return;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // The current group is the greatest key at or below the first visible row. Rows before the
        // first key get no floating title.
        Integer groupKey = keys.floorKey(firstPosition);
        if (groupKey == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next group's title band pushes the floating one up once they meet.
        Integer nextKey = keys.higherKey(firstPosition);
        // If the next group's row is not laid out, the floating title stays pinned at the top
        // padding.
        if (nextKey != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == nextKey) {
                    int nextTitleTop = rowTop(child) - mTitleHeight;
                    // Example: with a 90 px band and top padding 0, a next band at 60 px is below
                    // 90. The floating title moves to -30, so 60 px of it stays visible.
                    if (nextTitleTop < top + mTitleHeight) {
                        top = nextTitleTop - mTitleHeight;
                    }
                    break;
                }
            }
        }
        // It is drawn in onDrawOver so it covers the rows scrolling beneath it.
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, keys.get(groupKey));
    }

    /** Top of the row's own area, above its top margin. */
    private int rowTop(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return child.getTop() - params.topMargin;
    }

    private void drawTitle(Canvas c, int left, int right, int top, String title) {
        c.drawRect(left, top, right, top + mTitleHeight, titleBgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text in the band, since ascent is negative. With top 0, height 90, ascent
        // -40 and descent 10, the baseline is 45 + 15 = 60.
        float baseline = top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(title, left + textLeft, baseline, textPaint);
    }
}
