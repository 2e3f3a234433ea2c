/*
 * Drives the liveness step end to end from the JS side. Before each test the back office and AI
 * server start and a fresh JS runtime and host are built. Most tests then run startSDK through
 * KYCModule and store an ID document with a face picture, then call startLiveness while
 * AndroidHost feeds the front camera faces from a supplier until JS gets a settlement. Each result
 * is checked by the kind and value of the last message JS received for the method. The back office
 * settings DistanceMax and LivenessTimeOut and the passive-liveness switches outlive a test, so
 * the tests that change them rely on the @After step to put them back. The last test skips the
 * camera and calls the activity's faceStored directly.
 */
package com.jalrilor.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.google.mlkit.vision.face.Face;
import com.jalrilor.AndroidHost;
import com.jalrilor.JsRuntime;
import com.jalrilor.kyc.ui.EnqualifyActivity;
import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.CustomerFace;
import com.torletor.idverify.facedetector.LivenessCheck;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.IDVerifyAPI;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.valrevia.enverify.EnQualifySettings;
import com.valrevia.enverify.EnVerifyApi;
import com.valrevia.enverify.service.ServiceApis;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.BaseResponse;
import io.swagger.client.model.VerifyCallIDDocumentAddRequest;
import io.swagger.client.model.VerifyCallIDDocumentModel;
import io.swagger.client.model.VerifyMobileParameterGetResponse;

import java.io.ByteArrayOutputStream;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;

