/*
 * Exercises the SDK's back-office calls from an app's point of view under Robolectric. Before each
 * test it starts BackOfficeStandIn and AiServer, builds a RecordingHost activity and initialises
 * EnVerifyApi against a fixed base URL and domain, and after each test it destroys the API.
 * Asynchronous results come back through Answer, a CompletableFuture that is also an ApiCallback
 * and a KybServiceCallbacks, so a test can block on await() or read a failure's text with
 * refusal(). Session-flow tests instead wait on named callbacks the host records and check that
 * every callback arrived on the main thread. The other tests cover the barcode cookie jar,
 * signature time conversion, KYB business calls and how NFC BAC data is copied from the identity
 * document.
 */
package com.valrevia.enverify;

import com.jalrilor.AndroidHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valrevia.enverify.helpers.AuthValidateCallBack;
import com.valrevia.enverify.helpers.RequestHelpers;
import com.valrevia.enverify.models.NfcBACData;
import com.valrevia.enverify.service.KybService;
import com.valrevia.enverify.service.ServiceApis;
import com.valrevia.enverify.service.ServiceCall;
import com.valrevia.enverify.service.eGovernmentService.DocumentBarcodeCookieJar;
import com.torletor.idverify.models.CustomerCard;
import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.CustomerFace;
import com.torletor.idverify.models.CustomerIdentityDoc;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.VerifyCallBusinessAddResponse;
import io.swagger.client.model.VerifyCallBusinessCheckResponse;
import io.swagger.client.model.VerifyCallBusinessStaffAddResponse;
import io.swagger.client.model.VerifyCallTypeNameListResponse;
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadResponse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;

