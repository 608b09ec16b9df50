// Stand-in for the RateMe dialog library (not served): asks for a star rating; a high one
// opens the app's store page, a low one offers feedback by email. Built by RateMeDialog.Builder.
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    private static final float HIGH_RATING = 4;

    private String appPackageName;
    private String appName;
    private String email;
    private int headerBackgroundColor;
    private int bodyBackgroundColor;
    private int bodyTextColor;
    private int rateButtonBackgroundColor;
    private int rateButtonPressedBackgroundColor;
    private int appIcon;
    private boolean showShareButton;
    private OnRatingListener onRatingListener;

    public static class Builder {

        private final RateMeDialog dialog = new RateMeDialog();

        public Builder(String appPackageName, String appName) {
            dialog.appPackageName = appPackageName;
            dialog.appName = appName;
        }

        public Builder enableFeedbackByEmail(String email) {
            dialog.email = email;
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            dialog.headerBackgroundColor = color;
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            dialog.bodyBackgroundColor = color;
            return this;
        }

        public Builder setBodyTextColor(int color) {
            dialog.bodyTextColor = color;
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            dialog.rateButtonBackgroundColor = color;
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            dialog.rateButtonPressedBackgroundColor = color;
            return this;
        }

        public Builder setShowShareButton(boolean showShareButton) {
            dialog.showShareButton = showShareButton;
            return this;
        }

        public Builder showAppIcon(int appIcon) {
            dialog.appIcon = appIcon;
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener onRatingListener) {
            dialog.onRatingListener = onRatingListener;
            return this;
        }

        public RateMeDialog build() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        TextView header = new TextView(context);
        header.setText(appName);
        header.setTextColor(Color.WHITE);
        header.setPadding(32, 32, 32, 32);
        header.setCompoundDrawablePadding(32);
        header.setBackgroundColor(headerBackgroundColor);
        header.setCompoundDrawablesWithIntrinsicBounds(appIcon, 0, 0, 0);
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCustomTitle(header)
                .setMessage("How would you rate " + appName + "?")
                .setView(stars)
                .setPositiveButton("Rate", (d, which) -> rate(stars.getRating()))
                .setNegativeButton("Later", null);
        if (showShareButton) {
            builder.setNeutralButton("Share", (d, which) -> startActivity(new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(bodyBackgroundColor));
            ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(bodyTextColor);
            Button rateButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            rateButton.setBackgroundColor(rateButtonBackgroundColor);
            rateButton.setBackgroundTintList(new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{rateButtonPressedBackgroundColor, rateButtonBackgroundColor}));
            rateButton.setTextColor(Color.WHITE);
        });
        return dialog;
    }

    private void rate(float rating) {
        if (rating >= HIGH_RATING) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            onRatingListener.onRating(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                    .putExtra(Intent.EXTRA_SUBJECT, appName + " feedback"));
            onRatingListener.onRating(OnRatingListener.RatingAction.LOW_RATING_GAVE_FEEDBACK, rating);
        }
    }
}
