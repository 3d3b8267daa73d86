/*
 * Builds a single about screen with the materialabout library's builder and makes it the
 * activity's whole content. launch opens it from any given context. onCreate assembles the icon,
 * names, cover, photo, contact and store links and the rate, more-apps, feedback and share
 * actions. It then stretches both the built view and its inner holder to fill the parent with no
 * margins or padding before calling setContentView.
 */
package io.velviro.terminal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.vansuita.materialabout.builder.AboutBuilder;
import com.vansuita.materialabout.views.AboutView;

import io.velviro.terminal.R;

/**
 * Shows information about the application
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Start about activity
     * @param context
     */
    public static void launch(Context context) {
        // The activity is opened fire-and-forget; the caller gets no result back.
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    /**
     * Build activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The chained calls only configure the builder, and build() produces the finished view.
        // setShowAsCard(false) makes the content render flat rather than inside a card.
        AboutView view = AboutBuilder
                .with(this)
                .setIcon(R.mipmap.ic_launcher)
                .setAppName(R.string.app_name)
                .setCover(R.mipmap.profile_cover)
                .setPhoto(R.mipmap.profile_picture)
                .setName("Example Vendor Ltd.")
                .setSubTitle("Mobile, Web and Cloud ready\n 5250 Terminal for IBM I")
                .addStoreDeveloperLink("YOUR_DEVELOPER_ID")
                .addAccountLink("example-vendor")
                .addLink(R.mipmap.linkedin, R.string.linkedin, "https://www.linkedin.com/company/example-vendor")
                .addEmailLink("info@vendor.example")
                .addWebsiteLink("http://www.vendor.example")
                .addPrivacyPolicyLink("http://www.vendor.example/privacy-policy-mobile.html")
                .addRateAction().addMoreAppsAction().addFeedbackAction()
                .addShareAction(R.string.app_name)
                .setLinksAnimated(true)
                .setShowDivider(true)
                .setShowAsCard(false)
                .build();

        // One MATCH_PARENT params object is shared by the holder and the outer view, so both fill
        // the screen.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        lp.setMargins(0, 0, 0, 0);
        // The inner holder is zeroed as well as the outer view, so no builder-applied inset
        // remains around the content.
        view.getHolder().setLayoutParams(lp);
        view.getHolder().setPadding(0, 0, 0, 0);

        view.setLayoutParams(lp);
        view.setPadding(0, 0, 0, 0);

        setContentView(view);

    }

    public static final int NONE = 0;
}
