/*
 * Builds Android Intents to view a URI, open a store listing, compose an email or share text, and
 * wraps them in click listeners that launch them. Links stored as resources pass through
 * resourceToUri, which formats the argument into the string, parses it into a Uri and then into an
 * ACTION_VIEW intent. Every method works through the one Context given to the constructor, held in
 * a public field that callers may replace.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import links.LinkStrings;

public final class ActivityIntents {

  public Context context;

  public ActivityIntents(Context context) {
    super();
    this.context = context;
  }
  
  public View.OnClickListener createClickListener(Intent intent) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivitySafely(intent);
      }
    };
  }

  public View.OnClickListener createUriClickListener(Uri uri) {
    Intent intent = buildViewIntent(uri);
    return createClickListener(intent);
  }
  
  public Intent buildViewIntentFromResource(int resourceId, String arg) {
    Uri uri = resourceToUri(resourceId, arg);
    return buildViewIntent(uri);
  }

  public Intent buildViewIntent(Uri uri) {
    return new Intent(Intent.ACTION_VIEW, uri);
  }
  
  public Intent buildViewIntentFromUrl(String url) {
    return buildViewIntent(parseUri(url));
  }
  
  /**
   * Any Throwable is caught and printed, including ActivityNotFoundException when nothing handles
   * the intent, so a click that finds no target does nothing visible instead of crashing.
   */
  public void startActivitySafely(Intent intent) {
    try {
      context.startActivity(intent);
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public Intent buildDeveloperPageIntent(String arg) {
    try {
      return buildViewIntentFromResource(LinkStrings.url_google_play_store_developer_page, arg);
    }
    catch (Exception ex) {
      return buildViewIntentFromResource(LinkStrings.url_google_play_store_developer_page, arg);
    }
  }
  
  public Intent buildPlayStoreIntent(String packageName) 
  {
    // First try the Play Store app
    Intent intent = buildViewIntentFromResource(LinkStrings.uri_play_store_app, packageName);
  
    // resolveActivity returns null when no installed activity can handle the app URI, and in that
    // case the website URI is built from the same package name.
    if (intent.resolveActivity(context.getPackageManager()) == null) {
      // Fall back to the store website
      intent = buildViewIntentFromResource(LinkStrings.uri_play_store_app_website, packageName);
    }
  
    return intent;
  }
  
  public Intent buildEmailIntent(String address, String subject, String body)
  {
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
    // The mailto: data with no recipient limits the chooser to email apps; the address goes in
    // EXTRA_EMAIL, which takes a String array.
    emailIntent.setData(Uri.parse("mailto:"));
  
    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
    return emailIntent;
  }

  public Intent buildShareTextIntent(String subject, String text)
  {
    Intent share = new Intent(Intent.ACTION_SEND);
  
    share.setType("text/plain");
  
    share.putExtra(Intent.EXTRA_SUBJECT, subject);
    share.putExtra(Intent.EXTRA_TEXT, text);
    return share;
  }

  public Uri resourceToUri(int resourceId, String arg) {
    // getString(id, arg) substitutes arg into the format placeholders of the resource string
    // before it is parsed.
    String uriText = context.getString(resourceId, arg);
    return parseUri(uriText);
  }

  public Uri parseUri(String url) {
    return Uri.parse(url);
  }
}