/** Job 4: startLiveness through KYCModule, the user filmed by the front camera, the AI server and back office stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LivenessJobTest {
    /**
     * Fresh for each test; it holds the messages KYCModule sends back, which call and liveness
     * clear first so the last one read belongs to that call.
     */
    private JsRuntime js;
    /**
     * Built on js; it waits for messages, films the user, finds the activity and runs the app
     * until a condition holds.
     */
    private AndroidHost host;

    @Before
    public void startApp() {
        // Started before the runtime exists, so the first KYCModule call already finds both
        // servers.
        BackOfficeStandIn.start();
        AiServer.start();
        js = new JsRuntime();
        host = new AndroidHost(js);
    }

    @After
    public void restoreSettings() {
        // Puts back the values two tests change: one lowers DistanceMax to 0.0 and another lowers
        // LivenessTimeOut to 2.
        BackOfficeStandIn.SETTINGS.addProperty("DistanceMax", 0.55);
        BackOfficeStandIn.SETTINGS.addProperty("LivenessTimeOut", 10);
        // The session outlives the test: passive liveness goes back to off, with every check.
        EnVerifyApi.getInstance().setFaceAntiSpoofing(false);
        IDVerifyAPI.getInstance().setPassiveLivenessAlgorithmMode(127);
    }

    /**
     * Clears earlier messages, calls the method from JS, then blocks in host.await until a message
     * for "KYCModule.<method>" arrives and returns it.
     */
    private JsRuntime.Received call(String method, Object... args) {
        js.received.clear();
        js.call("KYCModule", method, args);
        return host.await("KYCModule." + method);
    }

    /**
     * Unlike call, the host films the user while it waits: the supplier gives the faces for each
     * frame, and filming stops once JS has a startLiveness message or after 90 000 ms; js.last
     * gives null if none came.
     */
    private JsRuntime.Received liveness(boolean disabledFaceSimilarityCheck, Supplier<Face[]> user) {
        js.received.clear();
        js.call("KYCModule", "startLiveness", disabledFaceSimilarityCheck);
        host.film(user, () -> js.last("KYCModule.startLiveness") != null, 90_000);
        return js.last("KYCModule.startLiveness");
    }

    /**
     * Both the kind ("resolve" or "reject") and the value must match, so a resolve with false
     * fails the check.
     */
    private static void assertSettled(String kind, Object value, JsRuntime.Received received) {
        assertEquals(kind, received.kind);
        assertEquals(value, received.value);
    }

    /** What the ID document step (startOCR) leaves: the document, with its face picture, stored at the back office. */
    private void idDocumentStored() {
        // Stands for the ID document step's result: a 100x100 grey JPEG at quality 90 becomes the
        // document's face locally and is sent, base64 on one line, with an identity type and
        // number to the back office.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CustomerIdentityDoc.getInstance().setFace(jpeg.toByteArray());
        // A one-element array so the callback can set it; only onSuccess does, so a failed store
        // leaves runUntil waiting until its 20 000 ms limit.
        boolean[] stored = {false};
        ServiceApis.getInstance().getVerifyApi().callIdDocumentAddAsync(new VerifyCallIDDocumentAddRequest().data(
                new VerifyCallIDDocumentModel().identityType("I").identityNo("10000000146")
                        .faceDocumentContent(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP))), new ApiCallback<BaseResponse>() {
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) { }
            public void onSuccess(BaseResponse result, int statusCode, Map<String, List<String>> headers) { stored[0] = true; }
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) { }
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) { }
        });
        host.runUntil(() -> stored[0], 20_000);
    }

    @Test
    public void theFaceAndThreeGesturesAreStoredAndTheFaceMatchesTheDocument() {
        assertSettled("resolve", true, call("startSDK", "REF-4", "KYC"));
        idDocumentStored();
        // Each frame records the state the session asks for next, so asked ends up holding every
        // prompt seen during the run.
        Set<IDVerifyState> asked = EnumSet.noneOf(IDVerifyState.class);
        assertSettled("resolve", true, liveness(false, () -> {
            asked.add(VSession.getInstance().getNextState());
            return AndroidHost.userFollowingPrompts();
        }));
        // Only the five gesture states are kept; the test expects three distinct ones, smile and
        // eye close among them, so the third is one of the head turns.
        asked.retainAll(EnumSet.of(IDVerifyState.SMILE_DETECTED, IDVerifyState.EYE_CLOSE, IDVerifyState.FACE_LEFT,
                IDVerifyState.FACE_RIGHT, IDVerifyState.FACE_UP));
        assertEquals(3, asked.size());
        assertTrue(asked.containsAll(EnumSet.of(IDVerifyState.SMILE_DETECTED, IDVerifyState.EYE_CLOSE)));
        // The AI server compared the selfie with the document's face (1 until then).
        assertTrue(CustomerFace.getInstance().getIdDistance() < 0.55);
    }

    @Test
    public void aDistanceAtTheLimitRejectsAndTheRetryWithoutTheSimilarityRulePasses() {
        // With a limit of 0.0 no distance can pass, so the first run rejects; the second passes
        // true to turn the similarity check off and resolves against the same limit.
        BackOfficeStandIn.SETTINGS.addProperty("DistanceMax", 0.0);
        assertSettled("resolve", true, call("startSDK", "REF-5", "KYC"));
        idDocumentStored();
        assertSettled("reject", "FACE_VERIFICATION_FAILED", liveness(false, AndroidHost::userFollowingPrompts));
        assertSettled("resolve", true, liveness(true, AndroidHost::userFollowingPrompts));
    }

    @Test
    public void aRefusedStoreAMissedGestureAndABlurryCameraReject() {
        // Lowered from 10 to 2 so the run in which the user never makes a gesture times out
        // sooner.
        BackOfficeStandIn.SETTINGS.addProperty("LivenessTimeOut", 2);
        assertSettled("resolve", true, call("startSDK", "REF-6", "KYC"));
        // No ID document stored: the back office has no face to compare with.
        assertSettled("reject", "FACE_STORE_FAILED", liveness(false, AndroidHost::userFollowingPrompts));
        // The user keeps looking straight at the camera.
        assertSettled("reject", "FACE_GESTURE_FAILED", liveness(false, () -> AndroidHost.face(0.1f, 0.9f, 0f, 0f)));
        // Passive liveness on: the camera's frames are blank, so every frame is blurry.
        EnVerifyApi.getInstance().setFaceAntiSpoofing(true);
        assertSettled("reject", "VERIFICATION_FAILED", liveness(false, AndroidHost::userFollowingPrompts));
    }

    @Test
    public void passiveLivenessOnSmileAndEyesAloneLetsTheUserThrough() {
        assertSettled("resolve", true, call("startSDK", "REF-8", "KYC"));
        idDocumentStored();
        EnVerifyApi.getInstance().setFaceAntiSpoofing(true);
        // Passive liveness is limited to the SmilingEyesOpen check; with this mode the run
        // resolves, whereas the earlier test with every check rejects the blank frames.
        IDVerifyAPI.getInstance().setPassiveLivenessAlgorithmMode(LivenessCheck.SmilingEyesOpen.getFlag());
        assertSettled("resolve", true, liveness(false, AndroidHost::userFollowingPrompts));
    }

    /** The similarity rule: the chip face's distance when the chip gave a face, else the ID face's; 0.55 without settings. */
    @Test
    public void theFaceIsVerifiedBelowTheLimitOfTheFaceItIsComparedWith() {
        call("startSDK", "REF-7", "KYC");
        // The check is switched on directly on the activity's companion, with no startLiveness
        // call.
        EnqualifyActivity.Companion.setDisabledFaceSimilarityCheck(false);
        EnQualifySettings settings = EnQualifySettings.getInstance();
        // With no settings both limits are 0.55: an ID distance of 0.54 passes and 0.55 fails, so
        // a distance equal to the limit rejects.
        settings.setSettingsResult(null);
        assertEquals(new KYCResult(true, null), faceStored(0.54, 0.9, null));
        assertEquals(new KYCResult(false, ErrorCodes.FACE_VERIFICATION_FAILED), faceStored(0.55, 0.1, null));
        // Once a chip face is present the chip distance is compared instead: 0.54 passes even
        // though the ID distance of 0.9 would fail.
        Bitmap chipFace = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        assertEquals(new KYCResult(true, null), faceStored(0.9, 0.54, chipFace));
        // With settings, ID faces use distanceMax 0.3 and chip faces chipDistanceMax 0.2: chip
        // distance 0.2 is at its limit and fails, and ID distance 0.29 is under 0.3 and passes.
        settings.setSettingsResult(new VerifyMobileParameterGetResponse().distanceMax(0.3).chipDistanceMax(0.2));
        assertEquals(new KYCResult(false, ErrorCodes.FACE_VERIFICATION_FAILED), faceStored(0.1, 0.2, chipFace));
        assertEquals(new KYCResult(true, null), faceStored(0.29, 0.9, null));
    }

    /**
     * Sets both distances and the chip face, calls faceStored on the activity, and reads the
     * KYCResult from the RUN_LIVENESS extra of the next started activity; each read takes that
     * intent off Robolectric's queue, so every faceStored call is read once.
     */
    private KYCResult faceStored(double idDistance, double chipDistance, Bitmap chipFace) {
        CustomerFace.getInstance().setIdDistance(idDistance);
        CustomerFace.getInstance().setChipDistance(chipDistance);
        CustomerChip.getInstance().setFace(chipFace);
        host.enqualifyActivity().faceStored();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("RUN_LIVENESS");
    }
}
