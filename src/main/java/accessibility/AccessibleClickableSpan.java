package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Forwards a tap to the handler as an accessibility action. The span id goes with it so the
 * handler can tell which span in its collection was tapped.
 */
public final class AccessibleClickableSpan extends ClickableSpan {
  public final int action;
  public final SpanActionHandler handler;
  public final int spanId;

  /**
   * Creates a new instance of the AccessibleClickableSpan class.
   *
   * @param spanId
   *            The id of this span (within a span collection).
   * @param handler
   *            The handler to notify on {@link #onClick(View)}.
   * @param action
   *            The accessibility action of this span.
   */
  public AccessibleClickableSpan(final int spanId, final SpanActionHandler handler, final int action) {
    super();
    this.spanId = spanId;
    this.handler = handler;
    this.action = action;
  }

  @Override
  public void onClick(final View widget) {
    final Bundle args = new Bundle();
    // The span id travels to the handler under this key in the action arguments.
    args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);

    handler.performAction(action, args);
  }
}
