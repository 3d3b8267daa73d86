/*
 * Checks that the time-based code generator reproduces the RFC 6238 SHA-1 vectors for a given step
 * counter and accepts the secret written in lower case with dashes.
 */
package io.velviro.base.otp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TOTPFactoryTest {

    /** RFC 6238 test key "12345678901234567890" in Base32 */
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    @Test
    public void codesMatchRfc6238Vectors() {
        // T = 59 s and T = 1111111109 s with a 30 s step, SHA-1, low six digits
        assertEquals("287082", TOTPFactory.get(59 / 30, SECRET));
        assertEquals("081804", TOTPFactory.get(1111111109L / 30, SECRET));
        // lower case and dashes are accepted as in authenticator apps
        assertEquals("287082", TOTPFactory.get(1, "gezdgnbv-gy3tqojq-gezdgnbv-gy3tqojq"));
    }
}
