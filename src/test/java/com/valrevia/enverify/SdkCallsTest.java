/*
 * Exercises the rest of the SDK's calls through EnVerifyApi, KybService and IDVerifyAPI against
 * BackOfficeStandIn and AiServer. setUp starts both servers, builds a RecordingHost activity that
 * records every callback, and initialises the API on its content view with a fixed reference. Each
 * test then signs in with initToken or starts a self-service session. It waits either on Answer
 * objects, which complete from a callback and block in await, or on host.await for a named
 * callback. The tests cover certificate pinning, appointment booking, data signing, business
 * onboarding, integration and session updates, and activity logs and call records. tearDown
 * destroys the API after each test.
 */
package com.valrevia.enverify;

import com.jalrilor.AndroidHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.Resources;

import androidx.lifecycle.LiveData;

import com.torletor.idverify.models.IDVerifyAPI;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.networkutils.APIViewModel.CallRecordState;
import com.torletor.idverify.utils.LogManager;
import com.valrevia.enverify.ServiceCallTest.Answer;
import com.valrevia.enverify.helpers.AuthValidateCallBack;
import com.valrevia.enverify.models.SessionInfo;
import com.valrevia.enverify.service.KybService;
import com.valrevia.enverify.service.ServiceApis;

import io.swagger.client.model.BaseResponse;
import io.swagger.client.model.VerifyAppointmentAddResponse;
import io.swagger.client.model.VerifyAppointmentCancelResponse;
import io.swagger.client.model.VerifyAppointmentListMobileResponse;
import io.swagger.client.model.VerifyAppointmentModel;
import io.swagger.client.model.VerifyAvailableAppointmentListResponse;
import io.swagger.client.model.VerifyCallAddressRegistrationModel;
import io.swagger.client.model.VerifyCallBusinessAddResponse;
import io.swagger.client.model.VerifyCallBusinessCheckResponse;
import io.swagger.client.model.VerifyCallBusinessStaffAddResponse;
import io.swagger.client.model.VerifyCallBusinessStaffCheckResponse;
import io.swagger.client.model.VerifyCallIDRegistrationModel;
import io.swagger.client.model.VerifyCallTypeNameListResponse;
import io.swagger.client.model.VerifyCallTypeNameModel;
import io.swagger.client.model.VerifyInfoDocumentKYBCategoryListResponse;
import io.swagger.client.model.VerifyMobileCallBusinessDocumentArray;
import io.swagger.client.model.VerifyMobileCallBusinessStaffRemoveResponse;
import io.swagger.client.model.VerifyMobileCallBusinessUpdateResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.OffsetDateTime;

import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;

