package com.valrevia.enverify.helpers;

/**
 * Result of EnVerifyApi.initToken: the token for the user name was issued and is in use, or it
 * was refused.
 */
public interface AuthValidateCallBack {

    void onSuccess();

    void onFailure(String message);
}
