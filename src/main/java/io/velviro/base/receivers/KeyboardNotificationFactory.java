/*
 * Static factory for keyboard notifications. It builds either a ShowKeyboardNotification or a
 * SelectKeyboardNotification, bound to the given activity and view. The enum has no constants, so
 * it serves only as a holder for the two methods.
 */
package io.velviro.base.receivers;

import android.app.Activity;
import android.view.View;

import notification.KeyboardNotification;
import notification.SelectKeyboardNotification;
import notification.ShowKeyboardNotification;

public enum  KeyboardNotificationFactory {
  ;

  public static KeyboardNotification getShow(final Activity activity, final View v) {
    return new ShowKeyboardNotification(activity, v);
  }

  public static KeyboardNotification getSelect(final Activity activity, final View v) {
    return new SelectKeyboardNotification(activity, v);
  }
}
