package io.swagger.client.api;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.BaseResponse;

/**
 * Status of the back office (no Authorization header).
 */
public class StatusApi {
    private ApiClient apiClient;

    public StatusApi() {
        this(new ApiClient());
    }

    public StatusApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * GET /api/Status, on this thread: answers when the service is up and its TLS certificate is
     * trusted by the client (ApiClient.setSslCaCert); throws otherwise.
     */
    public BaseResponse statusGet() throws ApiException {
        return apiClient.execute(apiClient.buildCall("GET", "/api/Status", null), BaseResponse.class);
    }
}
