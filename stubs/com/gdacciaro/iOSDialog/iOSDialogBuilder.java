/*
 * Stand-in for the iOSDialog library, which no registry here serves: builds a small dialog with a
 * title, a subtitle, and a negative and a positive button (android.R.id.button2 and button1) that
 * call their listeners.
 */
package com.gdacciaro.iOSDialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iOSDialogBuilder {

    private Context context;
    private String title, subtitle, positiveLabel, negativeLabel;
    private iOSDialogClickListener positiveListener, negativeListener;
    private boolean boldPositiveLabel;
    private boolean cancelable = true;

    public iOSDialogBuilder(Context context) {
        this.context = context;
    }

    public iOSDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public iOSDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public iOSDialogBuilder setBoldPositiveLabel(boolean boldPositiveLabel) {
        this.boldPositiveLabel = boldPositiveLabel;
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public iOSDialog build() {
        iOSDialog dialog = new iOSDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 16);

        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTypeface(null, Typeface.BOLD);
        layout.addView(tv_title);
        TextView tv_subtitle = new TextView(context);
        tv_subtitle.setText(subtitle);
        layout.addView(tv_subtitle);

        LinearLayout buttons = new LinearLayout(context);
        addButton(buttons, dialog, android.R.id.button2, negativeLabel, negativeListener, false);
        addButton(buttons, dialog, android.R.id.button1, positiveLabel, positiveListener, boldPositiveLabel);
        layout.addView(buttons);

        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private void addButton(LinearLayout buttons, final iOSDialog dialog, int id, String label,
                           final iOSDialogClickListener listener, boolean bold) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(label);
        if (bold) {
            button.setTypeface(null, Typeface.BOLD);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog);
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
