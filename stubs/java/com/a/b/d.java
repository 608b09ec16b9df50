// Stand-in for the rate dialog library (not served): asks for a star rating; a high one
// opens the app's store page, a low one offers feedback by email. Built by d.a.
package com.a.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

public class d extends DialogFragment {

    private static final float HIGH_RATING = 4;

    private String packageName;
    private String appName;
    private String email;
    private int headerColor;
    private int headerTextColor;
    private int textColor;
    private int buttonColor;
    private int starColor;
    private int icon;
    private boolean cancelable;
    private c listener;

    public static class a {

        private final d dialog = new d();

        public a(String packageName, String appName) {
            dialog.packageName = packageName;
            dialog.appName = appName;
        }

        public a a(String email) {
            dialog.email = email;
            return this;
        }

        public a a(int headerColor) {
            dialog.headerColor = headerColor;
            return this;
        }

        public a b(int headerTextColor) {
            dialog.headerTextColor = headerTextColor;
            return this;
        }

        public a c(int textColor) {
            dialog.textColor = textColor;
            return this;
        }

        public a e(int buttonColor) {
            dialog.buttonColor = buttonColor;
            return this;
        }

        public a f(int starColor) {
            dialog.starColor = starColor;
            return this;
        }

        public a a(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        public a d(int icon) {
            dialog.icon = icon;
            return this;
        }

        public a a(c listener) {
            dialog.listener = listener;
            return this;
        }

        public d a() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        TextView header = new TextView(context);
        header.setText(appName);
        header.setBackgroundColor(headerColor);
        header.setTextColor(headerTextColor);
        header.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setProgressTintList(ColorStateList.valueOf(starColor));
        setCancelable(cancelable);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(header)
                .setMessage("How would you rate " + appName + "?")
                .setView(stars)
                .setPositiveButton("Rate", (d, which) -> rate(stars.getRating()))
                .setNegativeButton("Later", null)
                .create();
        dialog.setOnShowListener(d -> {
            ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(textColor);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(buttonColor);
        });
        return dialog;
    }

    private void rate(float rating) {
        if (rating >= HIGH_RATING) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            listener.a(c.a.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                    .putExtra(Intent.EXTRA_SUBJECT, appName + " feedback"));
            listener.a(c.a.LOW_RATING_GAVE_FEEDBACK, rating);
        }
    }
}
