/*
 * Wraps a set of asynchronous KYB requests made through ServiceCall behind one shared instance.
 * Each public method turns the generated ApiCallback into a simpler KybServiceCallbacks that gets
 * a message on failure and the response object on success. Each adapter logs to Logcat, posts a
 * success or failure event through serviceCall.postCallLog, and then forwards the outcome and any
 * progress events to the caller. A successful business add or business check stores the server's
 * business id in callBusinessUId. Staff add, document upload and callBusinessUpdate read that
 * stored id, so one of those two calls must have succeeded first.
 */
package com.valrevia.enverify.service;

import android.util.Log;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.BaseResponse;
import io.swagger.client.model.VerifyCallBusinessAddResponse;
import io.swagger.client.model.VerifyCallBusinessCheckResponse;
import io.swagger.client.model.VerifyCallBusinessStaffAddResponse;
import io.swagger.client.model.VerifyCallBusinessStaffCheckResponse;
import io.swagger.client.model.VerifyCallTypeNameListResponse;
import io.swagger.client.model.VerifyInfoDocumentKYBCategoryListResponse;
import io.swagger.client.model.VerifyMobileCallBusinessDocumentArray;
import io.swagger.client.model.VerifyMobileCallBusinessStaffRemoveResponse;
import io.swagger.client.model.VerifyMobileCallBusinessUpdateResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State is kept per instance, but getInstance hands every caller the same object, so the stored
 * business id is shared by all screens that use it.
 */
public class KybService {

    /**
     * Taken once when the instance is built; every request and every call-log event in this class
     * goes through this object.
     */
    private final ServiceCall serviceCall = ServiceCall.getInstance();

    /**
     * Logcat tag built from the runtime class name, used by every Log.d call below.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Written only by the success handlers of verifyCallBusinessAdd and verifyCallBusinessCheck,
     * and overwritten by each later success. It stays null until one of them succeeds, and it
     * becomes null again if the server's response has no id.
     */
    private String callBusinessUId = null;

    /**
     * Callback handed to each public method; exactly one of onFailure or onSuccess is called per
     * request by the adapters below, with progress events possibly arriving before it.
     */
    public interface KybServiceCallbacks<T> {
        void onFailure(String message);
        void onSuccess(T value);
        /**
         * Both progress hooks have empty default bodies, so callers only override them when they
         * want progress; the adapters forward every event either way.
         */
        default void onUploadProgress(long bytesWritten, long contentLength, boolean done) {};
        default void onDownloadProgress(long bytesRead, long contentLength, boolean done) {};
    }

    /**
     * Created lazily by getInstance and then reused, which is what lets callBusinessUId survive
     * between separate calls.
     */
    private static KybService instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static KybService getInstance() {
        if (instance == null) instance = new KybService();
        return instance;
    }

