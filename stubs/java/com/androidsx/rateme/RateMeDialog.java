// Stand-in for the rate dialog library (com.androidsx.rateme), which no registry serves: a dialog
// with the app's icon and name in a header, a rate button that opens the app's store page, and, as
// the builder asks, a share button and a feedback button that writes an e-mail.
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    private Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(builder.bodyBackgroundColor);
        TextView header = addText(layout, builder.appName);
        header.setTextSize(20);
        header.setCompoundDrawablesWithIntrinsicBounds(builder.iconResId, 0, 0, 0);
        header.setBackgroundColor(builder.headerBackgroundColor);
        addText(layout, "Do you like " + builder.appName + "? Rate it in the store.");

        TextView rate = addButton(layout, "Rate", new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + builder.packageName)));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(builder.rateButtonPressedColor));
        background.addState(new int[0], new ColorDrawable(builder.rateButtonColor));
        rate.setBackground(background);
        if (builder.showShareButton) {
            addButton(layout, "Share", new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + builder.packageName));
        }
        if (builder.feedbackEmail != null) {
            addButton(layout, "Feedback", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + builder.feedbackEmail)));
        }
        return new AlertDialog.Builder(getActivity()).setView(layout).create();
    }

    private TextView addText(LinearLayout layout, String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(builder.bodyTextColor);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 32, 32, 32);
        layout.addView(view);
        return view;
    }

    private TextView addButton(LinearLayout layout, String label, final Intent intent) {
        TextView button = addText(layout, label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                dismiss();
            }
        });
        return button;
    }

    public static class Builder {

        private final String packageName;
        private final String appName;
        private int headerBackgroundColor;
        private int bodyBackgroundColor;
        private int bodyTextColor;
        private String feedbackEmail;
        private int iconResId;
        private boolean showShareButton;
        private int rateButtonColor;
        private int rateButtonPressedColor;

        public Builder(String packageName, String appName) {
            this.packageName = packageName;
            this.appName = appName;
        }

        public Builder setHeaderBackgroundColor(int color) {
            headerBackgroundColor = color;
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            bodyBackgroundColor = color;
            return this;
        }

        public Builder setBodyTextColor(int color) {
            bodyTextColor = color;
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            feedbackEmail = email;
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            showShareButton = show;
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            rateButtonColor = color;
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            rateButtonPressedColor = color;
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
