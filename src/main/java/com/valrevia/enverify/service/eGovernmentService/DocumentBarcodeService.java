package com.valrevia.enverify.service.eGovernmentService;

import com.google.gson.JsonObject;
import com.valrevia.enverify.service.ServiceApis;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Verifies a document barcode with the e-Government service, under the back office's
 * /api/eGovernment/: GET Session opens a session (a cookie, kept by DocumentBarcodeCookieJar), then
 * POST DocumentBarcode/Verify (form identityNo, barcode) answers {"Valid": true} only when the
 * barcode was issued for that identity number.
 */
public class DocumentBarcodeService {
    private static DocumentBarcodeService instance;

    private final DocumentBarcodeCookieJar cookieJar = new DocumentBarcodeCookieJar();
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieJar).build();

    public static synchronized DocumentBarcodeService getInstance() {
        if (instance == null) instance = new DocumentBarcodeService();
        return instance;
    }

    /** Forgets the e-Government session; the next verification opens a new one. */
    public void clearSession() {
        cookieJar.clearCache();
    }

    /**
     * Asks whether the barcode belongs to the identity number; the callback hears the answer (or
     * the failure) on OkHttp's thread.
     */
    public void verifyBarcode(String identityNo, String barcode, ApiCallback<Boolean> callback) {
        HttpUrl base = HttpUrl.parse(ServiceApis.getBackOfficeBaseUrl() + "/api/eGovernment/");
        if (base == null) {
            callback.onFailure(new ApiException("Invalid URL: " + ServiceApis.getBackOfficeBaseUrl()), 0, null);
            return;
        }
        final Request verify = new Request.Builder().url(base.resolve("DocumentBarcode/Verify"))
                .post(new FormBody.Builder().add("identityNo", identityNo == null ? "" : identityNo)
                        .add("barcode", barcode == null ? "" : barcode).build()).build();
        final boolean hasSession = !cookieJar.loadForRequest(base).isEmpty();
        Request first = hasSession ? verify : new Request.Builder().url(base.resolve("Session")).build();
        client.newCall(first).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new ApiException(e), 0, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = hasSession ? response : client.newCall(verify).execute()) {
                    if (!hasSession) response.close();
                    String body = r.body() == null ? "" : r.body().string();
                    if (!r.isSuccessful()) {
                        // A session the service no longer knows is dropped, so the next call opens one.
                        if (r.code() == 403) cookieJar.clearCache();
                        callback.onFailure(new ApiException(r.message() + " (" + r.code() + ")", r.code(), r.headers().toMultimap(), body), r.code(), r.headers().toMultimap());
                        return;
                    }
                    JsonObject answer = new JSON().deserialize(body, JsonObject.class);
                    callback.onSuccess(answer.has("Valid") && answer.get("Valid").getAsBoolean(), r.code(), r.headers().toMultimap());
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(new ApiException(e), 0, null);
                }
            }
        });
    }
}
