package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.model.BaseResponse;
import io.swagger.client.model.VerifyAppointmentAddRequest;
import io.swagger.client.model.VerifyAppointmentAddResponse;
import io.swagger.client.model.VerifyAppointmentCancelResponse;
import io.swagger.client.model.VerifyAppointmentListMobileResponse;
import io.swagger.client.model.VerifyAvailableAppointmentListResponse;
import io.swagger.client.model.VerifyCallBusinessAddRequest;
import io.swagger.client.model.VerifyCallBusinessAddResponse;
import io.swagger.client.model.VerifyCallBusinessCheckResponse;
import io.swagger.client.model.VerifyCallBusinessStaffAddRequest;
import io.swagger.client.model.VerifyCallBusinessStaffAddResponse;
import io.swagger.client.model.VerifyCallBusinessStaffCheckResponse;
import io.swagger.client.model.VerifyCallFaceAddRequest;
import io.swagger.client.model.VerifyCallFaceCompareResponse;
import io.swagger.client.model.VerifyCallGenericIdDocAddRequest;
import io.swagger.client.model.VerifyCallIDChipAddRequest;
import io.swagger.client.model.VerifyCallIDDocumentAddRequest;
import io.swagger.client.model.VerifyCallLogAddRequest;
import io.swagger.client.model.VerifyCallResultModel;
import io.swagger.client.model.VerifyCallSessionStartRequest;
import io.swagger.client.model.VerifyCallSessionStartResponse;
import io.swagger.client.model.VerifyCallTypeNameListResponse;
import io.swagger.client.model.VerifyCallVideoAddRequest;
import io.swagger.client.model.VerifyDocumentSignFinishRequest;
import io.swagger.client.model.VerifyDocumentSignGetMobileResponse;
import io.swagger.client.model.VerifyInfoDocumentCategoryResponse;
import io.swagger.client.model.VerifyInfoDocumentKYBCategoryListResponse;
import io.swagger.client.model.VerifyIntegrationAddRequest;
import io.swagger.client.model.VerifyMobileCallBusinessDocumentAddRequest;
import io.swagger.client.model.VerifyMobileCallBusinessStaffRemoveResponse;
import io.swagger.client.model.VerifyMobileCallBusinessUpdateRequest;
import io.swagger.client.model.VerifyMobileCallBusinessUpdateResponse;
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadRequest;
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadResponse;
import io.swagger.client.model.VerifyMobileParameterGetResponse;

import java.util.UUID;

import okhttp3.Call;

import org.threeten.bp.OffsetDateTime;

/**
 * The back office's verification operations, under /api/Verify/. Each needs the header
 * "Authorization: bearer &lt;token&gt;" (a token from AuthApi or Auth2Api; ServiceApis.getVerifyApi
 * sets it): without a valid one the call fails with 401. The session is the one the token last
 * started (callSessionStart); operations that store data for it fail with 409 when it is not open.
 * Failures are statuses outside 2xx (400 bad request, 404 unknown record, 409 wrong state), which
 * reach ApiCallback.onFailure with the status; the body then carries IsSuccessful false and Result.
 * Each xxxAsync returns the enqueued call (null when it could not be built).
 */
public class VerifyApi {
    private ApiClient apiClient;

    public VerifyApi() {
        this(new ApiClient());
    }

    public VerifyApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** POST /api/Verify/CallSession/Start: opens the token's call session (closing an open one). */
    public Call callSessionStartAsync(VerifyCallSessionStartRequest body, ApiCallback<VerifyCallSessionStartResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallSession/Start", body, VerifyCallSessionStartResponse.class, callback);
    }

    /** GET /api/Verify/MobileParameter: the mobile settings of the session. */
    public Call mobileParameterGetAsync(ApiCallback<VerifyMobileParameterGetResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/MobileParameter", null, VerifyMobileParameterGetResponse.class, callback);
    }

    /** POST /api/Verify/CallLog: adds one log entry to the session. */
    public Call callLogAddAsync(VerifyCallLogAddRequest body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallLog", body, BaseResponse.class, callback);
    }

    /** POST /api/Verify/CallSession/Info: stores the session's step flags, any JSON object. */
    public Call callSessionInfoAddAsync(Object body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallSession/Info", body, BaseResponse.class, callback);
    }

