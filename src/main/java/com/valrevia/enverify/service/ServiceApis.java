package com.valrevia.enverify.service;

import io.swagger.client.ApiClient;
import io.swagger.client.api.Auth2Api;
import io.swagger.client.api.AuthApi;
import io.swagger.client.api.StatusApi;
import io.swagger.client.api.VerifyApi;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Single holder of the back-office URL, bearer token and CA certificate used to build the
 * generated API clients.
 */
public class ServiceApis {

    /**
     * This field is static, so a URL set through any instance applies to every client built
     * afterward. It must be set before any getter is used.
     */
    private static String backOfficeBaseUrl = "";
    private InputStream certificateStream = null;
    private static ServiceApis instance;

    private String token;

    public void setCertificateIs(InputStream is) { certificateStream = is; }

    public static ServiceApis getInstance() {
        if (instance == null) instance = new ServiceApis();
        return instance;
    }

    public void setBearerToken(String token) {
        this.token = token;
    }

    public String getBearerToken() {
        return this.token;
    }

    public void setBackOfficeBaseUrl(String url) {
        backOfficeBaseUrl = url;
    }

    public static String getBackOfficeBaseUrl() {
        return backOfficeBaseUrl;
    }

    /**
     * Builds a new ApiClient on each call, so the token and URL in effect at that moment are used.
     * Clients obtained earlier keep their old header.
     */
    public VerifyApi getVerifyApi() {
        ApiClient apiClient = new ApiClient();
        apiClient.setBasePath(backOfficeBaseUrl);
        VerifyApi verifyApi = new VerifyApi();
        apiClient.addDefaultHeader("Authorization", "bearer " + token);

        verifyApi.setApiClient(apiClient);
        return verifyApi;
    }

    public VerifyApi getVerifyApi(int timeOutInSeconds) {
        ApiClient apiClient = new ApiClient();
        apiClient.setBasePath(backOfficeBaseUrl);
        apiClient.setConnectTimeout(timeOutInSeconds * 1000).setReadTimeout(timeOutInSeconds * 1000).setWriteTimeout(timeOutInSeconds * 1000);

        VerifyApi verifyApi = new VerifyApi();
        apiClient.addDefaultHeader("Authorization", "bearer " + token);

        verifyApi.setApiClient(apiClient);
        return verifyApi;
    }

    /**
     * Auth clients get only the base path, with no Authorization header.
     */
    public AuthApi getAuthApi() {
        AuthApi api = new AuthApi();
        api.getApiClient().setBasePath(backOfficeBaseUrl);
        return api;
    }

    public Auth2Api getAuth2Api() {
        Auth2Api api = new Auth2Api();
        api.getApiClient().setBasePath(backOfficeBaseUrl);
        return api;
    }

    /**
     * Requires setCertificateIs to have been called first; the stream is handed to setSslCaCert as
     * the trusted CA, and reset after the read so that later calls read the same certificate.
     */
    public StatusApi getStatusApi() {
        StatusApi api = new StatusApi();
        api.getApiClient().setBasePath(backOfficeBaseUrl);
        ApiClient apiClient = api.getApiClient();

        try {
            // Read through a wrapper, so that the certificate parser's own mark and reset calls
            // leave this mark in place.
            certificateStream.mark(Integer.MAX_VALUE);
            apiClient.setSslCaCert(new BufferedInputStream(certificateStream));
            certificateStream.reset();
            return api;
        } catch (IOException exception) {
            // A stream that cannot be reset still gave this client its certificate.
            return api;
        } catch (IllegalArgumentException exception) {
            throw new IllegalArgumentException(exception.getMessage());
        }
    }
}
