// Stand-in for TwinklingRefreshLayout's SinaRefreshView header (com.lcodecore.tkrefreshlayout.header):
// an arrow image and a text line, shown by the layout while it refreshes.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SinaRefreshView extends LinearLayout {
    private final ImageView arrow;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        addView(arrow);
        TextView text = new TextView(context);
        // Fixed here; the library header changes this text while pulling.
        text.setText("正在刷新...");
        addView(text);
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }
}