    /** POST /api/Verify/CallSession/Update?isHandicapped=: updates the session. */
    public Call callSessionUpdateAsync(Boolean isHandicapped, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallSession/Update", null, BaseResponse.class, callback, "isHandicapped", isHandicapped);
    }

    /** POST /api/Verify/CallSession/Close?hasFinished=: closes the session (409 when not open). */
    public Call callSessionCloseAsync(Boolean hasFinished, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallSession/Close", null, BaseResponse.class, callback, "hasFinished", hasFinished);
    }

    /** GET /api/Verify/CallResult: the result of the session (Approved, Rejected or Incomplete). */
    public Call callResultGetAsync(ApiCallback<VerifyCallResultModel> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/CallResult", null, VerifyCallResultModel.class, callback);
    }

    /** POST /api/Verify/IdDocument: stores the identity document read by OCR (Data.IdentityNo required). */
    public Call callIdDocumentAddAsync(VerifyCallIDDocumentAddRequest body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/IdDocument", body, BaseResponse.class, callback);
    }

    /** POST /api/Verify/IdChip: stores the chip data read by NFC. */
    public Call callIdChipAddAsync(VerifyCallIDChipAddRequest body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/IdChip", body, BaseResponse.class, callback);
    }

    /**
     * POST /api/Verify/Face: stores the face (Data.FaceDocumentContent required) and answers its
     * distances to the document's face (Distance) and the chip's face (ChipDistance).
     */
    public Call callFaceAddAsync(VerifyCallFaceAddRequest body, ApiCallback<VerifyCallFaceCompareResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/Face", body, VerifyCallFaceCompareResponse.class, callback);
    }

    /** POST /api/Verify/GenericIdDocument: stores a generic (non-ICAO) identity document. */
    public Call callGenericIdDocAddAsync(VerifyCallGenericIdDocAddRequest body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/GenericIdDocument", body, BaseResponse.class, callback);
    }

    /** POST /api/Verify/Video: stores the screen recording (Content: Base64, 400 when it is not). */
    public Call callVideoAddAsync(VerifyCallVideoAddRequest body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/Video", body, BaseResponse.class, callback);
    }

    /** POST /api/Verify/Integration: adds an integration record (Type and RequestReference required). */
    public Call integrationAddAsync(VerifyIntegrationAddRequest body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/Integration", body, BaseResponse.class, callback);
    }

    /** GET /api/Verify/DocumentSign: the signing method and key of the session's document. */
    public Call documentSignGetAsync(ApiCallback<VerifyDocumentSignGetMobileResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/DocumentSign", null, VerifyDocumentSignGetMobileResponse.class, callback);
    }

    /**
     * POST /api/Verify/DocumentSign/Finish: checks Signature against H(H(key) + H(Data)) with the
     * method and key last given (400 when it does not match).
     */
    public Call documentSignFinishAsync(VerifyDocumentSignFinishRequest body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/DocumentSign/Finish", body, BaseResponse.class, callback);
    }

    /** GET /api/Verify/DocumentCategory: the categories of generic (non-ICAO) identity documents. */
    public Call documentCategoryListAsync(ApiCallback<VerifyInfoDocumentCategoryResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/DocumentCategory", null, VerifyInfoDocumentCategoryResponse.class, callback);
    }

    /** GET /api/Verify/CallType?category=: the call types, all of them when category is null. */
    public Call callTypeNameListAsync(String category, ApiCallback<VerifyCallTypeNameListResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/CallType", null, VerifyCallTypeNameListResponse.class, callback, "category", category);
    }

    /** GET /api/Verify/Appointment: the user's appointments. */
    public Call appointmentListAsync(ApiCallback<VerifyAppointmentListMobileResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/Appointment", null, VerifyAppointmentListMobileResponse.class, callback);
    }

