/*
 * Draws a horizontal row of star ImageViews from a numeric score, using a full, half or empty
 * drawable at each position. Every initClass overload ends in initClass(int, double), which clears
 * and rebuilds all children. Flags set through setHaveClick and setIsExistDefault take effect only
 * on the next rebuild.
 */
package com.bridarix.zxcUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridarix.activity.R;

public class EvaluateRatingView extends LinearLayout {

    private boolean isHaveClick;
    private int fullStart;
    private int halfStart;
    private int emptyStart;
    private int showCount;
    /**
     * When true, the row shows defCount stars; when false, it shows only as many stars as the
     * truncated score.
     */
    private boolean isExistDefault = true;

    public EvaluateRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initialisers have already run here, so the default row is five empty stars with no
        // click handling.
        initClass(0d);
    }

    public EvaluateRatingView(Context context) {
        super(context);
        initClass(0d);
    }

    public void initClass(int defCount, double count, int fullStartResId, int emptyStartResId) {
        // Passes the full drawable as the half drawable, so this overload never shows a distinct
        // half star.
        initClass(defCount, count, fullStartResId, fullStartResId, emptyStartResId);
    }
    public void initClass(int defCount, double count, int fullStartResId, int halfStartResId, int emptyStartResId) {
        fullStart = fullStartResId==0 ? R.drawable.start_yellow_full_icon : fullStartResId;
        halfStart = halfStartResId==0 ? R.drawable.start_yellow_fullb_icon : halfStartResId;
        emptyStart = emptyStartResId==0 ? R.drawable.start_yellow_empty_icon : emptyStartResId;
        initClass(defCount, count);
    }
    public void initClass(double count) {
        initClass(5, count);
    }
    public void initClass(int defCount, double count) {
        // With isExistDefault off, a score of 3.6 gives only three stars, so the half star at
        // position four is never added.
        int starCount = isExistDefault ? defCount : (int) count;
        showCount = (int) count;
        if (fullStart == 0)
            fullStart = R.drawable.start_yellow_full_icon;
        if (halfStart == 0)
            halfStart = R.drawable.start_yellow_fullb_icon;
        if (emptyStart == 0)
            emptyStart = R.drawable.start_yellow_empty_icon;
        removeAllViews();
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        float density = getResources().getDisplayMetrics().density;
        params.setMargins(0, 0, (int) (density * 2), 0);
        // For 3.6 with five stars: start is 3 and round is 4, so stars 1–3 are full, star 4 is
        // half and star 5 is empty. A score of 3.4 rounds to 3 and shows no half star.
        int start = (int) Math.floor(count);
        int round = (int) Math.round(count);
        for (int i = 1; i <= starCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setContentDescription("");
            if (i <= start)
                imageView.setImageResource(fullStart);
            else if (round - start == 1 && i == round)
                imageView.setImageResource(halfStart);
            else
                imageView.setImageResource(emptyStart);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(params);
            // The one-based position is stored as the tag so the click handler can read the chosen
            // score.
            imageView.setTag(i);
            if (isHaveClick)
                imageView.setOnClickListener(clickListener);

            addView(imageView);
        }
    }

    public int getSelectedStar() {
        return showCount;
    }


    public void setHaveClick(boolean isClick) {
        this.isHaveClick = isClick;
    }

    public void setIsExistDefault(boolean isExistDefault) {
        this.isExistDefault = isExistDefault;
    }

    public interface OnItemSelectListener {
        void onItemClick(int index);
    }

    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Keeps the current star count and fills stars up to the tapped index. An integer
            // score never yields a half star, and getSelectedStar then returns that index.
            initClass(getChildCount(), (Integer) v.getTag());
            if (listener != null)
                listener.onItemClick((Integer) v.getTag());
        }
    };


}
