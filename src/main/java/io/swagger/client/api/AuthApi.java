package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.model.AuthTokenRequest;
import io.swagger.client.model.AuthTokenResponse;

import okhttp3.Call;

/**
 * Token of the back office (no Authorization header), under /api/Auth/.
 */
public class AuthApi {
    private ApiClient apiClient;

    public AuthApi() {
        this(new ApiClient());
    }

    public AuthApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * POST /api/Auth/Token: a bearer token for UserName (required). The request is signed: the
     * headers X-Nonce (RequestHelpers.getNonce) and X-Signature (RequestHelpers.getMessageSignature
     * of this body and that nonce); a missing or wrong signature fails with 401.
     */
    public Call tokenAsync(AuthTokenRequest body, String xNonce, String xSignature, ApiCallback<AuthTokenResponse> callback) {
        apiClient.addDefaultHeader("X-Nonce", xNonce).addDefaultHeader("X-Signature", xSignature);
        return apiClient.executeAsync("POST", "/api/Auth/Token", body, AuthTokenResponse.class, callback);
    }
}
