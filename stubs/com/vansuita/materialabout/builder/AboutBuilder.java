/*
 * Stand-in for AboutBuilder of the MaterialAbout library (com.vansuita.materialabout, not served),
 * with the methods AboutActivity calls. It fills an AboutView: pictures and lines for the app and
 * its vendor, and a row per link or action that opens its intent when tapped.
 */
package com.vansuita.materialabout.builder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ActivityIntents;

import com.vansuita.materialabout.views.AboutView;

public final class AboutBuilder {

    private final Context context;
    private final ActivityIntents intents;
    private final AboutView view;
    private String developerId;
    private String email;
    private boolean animated;

    private AboutBuilder(Context context) {
        this.context = context;
        intents = new ActivityIntents(context);
        view = new AboutView(context);
    }

    public static AboutBuilder with(Context context) {
        return new AboutBuilder(context);
    }

    private AboutBuilder addImage(int res) {
        // Images and rows are appended in call order. MaterialAbout's AboutView instead puts the
        // icon, cover, photo, name and subtitle in fixed places of its own layout.
        ImageView image = new ImageView(context);
        image.setImageResource(res);
        view.getHolder().addView(image);
        return this;
    }

    private AboutBuilder addRow(int icon, CharSequence label, Intent intent) {
        TextView row = new TextView(context);
        row.setText(label);
        row.setPadding(24, 16, 24, 16);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        if (intent != null) {
            row.setOnClickListener(intents.createClickListener(intent));
        }
        view.getHolder().addView(row);
        return this;
    }

    public AboutBuilder setIcon(int res) {
        return addImage(res);
    }

    public AboutBuilder setAppName(int res) {
        return addRow(0, context.getString(res), null);
    }

    public AboutBuilder setCover(int res) {
        return addImage(res);
    }

    public AboutBuilder setPhoto(int res) {
        return addImage(res);
    }

    public AboutBuilder setName(String name) {
        return addRow(0, name, null);
    }

    public AboutBuilder setSubTitle(String text) {
        return addRow(0, text, null);
    }

    public AboutBuilder addStoreDeveloperLink(String id) {
        developerId = id;
        return addRow(0, "Google Play", intents.buildDeveloperPageIntent(id));
    }

    public AboutBuilder addAccountLink(String account) {
        return addRow(0, account, null);
    }

    public AboutBuilder addLink(int icon, int label, String url) {
        return addRow(icon, context.getString(label), intents.buildViewIntentFromUrl(url));
    }

    public AboutBuilder addEmailLink(String address) {
        email = address;
        return addRow(0, address, intents.buildEmailIntent(address, null, null));
    }

    public AboutBuilder addWebsiteLink(String url) {
        return addRow(0, url, intents.buildViewIntentFromUrl(url));
    }

    public AboutBuilder addPrivacyPolicyLink(String url) {
        return addRow(0, "Privacy policy", intents.buildViewIntentFromUrl(url));
    }

    public AboutBuilder addRateAction() {
        // The labels here are fixed English text, where MaterialAbout takes them from its own
        // string resources.
        return addRow(0, "Rate this app", intents.buildPlayStoreIntent(context.getPackageName()));
    }

    public AboutBuilder addMoreAppsAction() {
        return addRow(0, "More apps", intents.buildDeveloperPageIntent(developerId));
    }

    public AboutBuilder addFeedbackAction() {
        return addRow(0, "Send feedback", intents.buildEmailIntent(email, "Feedback", null));
    }

    public AboutBuilder addShareAction(int title) {
        String text = context.getString(title) + " "
                + context.getString(links.LinkStrings.uri_play_store_app_website, context.getPackageName());
        return addRow(0, "Share this app", Intent.createChooser(intents.buildShareTextIntent(context.getString(title), text), null));
    }

    public AboutBuilder setLinksAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public AboutBuilder setShowDivider(boolean show) {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0x1F000000);
        divider.setSize(1, 1);
        view.getHolder().setDividerDrawable(divider);
        view.getHolder().setShowDividers(show ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
        return this;
    }

    public AboutBuilder setShowAsCard(boolean card) {
        view.getHolder().setElevation(card ? 8 : 0);
        return this;
    }

    public AboutView build() {
        // animated links fade in when the screen opens
        for (int i = 0; animated && i < view.getHolder().getChildCount(); i++) {
            // Every child fades in, including images and plain text rows, while MaterialAbout's
            // setLinksAnimated animates only its links.
            View child = view.getHolder().getChildAt(i);
            child.setAlpha(0f);
            child.animate().alpha(1f).setDuration(400).setStartDelay(40L * i);
        }
        return view;
    }
}
