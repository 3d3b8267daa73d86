/*
 * Empty options object for a Play services API; defaultOptions hands out a new instance on each
 * call.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

/**
 * @description：内部登录选项
 */
public final class InternalSignInOptions implements Api.ApiOptions {

    public static InternalSignInOptions defaultOptions() {
        return new InternalSignInOptions();
    }
}
