/*
 * Checks that normalize lowercases in both modes and strips surrounding spaces only when its flag
 * is true.
 */
package app.strings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void normalizeTrimsOnlyWhenAsked() {
        assertEquals("abc", StringUtils.normalize(" ABC ", true));
        assertEquals(" abc ", StringUtils.normalize(" ABC ", false));
    }
}
