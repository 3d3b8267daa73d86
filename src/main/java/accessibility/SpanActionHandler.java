/*
 * Contract for running an accessibility action code with its argument bundle and returning a
 * boolean result.
 */
package accessibility;

import android.os.Bundle;

/**
 * Receives the accessibility action of a tapped span.
 */
public interface SpanActionHandler {
  boolean performAction(int action, Bundle arguments);
}
