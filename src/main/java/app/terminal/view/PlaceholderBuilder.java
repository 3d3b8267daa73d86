/*
 * A SpannableStringBuilder that adds one shared placeholder character constant.
 */
package app.terminal.view;

import android.text.SpannableStringBuilder;

public class PlaceholderBuilder extends SpannableStringBuilder {

	public static final CharSequence PLACEHOLDER = "\uFFFC";
}
