package app.signinclient;

/**
 * 登录结果回调
 */
public interface SignInResultCallback {
}
