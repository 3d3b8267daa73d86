/*
 * Sign-in client contract: setResultCallback registers the receiver of the outcome and startSignIn
 * begins the flow.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

import app.signinclient.SignInResultCallback;

/**
 * 内部登录客户端
 */
public interface InternalSignInClient extends Api.Client {

    void startSignIn();
    /**
     * 接口用结果接收回调
     */
    void setResultCallback(SignInResultCallback callback);
}