/** The SDK facade's back-office calls (ServiceCall, KybService) against the back office's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallTest {
    /**
     * Both are singletons taken once per test instance; the first test relies on resetServiceCall
     * keeping this same ServiceCall object.
     */
    private final ServiceCall serviceCall = ServiceCall.getInstance();
    private final EnVerifyApi api = EnVerifyApi.getInstance();
    private RecordingHost host;

    /** An answer that a callback completes, for a test to wait on. */
    static class Answer<T> extends CompletableFuture<T> implements ApiCallback<T>, KybService.KybServiceCallbacks<T> {
        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
            // The ApiException becomes the cause of the ExecutionException that get() throws, so
            // refusal() returns its message.
            completeExceptionally(e);
        }

        @Override
        public void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders) {
            complete(result);
        }

        @Override
        public void onFailure(String message) {
            // The KYB failure carries only text, so it is wrapped in a plain Exception whose
            // message refusal() reads back.
            completeExceptionally(new Exception(message));
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }

        /**
         * Progress reports are ignored; only a final success or failure completes the answer.
         */
        @Override
        public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        }

        @Override
        public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        }

        T await() throws Exception {
            // get() runs only once until sees the future done, so it does not block; a failed
            // answer makes it throw ExecutionException wrapping the callback's exception.
            RecordingHostKt.until(this::isDone);
            return get();
        }

        String refusal() throws Exception {
            try {
                await();
            } catch (ExecutionException e) {
                // The cause is the exception a failure callback completed with: either the
                // ApiException or the wrapper around the KYB failure text.
                return e.getCause().getMessage();
            }
            // Reached when the call succeeded, which a test expecting a refusal must treat as a
            // failure.
            throw new AssertionError("not refused");
        }
    }

    /** The SDK set up as the app sets it up, against the stand-ins of the back office and the AI server. */
    @Before
    public void setUp() {
        BackOfficeStandIn.start();
        AiServer.start();
        host = Robolectric.buildActivity(RecordingHost.class).setup().get();
        AndroidHost.playCameras(host);
        api.init(host, android.R.id.content, host.getSupportFragmentManager(), "ref-7", "mobile");
        api.setBackOfficeBaseUrl("https://kyc-api-proxy.dev.example");
        // The three empty strings leave the other domain arguments unset here; VideoCallJobTest
        // fills them with TURN, STUN and signalling addresses.
        api.setDomain("kyc-dev.example", "", "", "");
    }

    /** The SDK torn down as the app tears it down, so that no session outlives the test. */
    @After
    public void tearDown() {
        // Destroying the SDK after each test lets the next setUp start from a fresh init, since
        // the singletons outlive this test instance.
        api.destroy();
    }

    /**
     * Both callbacks complete normally, success with an empty string and failure with its message,
     * so a failed sign-in shows its text in the assertion rather than as an exception.
     */
    private void signIn() throws Exception {
        Answer<String> signedIn = new Answer<>();
        api.initToken(host, "mobile", new AuthValidateCallBack() {
            @Override
            public void onSuccess() {
                signedIn.complete("");
            }

            @Override
            public void onFailure(String message) {
                signedIn.complete(message);
            }
        });
        assertEquals("", signedIn.await());
    }

    @Test
    public void settingsArriveOnceAfterTokenAndSessionAndStartTheFlow() {
        ServiceCall before = ServiceCall.getInstance();
        // Before any flow starts, isSettingsGet holds no value.
        assertNull(serviceCall.isSettingsGet.getValue());

        // The host records selfServiceReady and then the session-start success, and the test waits
        // for them in that order.
        api.startSelfServiceVerify();
        host.await("selfServiceReady");
        host.await("onSessionStartSucceed(true, ");
        assertEquals(Boolean.TRUE, serviceCall.isSettingsGet.getValue());
        // The settings result must carry the distance maximum of 0.55 the back office sends,
        // compared within 1e-9.
        assertEquals(0.55, EnQualifySettings.getInstance().getSettingsResult().getDistanceMax(), 1e-9);
        // Exactly one selfServiceReady shows that the arrival of the settings did not start the
        // flow twice.
        assertEquals(1, host.getCalls().stream().filter("selfServiceReady"::equals).count());
        // getOffMain lists callbacks the host saw off the main thread; the list is also the
        // failure message.
        assertTrue("callbacks off the main thread: " + host.getOffMain(), host.getOffMain().isEmpty());

        // A new session keeps the one instance, without settings until its own arrive.
        ServiceCall.resetServiceCall();
        assertSame(before, ServiceCall.getInstance());
        assertNull(ServiceCall.getInstance().isSettingsGet.getValue());
    }

    @Test
    public void storedStepsReachTheirCallbacksAndRefusalsTheirFailures() throws Exception {
        api.startSelfServiceVerify();
        host.await("onSessionStartSucceed");
        CustomerIdentityDoc doc = CustomerIdentityDoc.getInstance();
        // The same 11-digit identity number goes into the document and the chip.
        doc.setIdentityNo("12345678901");
        doc.setFace(jpeg());
        CustomerChip.getInstance().setIdentityNo("12345678901");
        CustomerFace.getInstance().setFace(jpeg());

        // Each post is awaited before the next, so the steps reach the back office in the order
        // document, chip, face, then close.
        serviceCall.postIdDocData(doc, CustomerCard.getInstance());
        host.await("idDocStored");
        serviceCall.postNfcData(CustomerChip.getInstance());
        host.await("nfcStored");
        serviceCall.postFaceData(CustomerFace.getInstance());
        host.await("faceStored");
        serviceCall.callSessionClose(true);
        host.await("callSessionCloseResult(SUCCESS)");

        // The session is closed: the back office refuses what comes after it.
        serviceCall.postIdDocData(doc, CustomerCard.getInstance());
        host.await("idDocStoreFailed");
        serviceCall.postNfcData(CustomerChip.getInstance());
        host.await("nfcStoreFailed");
        serviceCall.postFaceData(CustomerFace.getInstance());
        host.await("faceStoreFailed");
        serviceCall.callSessionClose(true);
        host.await("callSessionCloseResult(FAILURE)");
        // A bearer token that was never issued makes the next session start fail, and the failure
        // reaches onSessionStartFailed.
        ServiceApis.getInstance().setBearerToken("never-issued");
        serviceCall.postCallSession();
        host.await("onSessionStartFailed");
        assertTrue("callbacks off the main thread: " + host.getOffMain(), host.getOffMain().isEmpty());
    }

    @Test
    public void barcodeVerifiesOnlyForTheIdentityItWasReadFor() throws Exception {
        signIn();
        Answer<VerifyMobileDocumentBarcodeReadResponse> read = new Answer<>();
        // The read request takes the barcode type and the identity number; its answer carries the
        // barcode string that verify later checks.
        api.readBarcode("Nüfus Kayıt Örneği", "12345678901", read);
        String barcode = read.await().getData().getBarcode();
        assertNotNull(barcode);

        // The same barcode verifies for the number it was read for and not for another 11-digit
        // number.
        assertTrue(verify("12345678901", barcode));
        assertFalse(verify("10987654321", barcode));
    }

    /**
     * Uses a plain CompletableFuture because VerifyBarcodeCallback is not one of Answer's
     * interfaces; on failure get() throws ExecutionException.
     */
    private boolean verify(String identityNo, String barcode) throws Exception {
        CompletableFuture<Boolean> answer = new CompletableFuture<>();
        api.verifyBarcode(identityNo, barcode, new VerifyBarcodeCallback() {
            @Override
            public void onFailure(Exception e, String message) {
                answer.completeExceptionally(e);
            }

            @Override
            public void onSuccess(Boolean result) {
                answer.complete(result);
            }
        });
        RecordingHostKt.until(answer::isDone);
        return answer.get();
    }

    @Test
    public void barcodeSessionCookieIsReplacedWhenRenewedAndDroppedWhenExpired() {
        // A fresh jar, so no cookie from another test is present.
        DocumentBarcodeCookieJar jar = new DocumentBarcodeCookieJar();
        HttpUrl url = HttpUrl.get("https://kyc-api-proxy.dev.example/api/eGovernment/");
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "EGOVSESSION=a; Path=/api/eGovernment")));
        Cookie renewed = Cookie.parse(url, "EGOVSESSION=b; Path=/api/eGovernment");
        // A second cookie with the same name and path replaces the first, so the jar then returns
        // only the value b.
        jar.saveFromResponse(url, Collections.singletonList(renewed));
        assertEquals(Collections.singletonList(renewed), jar.loadForRequest(url));
        // OkHttp parses Max-Age=0 as already expired, so saving this cookie removes the stored one
        // and the next load is empty.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "EGOVSESSION=b; Path=/api/eGovernment; Max-Age=0")));
        assertTrue(jar.loadForRequest(url).isEmpty());
    }

    @Test
    public void signatureTimeIsTheSameInstantInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // Istanbul is three hours ahead of UTC, so a result that depended on the default zone
        // would differ by 10,800 seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
        try {
            // 1_700_000_000_000 milliseconds is 1_700_000_000 seconds, and the converted value
            // must give those epoch seconds whatever its offset.
            assertEquals(1_700_000_000L, RequestHelpers.dateToOffset(new Date(1_700_000_000_000L)).toEpochSecond());
        } finally {
            // Restored in finally, so later tests do not run in Istanbul time even when the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void kybCallsForwardTheBackOfficeAnswers() throws Exception {
        signIn();
        KybService kyb = KybService.getInstance();
        Answer<VerifyCallTypeNameListResponse> types = new Answer<>();
        kyb.getKybCallTypes(types);
        // The first call type in the list is used, so the list must not be empty.
        String callType = types.await().getData().get(0).getUid();
        // System.nanoTime makes the business number new on every run, so the first add is not
        // refused as a duplicate.
        String number = "TR-" + System.nanoTime();

        Answer<VerifyCallBusinessAddResponse> added = new Answer<>();
        kyb.verifyCallBusinessAdd(number, callType, added);
        String business = added.await().getCallBusinessUId();
        Answer<VerifyCallBusinessStaffAddResponse> staff = new Answer<>();
        kyb.verifyCallBusinessStaffAdd("Ayşe Yılmaz", "Müdür", "ayse@example.com", "5550000000", "12345678901", staff);
        assertNotNull(staff.await());
        Answer<VerifyCallBusinessCheckResponse> checked = new Answer<>();
        kyb.verifyCallBusinessCheck(number, checked);
        // Checking by number returns the id the add produced, which ties the two calls to the same
        // business.
        assertEquals(business, checked.await().getCallBusinessUId());

        Answer<VerifyCallBusinessAddResponse> again = new Answer<>();
        kyb.verifyCallBusinessAdd(number, callType, again);
        // The second add must be refused with a message containing 409. refusal() is called twice
        // on the settled future and gives the same text both times, once as the message and once
        // as the value checked.
        assertTrue(again.refusal(), again.refusal().contains("409"));
    }

    @Test
    public void bacDataIsKeptOnlyWhenTheDocumentGaveAllOfIt() {
        CustomerIdentityDoc doc = CustomerIdentityDoc.getInstance();
        NfcBACData bac = NfcBACData.getInstance();
        // Both singletons are cleared first, since earlier tests may have filled them.
        doc.initialize();
        bac.reinitialize();
        doc.setDocumentNo("A12B34567");
        doc.setBirthday("900101");
        // The expiry date is still missing, so nothing is stored, and neither check passes.
        bac.setDataFromIdDocIfAllExist();
        assertFalse(bac.checkIDVerifyBACValid());
        assertFalse(bac.checkIfDataStoredBefore());

        doc.setExpiryDate("300101");
        // checkIDVerifyBACValid reads the document itself: with all three fields set it passes
        // before anything is copied.
        assertTrue(bac.checkIDVerifyBACValid());
        bac.setDataFromIdDocIfAllExist();
        // Clearing the document after the copy shows the copy stands apart: the document check
        // fails while the stored serial number, birth date and expiry date remain.
        doc.initialize();
        assertFalse(bac.checkIDVerifyBACValid());
        assertTrue(bac.checkIfDataStoredBefore());
        assertEquals("A12B34567", bac.getSerialNo());
        assertEquals("900101", bac.getDateOfBirth());
        assertEquals("300101", bac.getExpiryDate());

        // reinitialize drops the stored copy.
        bac.reinitialize();
        assertFalse(bac.checkIfDataStoredBefore());
    }

    /**
     * Draws a 64 by 64 picture and encodes it as JPEG bytes for the document and face fields.
     */
    private static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            // Red rises with x and green with y, each reaching 63 * 4 = 252, and blue stays at
            // 128, so no two pixels in a row or column share a colour.
            for (int y = 0; y < 64; y++) image.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | 128);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