/** The SDK's remaining calls (jobs 10, 12, 14, 16, 17, 19) through EnVerifyApi and IDVerifyAPI, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    /**
     * A singleton shared by all tests, hence the destroy in tearDown.
     */
    private final EnVerifyApi api = EnVerifyApi.getInstance();
    private RecordingHost host;

    @Before
    public void setUp() {
        BackOfficeStandIn.start();
        AiServer.start();
        // setup drives the activity through create, start and resume, so fragments can be added to
        // its content view.
        host = Robolectric.buildActivity(RecordingHost.class).setup().get();
        AndroidHost.playCameras(host);
        // The SDK places its screens in android.R.id.content through the host's fragment manager,
        // with "ref-14" as the reference.
        api.init(host, android.R.id.content, host.getSupportFragmentManager(), "ref-14", "mobile");
        api.setBackOfficeBaseUrl("https://kyc-api-proxy.dev.example");
        api.setDomain("kyc-dev.example", "", "", "");
    }

    @After
    public void tearDown() {
        api.destroy();
    }

    /** initToken for the user name; answers the failure's message, or "" when the token came. */
    private String signIn(String userName) throws Exception {
        // Success completes the answer with "", so callers compare with "" to check the sign-in;
        // any other value is the failure's message.
        Answer<String> signedIn = new Answer<>();
        api.initToken(host, userName, new AuthValidateCallBack() {
            @Override
            public void onSuccess() {
                signedIn.complete("");
            }

            @Override
            public void onFailure(String message) {
                signedIn.complete(message);
            }
        });
        return signedIn.await();
    }

    private void startSession() {
        api.startSelfServiceVerify();
        // Blocks until the host has recorded the session-start callback.
        host.await("onSessionStartSucceed");
    }

    @Test
    public void pinnedCertificatePassesOnlyForTheBackOfficeOwn() throws Exception {
        // Exports, as PEM text, the certificate in the trust store the JVM uses for TLS, which is
        // the one the back office presents.
        String own = keytool("-exportcert", "-rfc", "-keystore", System.getProperty("javax.net.ssl.trustStore"), "-storepass", "changeit");
        File other = File.createTempFile("diger", ".p12");
        // The temporary file is deleted so keytool creates a new keystore under that unique name.
        other.delete();
        // A new self-signed RSA key pair gives a certificate that differs from the back office's.
        keytool("-genkeypair", "-keyalg", "RSA", "-dname", "CN=diger", "-keystore", other.getPath(), "-storepass", "changeit");
        String wrong = keytool("-exportcert", "-rfc", "-keystore", other.getPath(), "-storepass", "changeit");
        // The app's raw resources, by name: the back office's certificate and another one.
        List<String> raw = Arrays.asList("backoffice", "diger");
        List<String> pems = Arrays.asList(own, wrong);
        // Answers raw-resource lookups from the two lists instead of the app's packaged resources.
        Resources resources = new Resources(host.getAssets(), host.getResources().getDisplayMetrics(), host.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // "backoffice" maps to 1, "diger" to 2, and any other name or non-raw type to 0,
                // for example "yok" gives -1 + 1 = 0.
                return "raw".equals(defType) ? raw.indexOf(name) + 1 : 0;
            }

            @Override
            public InputStream openRawResource(int id) {
                // Id 0 behaves like a missing resource and throws, as the real Resources does.
                if (id < 1) throw new NotFoundException("no raw resource " + id);
                // Id 1 opens the back office's PEM and id 2 the other one.
                return new ByteArrayInputStream(pems.get(id - 1).getBytes(StandardCharsets.US_ASCII));
            }
        };
        // The SDK is reinitialised on a context that returns these resources, so setCertificate
        // reads from the lists.
        api.reinitialize(new ContextWrapper(host) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
        // The second flag is turned on for this test; the finally block turns it off again.
        api.setIsSSLPinningRequired(false, true);
        try {
            // "yok" has no resource and "diger" holds the wrong certificate, so only a failure is
            // reported.
            api.setCertificate(new String[]{"ai"}, new String[]{"yok", "diger"});
            assertEquals(Collections.singletonList("onCertificateFailed"), certificateCalls());
            // The list now includes "backoffice", whose certificate matches, so a success follows
            // the earlier failure.
            api.setCertificate(new String[]{"ai"}, new String[]{"diger", "backoffice"});
            assertEquals(Arrays.asList("onCertificateFailed", "onCertificateSucceed"), certificateCalls());

            // The wrong base64 certificate throws and adds no callback, which is why the next
            // check counts three calls.
            assertThrows(Resources.NotFoundException.class, () -> api.setCertificateBase64("ai", wrong));
            api.setCertificateBase64("ai", own);
            assertEquals(Arrays.asList("onCertificateFailed", "onCertificateSucceed", "onCertificateSucceed"), certificateCalls());
            // The certificate that passed serves the status calls after its check too.
            assertNotNull(ServiceApis.getInstance().getStatusApi().statusGet());
        } finally {
            // Runs even when an assertion fails, so later tests get no pinning and the host's own
            // resources.
            api.setIsSSLPinningRequired(false, false);
            api.reinitialize(host);
        }
    }

    /**
     * Keeps only the certificate callbacks, in the order they arrived.
     */
    private List<String> certificateCalls() {
        List<String> calls = new ArrayList<>();
        for (String call : host.getCalls()) if (call.startsWith("onCertificate")) calls.add(call);
        return calls;
    }

    private static String keytool(String... args) throws Exception {
        // Runs the JDK's keytool with a fixed alias; the caller's arguments follow.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool", "-alias", "standin"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).start();
        // Stdout is read completely before waitFor, so keytool cannot block on a full pipe; a
        // non-zero exit fails the test.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        assertEquals(0, process.waitFor());
        return out;
    }

    @Test
    public void appointmentIsBookedOnceListedAndCancelled() throws Exception {
        // nanoTime makes the user name unique for each run, so earlier bookings do not count.
        assertEquals("", signIn("randevu-" + System.nanoTime()));
        Answer<VerifyCallTypeNameListResponse> types = new Answer<>();
        api.getCallTypes(types);
        String callType = types.await().getData().get(0).getUid();
        // The search window starts at midnight tomorrow and lasts one day.
        OffsetDateTime start = OffsetDateTime.now().plusDays(1).withHour(0).withMinute(0).withSecond(0).withNano(0);

        Answer<VerifyAvailableAppointmentListResponse> available = new Answer<>();
        api.getAvailableAppointments(callType, start, start.plusDays(1), available);
        VerifyAppointmentModel slot = available.await().getData().get(0);
        Answer<VerifyAppointmentAddResponse> saved = new Answer<>();
        api.saveAppointment(callType, slot.getStartTime(), slot.getDate(), null, null, null, saved);
        UUID booked = saved.await().getData().getUid();
        Answer<VerifyAppointmentAddResponse> again = new Answer<>();
        // Booking the same slot a second time must be refused with a 409; the refusal text also
        // serves as the assertion message.
        api.saveAppointment(callType, slot.getStartTime(), slot.getDate(), null, null, null, again);
        assertTrue(again.refusal(), again.refusal().contains("409"));

        Answer<VerifyAppointmentListMobileResponse> mine = new Answer<>();
        api.getAppointments(mine);
        assertEquals(booked, mine.await().getData().get(0).getUid());
        Answer<VerifyAvailableAppointmentListResponse> left = new Answer<>();
        api.getAvailableAppointments(callType, start, start.plusDays(1), left);
        // The booked slot is no longer offered: no available slot shares its date.
        assertFalse(left.await().getData().stream().anyMatch(s -> s.getDate().isEqual(slot.getDate())));

        Answer<VerifyAppointmentCancelResponse> cancelled = new Answer<>();
        api.cancelAppointment(callType, cancelled);
        assertNotNull(cancelled.await());
        Answer<VerifyAppointmentCancelResponse> nothing = new Answer<>();
        // With the appointment already cancelled, a second cancel finds nothing and is refused
        // with a 404.
        api.cancelAppointment(callType, nothing);
        assertTrue(nothing.refusal(), nothing.refusal().contains("404"));
    }

    @Test
    public void signedDataIsAcceptedAndATamperedSignatureRefused() {
        startSession();
        sign("sozlesme-14");
        api.signingFinish();
        host.await("signingSucceed");

        sign("sozlesme-15");
        String signature = api.getCreatedSignature();
        // Changes the first hex digit, "1" when it was '0' and "0" otherwise, so "a3…" becomes
        // "03…"; the signature always differs.
        api.setCreatedSignature((signature.charAt(0) == '0' ? "1" : "0") + signature.substring(1));
        api.signingFinish();
        host.await("signingFailed");
    }

    private void sign(String data) {
        // Cleared first so the wait below sees this call's signature and not the previous one.
        api.setCreatedSignature(null);
        api.signData(data, "ref-14");
        RecordingHostKt.until(() -> api.getCreatedSignature() != null);
        // Expects 64 or 128 hex digits, that is 32 or 64 bytes.
        assertTrue(api.getCreatedSignature(), api.getCreatedSignature().matches("[0-9a-fA-F]{64}|[0-9a-fA-F]{128}"));
    }

    @Test
    public void businessOnboardingTakesEveryKybStep() throws Exception {
        assertEquals("", signIn("kyb-" + System.nanoTime()));
        KybService kyb = KybService.getInstance();
        // A fresh business number must be unknown at first, so the check is refused with a 404.
        String number = "TR-" + System.nanoTime();
        Answer<VerifyCallBusinessCheckResponse> unknown = new Answer<>();
        kyb.verifyCallBusinessCheck(number, unknown);
        assertTrue(unknown.refusal(), unknown.refusal().contains("404"));

        Answer<VerifyCallTypeNameListResponse> types = new Answer<>();
        kyb.getKybCallTypes(types);
        Answer<VerifyCallBusinessAddResponse> added = new Answer<>();
        kyb.verifyCallBusinessAdd(number, types.await().getData().get(0).getUid(), added);
        String business = added.await().getCallBusinessUId();
        Answer<VerifyMobileCallBusinessUpdateResponse> updated = new Answer<>();
        // The add answer gives the business uid as a string, which is parsed into a UUID for the
        // update.
        kyb.verifyCallBusinessUpdate(UUID.fromString(business), "EGL-2024-14", true, updated);
        assertNotNull(updated.await());

        Answer<VerifyCallBusinessStaffAddResponse> staff = new Answer<>();
        kyb.verifyCallBusinessStaffAdd("Mehmet Kaya", "Ortak", "mehmet@example.com", "5551112233", "10000000146", staff);
        UUID staffUId = staff.await().getStaffUId();
        // The staff check is true after the add and false after the removal.
        assertTrue(staffCheck(kyb, staffUId));

        Answer<VerifyInfoDocumentKYBCategoryListResponse> categories = new Answer<>();
        kyb.VerifyDocumentKYBCategoryList(categories);
        String category = categories.await().getData().get(0).getId();
        Answer<BaseResponse> document = new Answer<>();
        // One page, with a file name and base64 content.
        ArrayList<VerifyMobileCallBusinessDocumentArray> pages = new ArrayList<>(Collections.singletonList(
                new VerifyMobileCallBusinessDocumentArray().fileName("vergi-levhasi.pdf").content("JVBERi0xLjQK")));
        kyb.postKybDocument(category, pages, document);
        assertNotNull(document.await());
        Answer<BaseResponse> empty = new Answer<>();
        // An empty page list is refused with a 400.
        kyb.postKybDocument(category, new ArrayList<>(), empty);
        assertTrue(empty.refusal(), empty.refusal().contains("400"));

        Answer<VerifyMobileCallBusinessStaffRemoveResponse> removed = new Answer<>();
        kyb.verifyCallBusinessStaffRemove(staffUId, business, removed);
        assertNotNull(removed.await());
        assertFalse(staffCheck(kyb, staffUId));
        // Called after the staff removal; no answer is checked.
        kyb.callBusinessUpdate();
    }

    private static boolean staffCheck(KybService kyb, UUID staffUId) throws Exception {
        // Uses the same identity number the staff member was added with.
        Answer<VerifyCallBusinessStaffCheckResponse> checked = new Answer<>();
        kyb.verifyCallBusinessStaffCheck("10000000146", staffUId, checked);
        return checked.await().isCheckRecord();
    }

    @Test
    public void integrationSessionUpdateAndSessionInfoGoToTheSession() throws Exception {
        // An empty user name is refused with a 400 before any session exists.
        String refused = signIn("");
        assertTrue(refused, refused.contains("400"));
        startSession();
        VerifyCallIDRegistrationModel id = new VerifyCallIDRegistrationModel().identityNo("12345678901").name("AYŞE").surname("YILMAZ").birthDate("1990-01-01");
        VerifyCallAddressRegistrationModel address = new VerifyCallAddressRegistrationModel().city("Ankara").district("Çankaya").address("Atatürk Blv. 1");
        api.postIntegrationAddRequest("EDevlet", "req-14", null, id, address);
        host.await("onIntegrationSucceed");
        // The same data without a request id leads to the failure callback.
        api.postIntegrationAddRequest("EDevlet", null, null, id, address);
        host.await("onIntegrationFailed");

        api.setIsHandicapped(true);
        host.await("sessionUpdateSucceed");
        // 87.9f is stored as 87: the fraction is dropped, not rounded up to 88.
        api.setSessionInfo(87.9f);
        assertEquals(87, SessionInfo.getInstance().getBattery());
        assertNotNull(SessionInfo.getInstance().getConnectionType());
    }

    @Test
    public void activityLogAndCallRecordsReachTheAiServer() {
        api.startSelfServiceVerify();
        host.await("selfServiceReady");
        IDVerifyAPI idVerify = IDVerifyAPI.getInstance();
        // Back-office integration is on only around the log call, so that one entry goes to the AI
        // server.
        idVerify.setBackofficeIntegrated(true);
        VSession.getInstance().setNextState(IDVerifyState.SMILE_DETECTED);
        // "ayrıntı-" (8 characters) plus the 36-character UUID gives 44 characters, so the first
        // 80 characters end in 36 spaces and "kesilir" starts at index 144.
        String detail = "ayrıntı-" + UUID.randomUUID() + " ".repeat(100) + "kesilir";
        LogManager.INSTANCE.logList(Collections.singletonList(detail), "OCR", null);
        idVerify.setBackofficeIntegrated(false);
        // Reads the activity log of the server that start() returns.
        List<Map<String, Object>> log = AiServer.start().activityLog;
        // Waits for an entry matching the first 40 characters, then requires the stored message to
        // be exactly the first 80.
        RecordingHostKt.until(() -> log.stream().anyMatch(e -> String.valueOf(e.get("message")).startsWith(detail.substring(0, 40))));
        assertTrue(log.stream().anyMatch(e -> "OCR".equals(e.get("arg1")) && e.get("message").equals(detail.substring(0, 80))));

        // The call record's progress is read by polling this LiveData's current value.
        LiveData<CallRecordState> record = idVerify.getServiceManager().getAPIViewModel().getCallRecordState();
        HashMap<String, String> call = new HashMap<>();
        call.put("room_id", "oda-14");
        idVerify.createCallRecord(call);
        RecordingHostKt.until(() -> record.getValue() instanceof CallRecordState.Created);
        // The created record's id is kept to check that the update applies to the same record.
        String created = ((CallRecordState.Created) record.getValue()).getResponse().getId();
        HashMap<String, Boolean> ended = new HashMap<>();
        ended.put("completed", true);
        // Marking the call completed must turn the state into Updated, with the same id and the
        // status "updated".
        idVerify.updateCallRecord(ended);
        RecordingHostKt.until(() -> record.getValue() instanceof CallRecordState.Updated);
        assertEquals(created, ((CallRecordState.Updated) record.getValue()).getResponse().getId());
        assertEquals("updated", ((CallRecordState.Updated) record.getValue()).getResponse().getStatus());
    }
}
