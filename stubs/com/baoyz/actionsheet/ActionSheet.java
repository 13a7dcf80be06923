// Stand-in for ActionSheet (com.baoyz.actionsheet): a DialogFragment at the bottom of the screen listing the
// other buttons and a cancel button; a tap on an other button calls onOtherButtonClick with its 0-based index
// and dismisses; every dismissal ends in onDismiss(sheet, isCancel).
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A DialogFragment in this stub, while the library's ActionSheet is a plain Fragment that adds its
 * own view over the activity's window.
 */
public class ActionSheet extends DialogFragment {
    private static final String ARG_CANCEL = "cancel_button_title", ARG_OTHERS = "other_button_titles",
            ARG_OUTSIDE = "cancelable_ontouchoutside";
    private ActionSheetListener listener;
    private boolean isCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * The context is ignored in this stub; the library's Builder keeps the context it is given.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Colors are fixed here and no theme attributes are read, while the library styles the
        // sheet from its actionSheetStyle theme attributes.
        content.setBackgroundColor(Color.WHITE);
        String[] others = args.getStringArray(ARG_OTHERS);
        for (int i = 0; others != null && i < others.length; i++) {
            final int index = i;
            content.addView(button(others[i], v -> {
                isCancel = false;
                if (listener != null) listener.onOtherButtonClick(this, index);
                dismiss();
            }));
        }
        content.addView(button(args.getString(ARG_CANCEL, ""), v -> dismiss()));
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_OUTSIDE));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView button(String title, android.view.View.OnClickListener click) {
        TextView b = new TextView(requireContext());
        b.setText(title);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        b.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        b.setOnClickListener(click);
        return b;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss(this, isCancel);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString(ARG_CANCEL, title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray(ARG_OTHERS, titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean(ARG_OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            if (!fragmentManager.isStateSaved()) sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
