/*
 * Calls the generated back-office client through ServiceApis directly, against the server started
 * by BackOfficeStandIn, with no SDK facade in between. Answer is an ApiCallback built on a latch:
 * it records the result, the HTTP status and any ApiException, and await() fails the test if
 * nothing arrives within 20 seconds. token() sends an AuthTokenRequest with a fresh nonce, signed
 * by RequestHelpers unless a signature is given, and signIn() stores the returned token as the
 * bearer token later calls carry. The tests cover refusal without a valid token or signature,
 * booking an appointment slot twice, and barcode verification per identity number.
 */
package io.swagger.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevia.enverify.helpers.RequestHelpers;
import com.valrevia.enverify.service.ServiceApis;
import com.valrevia.enverify.service.eGovernmentService.DocumentBarcodeService;

import io.swagger.client.model.AuthTokenRequest;
import io.swagger.client.model.AuthTokenResponse;
import io.swagger.client.model.VerifyAppointmentAddRequest;
import io.swagger.client.model.VerifyAppointmentAddResponse;
import io.swagger.client.model.VerifyAppointmentListMobileResponse;
import io.swagger.client.model.VerifyAppointmentModel;
import io.swagger.client.model.VerifyAvailableAppointmentListResponse;
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadRequest;
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadResponse;
import io.swagger.client.model.VerifyMobileParameterGetResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

import standin.backoffice.BackOfficeStandIn;

/** The back-office client (ServiceApis and its api classes) against the back office's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeTest {
    private final ServiceApis apis = ServiceApis.getInstance();

    /** The answer an asynchronous call gives its callback. */
    static final class Answer<T> implements ApiCallback<T> {
        /**
         * A count of one: the first callback of either kind releases await().
         */
        private final CountDownLatch done = new CountDownLatch(1);
        T result;
        ApiException error;
        int status;

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
            // The status is kept on failure too, so tests can check 401 or 409 without reading the
            // exception.
            error = e;
            status = statusCode;
            done.countDown();
        }

        @Override
        public void onSuccess(T value, int statusCode, Map<String, List<String>> responseHeaders) {
            result = value;
            status = statusCode;
            done.countDown();
        }

        @Override
        public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        }

        @Override
        public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        }

        Answer<T> await() throws InterruptedException {
            // A missing callback fails with "no answer" after 20 seconds instead of hanging the
            // test; returning this lets callers read the fields in a chain.
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() {
        BackOfficeStandIn.start();
        // The bearer token is not reset here, so each test sets one or signs in before its own
        // calls.
        apis.setBackOfficeBaseUrl("https://kyc-api-proxy.dev.example");
    }

    private Answer<AuthTokenResponse> token(AuthTokenRequest body, String signature) throws InterruptedException {
        // A new nonce for each request; the signature is computed over the body and that nonce
        // unless one is passed in to be sent as it is.
        String nonce = RequestHelpers.getInstance().getNonce();
        Answer<AuthTokenResponse> token = new Answer<>();
        apis.getAuth2Api().tokenAsync(body, nonce, signature == null ? RequestHelpers.getInstance().getMessageSignature(body, nonce) : signature, token);
        return token.await();
    }

    private void signIn() throws InterruptedException {
        // Signs in as user mobile with reference ref-1 and keeps the token from the answer as the
        // bearer token.
        apis.setBearerToken(token(new AuthTokenRequest().userName("mobile").referenceId("ref-1"), null).result.getToken());
    }

    @Test
    public void callsWithoutValidTokenOrSignatureFailWith401() throws Exception {
        apis.setBearerToken("never-issued");
        Answer<VerifyMobileParameterGetResponse> settings = new Answer<>();
        // With an unknown token the settings call fails: there is no result, and 401 appears both
        // as the status and as the exception's code.
        apis.getVerifyApi().mobileParameterGetAsync(settings);
        settings.await();
        assertNull(settings.result);
        assertEquals(401, settings.status);
        assertEquals(401, settings.error.getCode());

        // A body sent with the fixed signature 0000 instead of the computed one is refused with
        // 401.
        Answer<AuthTokenResponse> unsigned = token(new AuthTokenRequest().userName("mobile"), "0000");
        assertEquals(401, unsigned.status);

        signIn();
        settings = new Answer<>();
        // After sign-in the settings arrive and name mobile as the AI user.
        apis.getVerifyApi(30).mobileParameterGetAsync(settings);
        assertEquals("mobile", settings.await().result.getAiUsername());
    }

    @Test
    public void appointmentDateRoundTripsAndItsSlotIsTaken() throws Exception {
        signIn();
        // Searches one day from midnight at +03:00; the first free slot must come back at 09:00
        // the same day and offset, so the date does not shift zone on the way.
        OffsetDateTime from = OffsetDateTime.of(2030, 3, 4, 0, 0, 0, 0, ZoneOffset.ofHours(3));
        Answer<VerifyAvailableAppointmentListResponse> free = new Answer<>();
        apis.getVerifyApi().appointmentAvailableListAsync("Görüntülü Görüşme", from, from.plusDays(1), free);
        VerifyAppointmentModel slot = free.await().result.getData().get(0);
        assertEquals(OffsetDateTime.of(2030, 3, 4, 9, 0, 0, 0, ZoneOffset.ofHours(3)), slot.getDate());

        // The booking copies the call type, date and start time from the free slot.
        VerifyAppointmentAddRequest booking = new VerifyAppointmentAddRequest()
                .data(new VerifyAppointmentModel().callType(slot.getCallType()).date(slot.getDate()).startTime(slot.getStartTime()));
        Answer<VerifyAppointmentAddResponse> added = new Answer<>();
        apis.getVerifyApi().appointmentAddAsync(booking, added);
        assertEquals(200, added.await().status);

        Answer<VerifyAppointmentListMobileResponse> mine = new Answer<>();
        apis.getVerifyApi().appointmentListAsync(mine);
        assertEquals(slot.getDate(), mine.await().result.getData().get(0).getDate());

        Answer<VerifyAppointmentAddResponse> again = new Answer<>();
        apis.getVerifyApi().appointmentAddAsync(booking, again);
        // Booking the same slot a second time is refused with 409, since it is now taken.
        assertEquals(409, again.await().status);
    }

    @Test
    public void barcodeVerifiesOnlyForTheIdentityItWasIssuedFor() throws Exception {
        signIn();
        Answer<VerifyMobileDocumentBarcodeReadResponse> read = new Answer<>();
        apis.getVerifyApi().documentBarcodeReadAsync(new VerifyMobileDocumentBarcodeReadRequest()
                .barcodeType("Nüfus Kayıt Örneği").barcodeData("10000000146"), read);
        String barcode = read.await().result.getData().getBarcode();

        Answer<Boolean> own = new Answer<>();
        // DocumentBarcodeService answers with a Boolean through the same Answer type.
        DocumentBarcodeService.getInstance().verifyBarcode("10000000146", barcode, own);
        assertTrue(own.await().result);
        Answer<Boolean> other = new Answer<>();
        DocumentBarcodeService.getInstance().verifyBarcode("20000000002", barcode, other);
        assertFalse(other.await().result);
    }
}
