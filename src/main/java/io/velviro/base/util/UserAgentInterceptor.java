/*
 * OkHttp interceptor that replaces any User-Agent header with the value given to its constructor,
 * then passes the request on.
 */
package io.velviro.base.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sets the User-Agent header of every request
 */
public class UserAgentInterceptor implements Interceptor {

    /**
     * This is a default agent string; the interceptor uses whatever value its constructor
     * receives.
     */
    public static String USER_AGENT = "VelviroTerminal";

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