    /**
     * Requests the call types for the "KYB" category and reports them through callback; it neither
     * reads nor changes callBusinessUId.
     */
    public void getKybCallTypes(KybServiceCallbacks<VerifyCallTypeNameListResponse> callback) {
        ApiCallback<VerifyCallTypeNameListResponse> apiCallback = new ApiCallback<VerifyCallTypeNameListResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "getKybCallTypes -> onFailure: " + e.getMessage());
                // Prefixing with "" makes a null exception message log as the text "null", while
                // the caller still gets the raw message, which may itself be null.
                serviceCall.postCallLog("A_GET_KYB_CALL_TYPES_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(VerifyCallTypeNameListResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "getKybCallTypes -> onSuccess: " + result);
                // A successful HTTP callback with a null body is still turned into a failure, so
                // callers never receive a null value through onSuccess.
                if (result != null) {
                    serviceCall.postCallLog("A_GET_KYB_CALL_TYPES_SUCCESS","");
                    callback.onSuccess(result);
                } else {
                    // Concatenating the null result logs a detail of "onFailure -> response
                    // :null", while the caller only sees "onFailure -> response :".
                    serviceCall.postCallLog("A_GET_KYB_CALL_TYPES_FAILURE","onFailure -> response :" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            // Progress is passed straight through; with the interface defaults this does nothing
            // unless the caller overrode the hook.
            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);
            }
        };
        // The request starts here and returns at once; the result arrives later through
        // apiCallback.
        serviceCall.getCallTypes("KYB", apiCallback);
    }


    /**
     * Registers a business by registration number and call type, and on success keeps the returned
     * business id for the calls that depend on it.
     */
    public void verifyCallBusinessAdd(String businessRegistrationNumber, String callTypeUid, KybServiceCallbacks<VerifyCallBusinessAddResponse> callback) {
        ApiCallback<VerifyCallBusinessAddResponse> apiCallback = new ApiCallback<VerifyCallBusinessAddResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessAdd -> onFailure: " + e.getMessage());
                serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_ADD_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(VerifyCallBusinessAddResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessAdd -> onSuccess: " + result);
                if (result != null) {
                    // This stored id is what verifyCallBusinessStaffAdd, postKybDocument and
                    // callBusinessUpdate later parse with UUID.fromString.
                    callBusinessUId = result.getCallBusinessUId();
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_ADD_SUCCESS", "callBusinessUId :" + callBusinessUId);
                    callback.onSuccess(result);
                } else {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_ADD_FAILURE", "onFailure -> response" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);
            }
        };
        // Both arguments go to the server unchanged; no check is made here for null or blank
        // values.
        serviceCall.verifyCallBusinessAdd(businessRegistrationNumber, callTypeUid, apiCallback);
    }


    /**
     * Sends the licence number and passport flag for the business given by callBusinessUID; the id
     * is passed in rather than taken from the stored field.
     */
    public void verifyCallBusinessUpdate(UUID callBusinessUID, String entertainmentLicenseNumber, Boolean passportVerified, KybServiceCallbacks<VerifyMobileCallBusinessUpdateResponse> callback) {
        ApiCallback<VerifyMobileCallBusinessUpdateResponse> apiCallback = new ApiCallback<VerifyMobileCallBusinessUpdateResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessUpdate -> onFailure: " + e.getMessage());
                serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_UPDATE_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(VerifyMobileCallBusinessUpdateResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessUpdate -> onSuccess: " + result);
                if (result != null) {
                    // The log detail uses the stored callBusinessUId, not the callBusinessUID
                    // argument, so the two can differ if the caller passes another business.
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_UPDATE_SUCCESS", "callBusinessUId :" + callBusinessUId);
                    callback.onSuccess(result);
                } else {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_UPDATE_FAILURE", "onFailure -> response" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);
            }
        };
        // A null passportVerified is handed on as is, since the parameter is a Boolean object
        // rather than a primitive.
        serviceCall.verifyCallBusinessUpdate(callBusinessUID, entertainmentLicenseNumber, passportVerified, apiCallback);

    }

    /**
     * Adds a staff member to the business whose id was stored by an earlier add or check; only the
     * staff details come from the caller.
     */
    public void verifyCallBusinessStaffAdd(String staffName, String staffRole, String staffEmail, String staffSecondaryMobile, String staffIdNumber,KybServiceCallbacks<VerifyCallBusinessStaffAddResponse> callback) {
        ApiCallback<VerifyCallBusinessStaffAddResponse> apiCallback = new ApiCallback<VerifyCallBusinessStaffAddResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessStaffAdd -> onFailure: " + e.getMessage());
                serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_ADD_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(VerifyCallBusinessStaffAddResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessStaffAdd -> onSuccess: " + result);
                if (result != null) {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_ADD_SUCCESS","" );
                    callback.onSuccess(result);
                } else {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_ADD_FAILURE", "onFailure -> response" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);
            }
        };
        // UUID.fromString throws NullPointerException when no business id has been stored yet, and
        // IllegalArgumentException when the stored text is not a UUID. The throw happens on the
        // calling thread before any request is sent, so callback is never called.
        serviceCall.verifyCallBusinessStaffAdd(UUID.fromString(callBusinessUId), staffName, staffRole, staffEmail, staffSecondaryMobile, staffIdNumber, apiCallback);

    }


    /**
     * Removes a staff member; the business is named by the callBusinessHash argument, so this
     * works without a stored business id.
     */
    public void verifyCallBusinessStaffRemove(UUID staffHash, String callBusinessHash, KybServiceCallbacks<VerifyMobileCallBusinessStaffRemoveResponse> callback) {
        ApiCallback<VerifyMobileCallBusinessStaffRemoveResponse> apiCallback = new ApiCallback<VerifyMobileCallBusinessStaffRemoveResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessStaffRemove -> onFailure: " + e.getMessage());
                serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_REMOVE_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(VerifyMobileCallBusinessStaffRemoveResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessStaffRemove -> onSuccess: " + result);
                if (result != null) {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_REMOVE_SUCCESS","" );
                    callback.onSuccess(result);
                } else {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_REMOVE_FAILURE", "onFailure -> response" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);
            }
        };
        // staffHash travels as a UUID while callBusinessHash stays a String; neither is converted
        // or checked here.
        serviceCall.verifyCallBusinessStaffRemove(staffHash, callBusinessHash, apiCallback);

    }


    /**
     * Looks up a business by registration number; on success it replaces the stored business id,
     * just as a successful add does.
     */
    public void verifyCallBusinessCheck(String businessRegistrationNumber,KybServiceCallbacks<VerifyCallBusinessCheckResponse> callback) {
        ApiCallback<VerifyCallBusinessCheckResponse> apiCallback = new ApiCallback<VerifyCallBusinessCheckResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessCheck -> onFailure: " + e.getMessage());
                serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_CHECK_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(VerifyCallBusinessCheckResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessCheck -> onSuccess: " + result);
                if (result != null) {
                    // Any earlier stored id is overwritten here, so later staff and document calls
                    // target the business found by this most recent check.
                    callBusinessUId = result.getCallBusinessUId();
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_CHECK_SUCCESS","callBusinessUId :" + callBusinessUId );
                    callback.onSuccess(result);
                } else {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_CHECK_FAILURE", "onFailure -> response" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);
            }
        };
        // Only the registration number is sent; the stored id is not read before the request.
        serviceCall.verifyCallBusinessCheck(businessRegistrationNumber, apiCallback);

    }


    /**
     * Checks a staff member by id number and staff UUID; the stored business id is neither read
     * nor changed.
     */
    public void verifyCallBusinessStaffCheck(String staffIdNumber, UUID staffUid, KybServiceCallbacks<VerifyCallBusinessStaffCheckResponse> callback) {
        ApiCallback<VerifyCallBusinessStaffCheckResponse> apiCallback = new ApiCallback<VerifyCallBusinessStaffCheckResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessStaffCheck -> onFailure: " + e.getMessage());
                serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_CHECK_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(VerifyCallBusinessStaffCheckResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "verifyCallBusinessStaffCheck -> onSuccess: " + result);
                if (result != null) {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_CHECK_SUCCESS","" );
                    callback.onSuccess(result);
                } else {
                    serviceCall.postCallLog("A_VERIFY_CALL_BUSINESS_STAFF_CHECK_FAILURE", "onFailure -> response" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);
            }
        };
        serviceCall.verifyCallBusinessStaffCheck(staffIdNumber, staffUid, apiCallback);

    }

    /**
     * Fetches the list of KYB document categories; a category id from it is what postKybDocument
     * expects as documentCategoryId.
     */
    public void VerifyDocumentKYBCategoryList(KybServiceCallbacks<VerifyInfoDocumentKYBCategoryListResponse> callback) {
        ApiCallback<VerifyInfoDocumentKYBCategoryListResponse> apiCallback = new ApiCallback<VerifyInfoDocumentKYBCategoryListResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "VerifyDocumentKYBCategoryList -> onFailure: " + e.getMessage());
                serviceCall.postCallLog("A_VERIFY_DOCUMENT_KYB_CATEGORY_LIST_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(VerifyInfoDocumentKYBCategoryListResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "VerifyDocumentKYBCategoryList -> onSuccess: " + result);
                if (result != null) {
                    serviceCall.postCallLog("A_VERIFY_DOCUMENT_KYB_CATEGORY_LIST_SUCCESS", "");
                    callback.onSuccess(result);
                } else {
                    serviceCall.postCallLog("A_VERIFY_DOCUMENT_KYB_CATEGORY_LIST_FAILURE", "onFailure -> response" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);
            }
        };
        // Takes no parameters, so the same list request is sent no matter which business is
        // stored.
        serviceCall.verifyDocumentKYBCategoryList(apiCallback);

    }


    /**
     * Uploads documents under one category for the stored business; callers receive a plain
     * BaseResponse on success.
     */
    public void postKybDocument(String documentCategoryId, ArrayList<VerifyMobileCallBusinessDocumentArray> documents,  KybServiceCallbacks<BaseResponse> callback) {
        ApiCallback<BaseResponse> apiCallback = new ApiCallback<BaseResponse>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                // Its log text and call-log event names say CallBusinessDocumentAdd rather than
                // the method name, so search for those when tracing this upload.
                Log.d(TAG, "CallBusinessDocumentAdd -> onFailure " + e.getMessage());
                serviceCall.postCallLog("A_CALL_BUSINESS_DOCUMENT_ADD_FAILURE", "" + e.getMessage());
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse result, int statusCode, Map<String, List<String>> responseHeaders) {
                Log.d(TAG, "CallBusinessDocumentAdd -> onSuccess: " + result);
                if (result != null) {
                    serviceCall.postCallLog("A_CALL_BUSINESS_DOCUMENT_ADD_SUCCESS", "");
                    callback.onSuccess(result);
                } else {
                    serviceCall.postCallLog("A_CALL_BUSINESS_DOCUMENT_ADD_FAILURE", "onFailure -> response" + result);
                    callback.onFailure("onFailure -> response :");
                }
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onUploadProgress(bytesWritten, contentLength, done);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                callback.onDownloadProgress(bytesRead, contentLength, done);

            }
        };
        // Same precondition as staff add: UUID.fromString on a null or malformed stored id throws
        // here before the upload starts, and callback is never called.
        serviceCall.callBusinessDocumentAdd(documentCategoryId, UUID.fromString(callBusinessUId), documents, apiCallback);
    }

    /**
     * Sends an update for the stored business without any callback, so the caller learns nothing
     * here of its outcome.
     */
    public void callBusinessUpdate() {
        // Throws from UUID.fromString if neither verifyCallBusinessAdd nor verifyCallBusinessCheck
        // has stored a valid id yet.
        serviceCall.callBusinessUpdate(UUID.fromString(callBusinessUId));
    }

}
