/** Stand-in for the MDDialog library, which no registry here serves: a plain Dialog built in code. */
package cn.carbs.android.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MDDialog {

    /** Called once in create() with the dialog and the inflated content view. */
    public interface ContentViewOperator {
        void operate(Dialog dialog, View contentView);
    }

    /** Button listener that also gets the dialog and the content view. */
    public interface OnMultiClickListener {
        void onClick(Dialog dialog, View clickedView, View contentView);
    }

    private final Dialog dialog;

    private MDDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private ContentViewOperator operator;
        private CharSequence title;
        private int iconRes;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private OnMultiClickListener negativeMulti;
        private OnMultiClickListener positiveMulti;
        private int primaryTextColor = 0xFF1E88E5;
        private int widthMaxDp = 0;
        private boolean showTitle = true;
        private boolean showButtons = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setContentViewOperator(ContentViewOperator operator) {
            this.operator = operator;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getText(resId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int drawableRes) {
            this.iconRes = drawableRes;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener l) {
            negativeText = text;
            negativeListener = l;
            return this;
        }

        public Builder setNegativeButton(int textRes, View.OnClickListener l) {
            return setNegativeButton(context.getText(textRes), l);
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener l) {
            positiveText = text;
            positiveListener = l;
            return this;
        }

        public Builder setPositiveButton(int textRes, View.OnClickListener l) {
            return setPositiveButton(context.getText(textRes), l);
        }

        public Builder setNegativeButtonMultiListener(OnMultiClickListener l) {
            negativeMulti = l;
            return this;
        }

        public Builder setPositiveButtonMultiListener(OnMultiClickListener l) {
            positiveMulti = l;
            return this;
        }

        public Builder setPrimaryTextColor(int color) {
            primaryTextColor = color;
            return this;
        }

        public Builder setWidthMaxDp(int dp) {
            widthMaxDp = dp;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            showTitle = show;
            return this;
        }

        public Builder setShowButtons(boolean show) {
            showButtons = show;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        private int dp(float v) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                    context.getResources().getDisplayMetrics());
        }

        public MDDialog create() {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            int pad = dp(16);
            root.setPadding(pad, pad, pad, dp(8));

            // title row: optional icon + text
            if (showTitle) {
                LinearLayout titleRow = new LinearLayout(context);
                titleRow.setOrientation(LinearLayout.HORIZONTAL);
                titleRow.setGravity(Gravity.CENTER_VERTICAL);
                if (iconRes != 0) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource(iconRes);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(32), dp(32));
                    lp.rightMargin = dp(8);
                    titleRow.addView(icon, lp);
                }
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(0xDE000000);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleRow.addView(titleView);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = dp(12);
                root.addView(titleRow, lp);
            }

            // content
            View content = null;
            if (layoutRes != 0) {
                content = LayoutInflater.from(context).inflate(layoutRes, root, false);
                root.addView(content);
            }
            final View contentView = content;

            // buttons: negative left, positive right
            if (showButtons) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                buttons.setGravity(Gravity.END);
                // a button shows when it has a text or a listener
                if (negativeText != null || negativeListener != null || negativeMulti != null) {
                    buttons.addView(makeButton(dialog, negativeText != null ? negativeText : "Cancel",
                            negativeListener, negativeMulti, contentView));
                }
                if (positiveText != null || positiveListener != null || positiveMulti != null) {
                    buttons.addView(makeButton(dialog, positiveText != null ? positiveText : "OK",
                            positiveListener, positiveMulti, contentView));
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(8);
                root.addView(buttons, lp);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int screen = context.getResources().getDisplayMetrics().widthPixels;
                int width = screen - dp(32);
                if (widthMaxDp > 0) {
                    width = Math.min(width, dp(widthMaxDp));
                }
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (operator != null) {
                operator.operate(dialog, contentView);
            }
            return new MDDialog(dialog);
        }

        private Button makeButton(Dialog dialog, CharSequence text, View.OnClickListener l,
                                  OnMultiClickListener multi, View contentView) {
            Button b = new Button(context);
            b.setText(text);
            b.setAllCaps(false);
            b.setTextColor(primaryTextColor);
            b.setBackgroundColor(Color.TRANSPARENT);
            b.setOnClickListener(v -> {
                if (l != null) {
                    l.onClick(v);
                }
                if (multi != null) {
                    multi.onClick(dialog, v, contentView);
                }
            });
            return b;
        }
    }
}
