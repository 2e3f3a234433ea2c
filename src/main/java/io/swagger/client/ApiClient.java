package io.swagger.client;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * HTTP client of the back office (OkHttp): base path, default headers (such as Authorization),
 * timeouts and trusted CA; builds each request with a JSON body written by {@link JSON} and reads
 * the response into the return type. Statuses outside 2xx become an {@link ApiException} with the
 * status, headers and body.
 */
public class ApiClient {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    /** Every client derives from this one, so they share its connection pool and threads. */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private String basePath = "";
    private final Map<String, String> defaultHeaderMap = new LinkedHashMap<>();
    private OkHttpClient httpClient = BASE_CLIENT;
    private final JSON json = new JSON();

    public String getBasePath() {
        return basePath;
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public ApiClient addDefaultHeader(String key, String value) {
        defaultHeaderMap.put(key, value);
        return this;
    }

    public JSON getJSON() {
        return json;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public ApiClient setConnectTimeout(int connectionTimeout) {
        httpClient = httpClient.newBuilder().connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public ApiClient setReadTimeout(int readTimeout) {
        httpClient = httpClient.newBuilder().readTimeout(readTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public ApiClient setWriteTimeout(int writeTimeout) {
        httpClient = httpClient.newBuilder().writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /**
     * Trusts only the certificates read from the stream (PEM or DER) for this client's TLS.
     *
     * @throws IllegalArgumentException when the stream holds no certificate
     */
    public ApiClient setSslCaCert(InputStream sslCaCert) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(sslCaCert);
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }
            KeyStore caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            caKeyStore.load(null, null);
            int index = 0;
            for (Certificate certificate : certificates) {
                caKeyStore.setCertificateEntry("ca" + index++, certificate);
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(caKeyStore);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{trustManager}, null);
            httpClient = httpClient.newBuilder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
            return this;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Builds the call: base path + path, the query given as name/value pairs (null values left
     * out; date-times as ISO-8601), the default headers, and the body as JSON (none when null).
     */
    public Call buildCall(String method, String path, Object body, Object... query) throws ApiException {
        HttpUrl url = HttpUrl.parse(basePath + path);
        if (url == null) {
            throw new ApiException("Invalid URL: " + basePath + path);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            Object value = query[i + 1];
            if (value instanceof OffsetDateTime) {
                value = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format((OffsetDateTime) value);
            }
            if (value != null) {
                urlBuilder.addQueryParameter(String.valueOf(query[i]), String.valueOf(value));
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).header("Accept", "application/json");
        for (Map.Entry<String, String> header : defaultHeaderMap.entrySet()) {
            if (header.getValue() != null) request.header(header.getKey(), header.getValue());
        }
        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(json.serialize(body), JSON_MEDIA_TYPE);
        } else if (!"GET".equals(method)) {
            requestBody = RequestBody.create(new byte[0], null);
        }
        return httpClient.newCall(request.method(method, requestBody).build());
    }

    /**
     * Executes the call on this thread.
     *
     * @return the body read as returnType (null when returnType is null)
     */
    public <T> T execute(Call call, Type returnType) throws ApiException {
        try (Response response = call.execute()) {
            return handleResponse(response, returnType);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    /**
     * Builds and enqueues the call; the callback hears the result. A call that cannot be built
     * (such as one with no base path yet) fails into the callback too.
     *
     * @return the call, or null when it could not be built
     */
    public <T> Call executeAsync(String method, String path, Object body, final Type returnType,
                                 final ApiCallback<T> callback, Object... query) {
        final Call call;
        try {
            call = buildCall(method, path, body, query);
        } catch (ApiException e) {
            callback.onFailure(e, 0, null);
            return null;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new ApiException(e), 0, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try (Response r = response) {
                    result = handleResponse(r, returnType);
                } catch (ApiException e) {
                    callback.onFailure(e, response.code(), response.headers().toMultimap());
                    return;
                }
                callback.onSuccess(result, response.code(), response.headers().toMultimap());
            }
        });
        return call;
    }

    private <T> T handleResponse(Response response, Type returnType) throws ApiException {
        String body;
        try {
            body = response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            throw new ApiException(e);
        }
        Map<String, List<String>> headers = response.headers().toMultimap();
        if (!response.isSuccessful()) {
            throw new ApiException(response.message() + " (" + response.code() + ")", response.code(), headers, body);
        }
        if (returnType == null || body == null || body.isEmpty()) {
            return null;
        }
        try {
            return json.deserialize(body, returnType);
        } catch (RuntimeException e) {
            throw new ApiException(e.getMessage(), response.code(), headers, body);
        }
    }
}