    /** GET /api/Verify/Appointment/Available?callType=&amp;startDate=&amp;endDate=: the free slots. */
    public Call appointmentAvailableListAsync(String callType, OffsetDateTime startDate, OffsetDateTime endDate,
                                              ApiCallback<VerifyAvailableAppointmentListResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/Appointment/Available", null, VerifyAvailableAppointmentListResponse.class,
                callback, "callType", callType, "startDate", startDate, "endDate", endDate);
    }

    /** POST /api/Verify/Appointment: books a free slot (409 when it is not free). */
    public Call appointmentAddAsync(VerifyAppointmentAddRequest body, ApiCallback<VerifyAppointmentAddResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/Appointment", body, VerifyAppointmentAddResponse.class, callback);
    }

    /** POST /api/Verify/Appointment/Cancel?callType=: cancels the user's appointment of that call type. */
    public Call appointmentCancelAsync(String callType, ApiCallback<VerifyAppointmentCancelResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/Appointment/Cancel", null, VerifyAppointmentCancelResponse.class, callback, "callType", callType);
    }

    /**
     * POST /api/Verify/DocumentBarcode/Read: issues the barcode of a document (BarcodeType) for an
     * identity number (BarcodeData); DocumentBarcodeService verifies it.
     */
    public Call documentBarcodeReadAsync(VerifyMobileDocumentBarcodeReadRequest body, ApiCallback<VerifyMobileDocumentBarcodeReadResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/DocumentBarcode/Read", body, VerifyMobileDocumentBarcodeReadResponse.class, callback);
    }

    /** POST /api/Verify/CallBusiness: adds a business (a KYB CallTypeUId; 409 when its number is taken). */
    public Call callBusinessAddAsync(VerifyCallBusinessAddRequest body, ApiCallback<VerifyCallBusinessAddResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallBusiness", body, VerifyCallBusinessAddResponse.class, callback);
    }

    /** POST /api/Verify/CallBusiness/Update: updates a business; only the fields given change. */
    public Call callBusinessUpdateAsync(VerifyMobileCallBusinessUpdateRequest body, ApiCallback<VerifyMobileCallBusinessUpdateResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallBusiness/Update", body, VerifyMobileCallBusinessUpdateResponse.class, callback);
    }

    /** GET /api/Verify/CallBusiness/Check?businessRegistrationNumber=: the business's id (404 when none). */
    public Call callBusinessCheckAsync(String businessRegistrationNumber, ApiCallback<VerifyCallBusinessCheckResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/CallBusiness/Check", null, VerifyCallBusinessCheckResponse.class,
                callback, "businessRegistrationNumber", businessRegistrationNumber);
    }

    /** POST /api/Verify/CallBusiness/Staff: adds a staff member to a business. */
    public Call callBusinessStaffAddAsync(VerifyCallBusinessStaffAddRequest body, ApiCallback<VerifyCallBusinessStaffAddResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallBusiness/Staff", body, VerifyCallBusinessStaffAddResponse.class, callback);
    }

    /** POST /api/Verify/CallBusiness/Staff/Remove?staffHash=&amp;callBusinessHash=: removes a staff member. */
    public Call callBusinessStaffRemoveAsync(UUID staffHash, String callBusinessHash, ApiCallback<VerifyMobileCallBusinessStaffRemoveResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallBusiness/Staff/Remove", null, VerifyMobileCallBusinessStaffRemoveResponse.class,
                callback, "staffHash", staffHash, "callBusinessHash", callBusinessHash);
    }

    /** GET /api/Verify/CallBusiness/Staff/Check?staffIdNumber=&amp;staffUId=: CheckRecord tells whether that staff member is on record. */
    public Call callBusinessStaffCheckAsync(String staffIdNumber, UUID staffUId, ApiCallback<VerifyCallBusinessStaffCheckResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/CallBusiness/Staff/Check", null, VerifyCallBusinessStaffCheckResponse.class,
                callback, "staffIdNumber", staffIdNumber, "staffUId", staffUId);
    }

    /** GET /api/Verify/DocumentCategory/KYB: the categories of business documents. */
    public Call documentKYBCategoryListAsync(ApiCallback<VerifyInfoDocumentKYBCategoryListResponse> callback) {
        return apiClient.executeAsync("GET", "/api/Verify/DocumentCategory/KYB", null, VerifyInfoDocumentKYBCategoryListResponse.class, callback);
    }

    /** POST /api/Verify/CallBusiness/Document: stores business documents of a KYB category. */
    public Call callBusinessDocumentAddAsync(VerifyMobileCallBusinessDocumentAddRequest body, ApiCallback<BaseResponse> callback) {
        return apiClient.executeAsync("POST", "/api/Verify/CallBusiness/Document", body, BaseResponse.class, callback);
    }
}
