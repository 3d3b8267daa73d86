/*
 * Re-exports three string resource ids as constants, so the store and developer-page link formats
 * can be reached through one class.
 */
package links;

import io.velviro.terminal.R;

/**
 * Link formats, each taking one argument.
 */
public final class LinkStrings {
  public static final int url_google_play_store_developer_page = R.string.url_google_play_store_developer_page;
  public static final int uri_play_store_app = R.string.uri_play_store_app;
  public static final int uri_play_store_app_website = R.string.uri_play_store_app_website;
}
