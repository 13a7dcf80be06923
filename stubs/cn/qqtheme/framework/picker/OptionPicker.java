// Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker): a bottom dialog with 取消/确定 and a
// single-choice list of the options; 确定 calls the listener with the chosen option and closes the dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class OptionPicker {
    private final Activity activity;
    private final String[] options;
    private int offset = 1, textSize = 16, selectedIndex;
    private OnOptionPickListener listener;

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options == null ? new String[0] : options;
    }

    /** Rows shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike AndroidPicker's OptionPicker, which scrolls a wheel of options, this stub shows a
        // plain single-choice ListView whose height is set to 2 × offset + 1 rows.
        final ListView list = new ListView(activity);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextSize(textSize);
                return v;
            }
        });
        if (selectedIndex >= 0 && selectedIndex < options.length) {
            list.setItemChecked(selectedIndex, true);
            list.setSelection(Math.max(0, selectedIndex - offset));
        }
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(barButton("取消", Gravity.START, v -> dialog.dismiss()));
        bar.addView(barButton("确定", Gravity.END, v -> {
            int checked = list.getCheckedItemPosition();
            dialog.dismiss();
            if (listener != null && checked >= 0 && checked < options.length) listener.onOptionPicked(options[checked]);
        }));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(bar);
        float row = 48 * activity.getResources().getDisplayMetrics().density;
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((2 * offset + 1) * row)));
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView barButton(String text, int gravity, View.OnClickListener click) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setGravity(gravity | Gravity.CENTER_VERTICAL);
        b.setPadding(40, 30, 40, 30);
        b.setOnClickListener(click);
        b.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }
}
