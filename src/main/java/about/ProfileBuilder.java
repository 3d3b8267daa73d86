package about;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vansuita.materialabout.views.AboutView;

import app.ui.ActivityIntents;
import io.velviro.terminal.R;
import links.LinkStrings;

/**
 * MaterialAbout's AboutBuilder under the app's names: each call adds a line to the profile; a
 * link or action line opens its page, mail or share on click.
 */
public final class ProfileBuilder {

    public final Context context;
    public final ActivityIntents intents;
    public final AboutView view;
    public String developerId;
    public String email;

    public ProfileBuilder(Context context) {
        this.context = context;
        intents = new ActivityIntents(context);
        view = new AboutView(context);
    }

    public static ProfileBuilder with(Context context) {
        return new ProfileBuilder(context);
    }

    public ProfileBuilder image(int resId) {
        final ImageView image = new ImageView(context);
        image.setImageResource(resId);
        view.getHolder().addView(image);
        return this;
    }

    public ProfileBuilder line(CharSequence text, Intent intent) {
        final TextView line = new TextView(context);
        line.setText(text);
        line.setPadding(32, 16, 32, 16);
        if (intent != null) line.setOnClickListener(intents.createClickListener(intent));
        view.getHolder().addView(line);
        return this;
    }

    public ProfileBuilder setIcon(int resId) { return image(resId); }
    public ProfileBuilder setAppName(int resId) { return line(context.getText(resId), null); }
    public ProfileBuilder setCover(int resId) { return image(resId); }
    public ProfileBuilder setPhoto(int resId) { return image(resId); }
    public ProfileBuilder setName(String name) { return line(name, null); }
    public ProfileBuilder setSubTitle(String text) { return line(text, null); }
    public ProfileBuilder addAccountLink(String account) { return line(account, null); }
    public ProfileBuilder addWebsiteLink(String url) { return line(url, intents.buildViewIntentFromUrl(url)); }

    public ProfileBuilder addStoreDeveloperLink(String id) {
        developerId = id;
        return line(context.getText(R.string.about_store), intents.buildDeveloperPageIntent(id));
    }

    public ProfileBuilder addLink(int icon, int label, String url) {
        line(context.getText(label), intents.buildViewIntentFromUrl(url));
        final TextView line = (TextView) view.getHolder().getChildAt(view.getHolder().getChildCount() - 1);
        line.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return this;
    }

    public ProfileBuilder addEmailLink(String address) {
        email = address;
        return line(address, intents.buildEmailIntent(address, null, null));
    }

    public ProfileBuilder addPrivacyPolicyLink(String url) {
        return line(context.getText(R.string.about_privacy), intents.buildViewIntentFromUrl(url));
    }

    public ProfileBuilder addRateAction() {
        return line(context.getText(R.string.about_rate), intents.buildPlayStoreIntent(context.getPackageName()));
    }

    public ProfileBuilder addMoreAppsAction() {
        return line(context.getText(R.string.about_more_apps), intents.buildDeveloperPageIntent(developerId));
    }

    public ProfileBuilder addFeedbackAction() {
        return line(context.getText(R.string.about_feedback), intents.buildEmailIntent(email, context.getString(R.string.app_name), null));
    }

    public ProfileBuilder addShareAction(int appName) {
        final String link = context.getString(LinkStrings.uri_play_store_app_website, context.getPackageName());
        return line(context.getText(R.string.about_share), intents.buildShareTextIntent(context.getString(appName), link));
    }

    public ProfileBuilder setLinksAnimated(boolean animated) {
        view.getHolder().setLayoutTransition(animated ? new LayoutTransition() : null);
        return this;
    }

    public ProfileBuilder setShowDivider(boolean divider) {
        view.getHolder().setDividerDrawable(context.getDrawable(android.R.drawable.divider_horizontal_bright));
        view.getHolder().setShowDividers(divider ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
        return this;
    }

    public ProfileBuilder setShowAsCard(boolean card) {
        view.setElevation(card ? 8 : 0);
        return this;
    }

    public AboutView build() {
        return view;
    }
}
