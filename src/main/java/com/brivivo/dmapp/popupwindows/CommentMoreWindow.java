package com.brivivo.dmapp.popupwindows;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.interfaces.OnCommentCallback;
import com.brivivo.dmapp.utils.SPUtils;

/**
 * "More" popup on a comment row: reply and copy always, delete for the user's own comment and
 * report for anyone else's. A choice dismisses the popup and reports the action ("reply", "copy",
 * "del" or "report") with the row position given by setPosition.
 */
public class CommentMoreWindow extends PopupWindow {

    private Context context;
    private View delText, reportText;
    private OnCommentCallback callback;
    private String otherUserId;
    /**
     * 0 when setPosition was never called.
     */
    private int position;

    public CommentMoreWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_comment_more, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);

        delText = view.findViewById(R.id.del_text);
        reportText = view.findViewById(R.id.report_text);
        view.findViewById(R.id.reply_text).setOnClickListener(v -> choose("reply"));
        view.findViewById(R.id.copy_text).setOnClickListener(v -> choose("copy"));
        delText.setOnClickListener(v -> choose("del"));
        reportText.setOnClickListener(v -> choose("report"));
    }

    public void setCallback(OnCommentCallback callback) {
        this.callback = callback;
    }

    /** The id of the comment's author, compared with the logged-in user. */
    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Shows the popup centred above the anchor, or below it when there is no room above.
     */
    public void showUp2(View anchor) {
        // An empty or missing userId never counts as own, so a logged-out user never sees delete;
        // a null otherUserId doesn't match either.
        String userId = (String) SPUtils.get(context, "userId", "");
        boolean own = userId != null && userId.length() > 0 && userId.equals(otherUserId);
        // Delete and report never show together; both are set on every show because one popup may
        // serve many rows.
        delText.setVisibility(own ? View.VISIBLE : View.GONE);
        reportText.setVisibility(own ? View.GONE : View.VISIBLE);

        View content = getContentView();
        // UNSPECIFIED measuring gives the content's natural size before it is shown; the popup's
        // own width and height are only the WRAP_CONTENT constant.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = content.getMeasuredWidth();
        int popupHeight = content.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        // Centred on the anchor, e.g. anchor x 100 and width 200 with a popup 300 wide gives x =
        // 100 + (200 - 300) / 2 = 50.
        int x = location[0] + (anchor.getWidth() - popupWidth) / 2;
        int y = location[1] - popupHeight;
        // frame.top is the top of the window's visible area; a popup that would start above it
        // goes just under the anchor.
        if (y < frame.top) {
            y = location[1] + anchor.getHeight();
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private void choose(String action) {
        // Dismissed first, so the callback can open another window without this one still showing.
        dismiss();
        if (callback != null) {
            callback.onCallback(action, position);
        }
    }
}
