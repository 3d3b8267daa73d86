/*
 * Turns broadcasts on a single action into KeyboardEvent posts on the default EventBus, carrying a
 * right-to-left flag and an alignment flag. onReceive picks the handler by the extras present: an
 * explicit rtl extra is used as given, otherwise the direction is derived from a Locale extra.
 * Both paths always post the NONE command. Register the receiver with getFilter().
 */
package io.velviro.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.velviro.base.events.KeyboardEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class KeyboardReceiver extends BroadcastReceiver {

  public static final IntentFilter filter = new IntentFilter("io.velviro.keyb");

  public static IntentFilter getFilter() {
    return filter;
  }

  /*
   * io.velviro.keyb
   *
   * {"rtl":true,"align":false} {"rtl":true,"align":true} {"rtl":false}
   *
   */
  public final void handleLocaleKeyboard(final Context context, final Intent intent) {
    // The locale extra must be present, because getLanguage is called on it directly.
    final Locale locale = (Locale) intent.getSerializableExtra("locale");
    final String language = locale.getLanguage();
    // Only these four language codes count as right-to-left: a locale with language ar gives true,
    // and en gives false. Both iw and he are listed because Java locales may report Hebrew under
    // either code.
    final boolean isRtl =
        language.equals("iw")
            || language.equals("he")
            || language.equals("ar")
            || language.equals("fa");
    // Alignment is only set together with RTL: alt=true with language en still gives
    // isAlign=false.
    final boolean isAlign = isRtl && intent.getBooleanExtra("alt", false);
    final KeyboardEvent.COMMAND command = KeyboardEvent.COMMAND.NONE;
    EventBus.getDefault().post(new KeyboardEvent(isRtl, isAlign, command));
  }

  public final void handleRtlKeyboard(final Context context, final Intent intent) {
    final boolean isRtl = intent.getBooleanExtra("rtl", false);
    // Same rule as the locale path: align=true is dropped whenever rtl is false or absent.
    final boolean isAlign = isRtl && intent.getBooleanExtra("align", false);
    final KeyboardEvent.COMMAND command = KeyboardEvent.COMMAND.NONE;
    EventBus.getDefault().post(new KeyboardEvent(isRtl, isAlign, command));
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    // hasExtra tests presence, not value, so a broadcast with rtl=false still takes this branch
    // and never reads a locale.
    if(intent.hasExtra("rtl")) {
      handleRtlKeyboard(context,intent);
    } else {
      handleLocaleKeyboard(context, intent);
    }

  }
}
