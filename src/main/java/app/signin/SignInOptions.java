/*
 * Options value for the public sign-in API. The shared DEFAULT_SIGN_IN instance is what
 * SignInClientBuilder uses when no options are given.
 */
package app.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.internal.Objects;

/**
 * @description：登录选项
 */
public final class SignInOptions implements Api.ApiOptions {
    @NonNull
    public static final SignInOptions DEFAULT_SIGN_IN;

    static {
        new Builder();
        DEFAULT_SIGN_IN = new SignInOptions(false, false, null, false, null, null, false, null, null);
    }

    /**
     * The constructor keeps none of its arguments, so every instance carries the same state.
     */
    public SignInOptions(boolean idTokenRequested, boolean serverAuthRequested, String serverClientId, boolean forceCodeForRefreshToken, String accountName, String hostedDomain, boolean waitForAccessTokenRefresh, Long serverAuthExpirationInDays, Long serverAuthTimeOutMillis) {

    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SignInOptions)) {
            return false;
        }
        SignInOptions signInOptions = (SignInOptions)object;
        // Any two SignInOptions are equal here, because each comparison is between nulls. hashCode
        // likewise returns one fixed value, which keeps equals and hashCode consistent with each
        // other.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null);
    }

    public static final class Builder {
    }
}
