/*
 * Stand-in for AboutBuilder of the MaterialAbout library (com.vansuita.materialabout, not served),
 * under the name and methods AboutActivity calls. It fills an AboutView: pictures and lines for
 * the app and its vendor, and a row per link or action that opens its intent when tapped.
 */
package about;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ActivityIntents;

import com.vansuita.materialabout.views.AboutView;

public final class ProfileBuilder {

    private final Context context;
    private final ActivityIntents intents;
    private final AboutView view;
    private String developerId;
    private String email;
    private boolean animated;

    private ProfileBuilder(Context context) {
        this.context = context;
        intents = new ActivityIntents(context);
        view = new AboutView(context);
    }

    public static ProfileBuilder with(Context context) {
        return new ProfileBuilder(context);
    }

    private ProfileBuilder addImage(int res) {
        ImageView image = new ImageView(context);
        image.setImageResource(res);
        view.getHolder().addView(image);
        return this;
    }

    private ProfileBuilder addRow(int icon, CharSequence label, Intent intent) {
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

    public ProfileBuilder setIcon(int res) {
        return addImage(res);
    }

    public ProfileBuilder setAppName(int res) {
        return addRow(0, context.getString(res), null);
    }

    public ProfileBuilder setCover(int res) {
        return addImage(res);
    }

    public ProfileBuilder setPhoto(int res) {
        return addImage(res);
    }

    public ProfileBuilder setName(String name) {
        return addRow(0, name, null);
    }

    public ProfileBuilder setSubTitle(String text) {
        return addRow(0, text, null);
    }

    public ProfileBuilder addStoreDeveloperLink(String id) {
        developerId = id;
        return addRow(0, "Google Play", intents.buildDeveloperPageIntent(id));
    }

    public ProfileBuilder addAccountLink(String account) {
        return addRow(0, account, null);
    }

    public ProfileBuilder addLink(int icon, int label, String url) {
        return addRow(icon, context.getString(label), intents.buildViewIntentFromUrl(url));
    }

    public ProfileBuilder addEmailLink(String address) {
        email = address;
        return addRow(0, address, intents.buildEmailIntent(address, null, null));
    }

    public ProfileBuilder addWebsiteLink(String url) {
        return addRow(0, url, intents.buildViewIntentFromUrl(url));
    }

    public ProfileBuilder addPrivacyPolicyLink(String url) {
        return addRow(0, "Privacy policy", intents.buildViewIntentFromUrl(url));
    }

    public ProfileBuilder addRateAction() {
        return addRow(0, "Rate this app", intents.buildPlayStoreIntent(context.getPackageName()));
    }

    public ProfileBuilder addMoreAppsAction() {
        return addRow(0, "More apps", intents.buildDeveloperPageIntent(developerId));
    }

    public ProfileBuilder addFeedbackAction() {
        return addRow(0, "Send feedback", intents.buildEmailIntent(email, "Feedback", null));
    }

    public ProfileBuilder addShareAction(int title) {
        String text = context.getString(title) + " "
                + context.getString(links.LinkStrings.uri_play_store_app_website, context.getPackageName());
        return addRow(0, "Share this app", Intent.createChooser(intents.buildShareTextIntent(context.getString(title), text), null));
    }

    public ProfileBuilder setLinksAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public ProfileBuilder setShowDivider(boolean show) {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0x1F000000);
        divider.setSize(1, 1);
        view.getHolder().setDividerDrawable(divider);
        view.getHolder().setShowDividers(show ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
        return this;
    }

    public ProfileBuilder setShowAsCard(boolean card) {
        view.getHolder().setElevation(card ? 8 : 0);
        return this;
    }

    public AboutView build() {
        // animated links fade in when the screen opens
        for (int i = 0; animated && i < view.getHolder().getChildCount(); i++) {
            View child = view.getHolder().getChildAt(i);
            child.setAlpha(0f);
            child.animate().alpha(1f).setDuration(400).setStartDelay(40L * i);
        }
        return view;
    }
}
