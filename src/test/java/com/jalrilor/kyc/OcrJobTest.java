/*
 * Runs the OCR step end to end with scripted ML Kit text. AndroidHost asks a function for the Text
 * to show in each IDVerifyState, and startOcr returns what JS receives for startOCR. card gives
 * the front's lines, the back's MRZ, or the number at plus or minus 20 degrees for hologram
 * frames, and the tests change what is shown to reach each reject code. Before each test the back
 * office, AI server and SDK start. After each test the app runs for two more seconds so late
 * answers stay within that test.
 */
package com.jalrilor.kyc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.MotionEvent;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.preference.PreferenceManager;

import com.google.mlkit.vision.text.Text;
import com.jalrilor.AndroidHost;
import com.jalrilor.JsRuntime;
import com.torletor.idverify.camera.CameraFragment;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.textdetector.TextDetector;
import com.valrevia.enverify.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;

/** Job 2 (startOCR) through KYCModule, with the text ML Kit's recogniser gives for the card the user shows. */
@RunWith(RobolectricTestRunner.class)
public class OcrJobTest {
    /**
     * The identity number on the front, also present in the back's MRZ line; CustomerIdentityDoc
     * must end up holding it.
     */
    static final String NUMBER = "12345678950";
    /**
     * Front text: the number plus the gender marker line, which the card detector needs together
     * before it accepts a front.
     */
    static final Text FRONT = text(0f, NUMBER, "E/M");
    /** The machine-readable zone on the card's back. */
    public static final String[] MRZ = {"I<TURA12B345675<12345678950<<<", "9001011F3001019TUR<<<<<<<<<<<2", "YILMAZ<<AYSE<<<<<<<<<<<<<<<<<<"};
    static final Text BACK = text(0f, MRZ);

    private JsRuntime js;
    private AndroidHost host;

    @Before
    public void startApp() {
        BackOfficeStandIn.start();
        AiServer.start();
        js = new JsRuntime();
        host = new AndroidHost(js);
        js.call("KYCModule", "startSDK", "REF-OCR", "KYC");
        assertEquals("resolve", host.await("KYCModule.startSDK").kind);
    }

    /** The app's late work (its stores' and failures' answers) settles before the next test's app starts. */
    @After
    public void settle() {
        // Runs the host's loop until two seconds have passed; the 5000 ms bound only sits above
        // that.
        long end = System.currentTimeMillis() + 2000;
        host.runUntil(() -> System.currentTimeMillis() > end, 5000);
    }

    /** ML Kit's text for one frame: one block, a line per string, at this angle. */
    public static Text text(float angle, String... lines) {
        // Every line shares one rectangle and set of corners with 0.9 confidence; only the angle
        // varies, and that is what the hologram check reads.
        List<Point> corners = Arrays.asList(new Point(60, 170), new Point(300, 170), new Point(300, 190), new Point(60, 190));
        List<Text.Line> textLines = new ArrayList<>();
        for (String line : lines) {
            textLines.add(new Text.Line(line, new Rect(60, 170, 300, 190), corners, "und", null, new ArrayList<>(), 0.9f, angle));
        }
        return new Text("", Collections.singletonList(new Text.TextBlock("", new Rect(60, 170, 300, 190), corners, "und", null, textLines)));
    }

    /** JS starts the OCR step; the user shows the camera what shown gives for each step. */
    JsRuntime.Received startOcr(boolean visual, Function<IDVerifyState, Text> shown) {
        js.received.clear();
        js.call("KYCModule", "startOCR", visual);
        // The host answers each step the session enters with shown's Text and returns once
        // startOCR settles in JS.
        return host.awaitShowing("KYCModule.startOCR", shown);
    }

    /** The card's front, then its back when the step asks for it; turned both ways for its holograms. */
    public static Text card(IDVerifyState step) {
        // For CARD_HOLO_DETECT the angle follows the parity of System.nanoTime, so over successive
        // frames the card shows at both 20 and -20 degrees, the two turns the hologram check waits
        // for.
        switch (step) {
            case BACK:
            case CARD_BACK_DETECT:
                return BACK;
            case CARD_HOLO_DETECT:
                return text(System.nanoTime() % 2 == 0 ? 20f : -20f, NUMBER);
            default:
                return FRONT;
        }
    }

    @Test
    public void cardScanStoresTheIdDocument() {
        JsRuntime.Received r = startOcr(false, OcrJobTest::card);
        // Kind and value are joined as text, so a boolean true reads as "resolve true".
        assertEquals("resolve true", r.kind + " " + r.value);
        assertEquals(NUMBER, CustomerIdentityDoc.getInstance().getIdentityNo());
    }

    @Test
    public void visualAnalysisFindsTheHologramsAndStoresTheIdDocument() {
        JsRuntime.Received r = startOcr(true, OcrJobTest::card);
        assertEquals("resolve true", r.kind + " " + r.value);
        // Visual analysis reads the number again from the hologram frames and keeps it as the holo
        // identity number.
        assertEquals(NUMBER, CustomerIdentityDoc.getInstance().getHoloIdentityNo());
    }

    @Test
    public void withTheLivePreviewOffTheCardIsReadAndTouchingThePreviewDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The live viewport preference is turned off before startOCR; commit writes it at once,
        // before the step starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_camera_live_viewport), false).commit();
        JsRuntime.Received r = startOcr(false, step -> {
            // On every frame the lambda taps the preview at (360, 640); with the live preview off,
            // the tap must not stop the card being read.
            CameraFragment camera = (CameraFragment) host.enqualifyActivity().getSupportFragmentManager().findFragmentByTag(CameraFragment.TAG);
            camera.previewView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 360, 640, 0));
            return card(step);
        });
        assertEquals("resolve true", r.kind + " " + r.value);
    }

    @Test
    public void aPhoneWhoseBackCameraHasNoFlashIsNotSupported() throws CameraAccessException {
        // Camera "0" is taken as the back camera, and its flash flag is set to false through the
        // shadow.
        CameraCharacteristics back = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class).getCameraCharacteristics("0");
        ((ShadowCameraCharacteristics) Shadow.extract(back)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        // CameraX reads the cameras again.
        ProcessCameraProvider.shutdown();
        List<Object> failures = new ArrayList<>();
        // Collects every failure the session reports; only these are checked, not what JS
        // receives.
        VSession.getInstance().addFailureObserver(e -> failures.add(e.getNewValue()));
        startOcr(false, OcrJobTest::card);
        // Neither the preview nor the analysis finds a camera to bind to.
        assertEquals(Arrays.asList(IDVerifyFailureCode.DeviceNotSupported, IDVerifyFailureCode.DeviceNotSupported), failures);
    }

    @Test
    public void otherDocumentsUnreadCardsRefusedStoresAndFakeHologramsReject() {
        // Shown on every step, the passport text is rejected with ID_TYPE_VERIFY_FAILED.
        Text passport = text(0f, "P<TURYILMAZ<<AYSE<<<<<<<<<<<<<<<<<<<<<<<<<<<", "U123456784TUR9001011F3001019<<<<<<<<<<<<<<02");
        assertEquals("ID_TYPE_VERIFY_FAILED", startOcr(false, step -> passport).value);
        assertEquals("ID_DOC_READ_TIMEOUT", startOcr(false, step -> {
            // At FRONT the detector's lastReadTime is moved back past READ_TIMEOUT_MS by 1000 ms.
            // Frames without the number then time the read out, while IDTYPE_CHECK still gets the
            // front so the type check passes first.
            if (step == IDVerifyState.FRONT) host.textDetector().lastReadTime -= TextDetector.READ_TIMEOUT_MS + 1000;
            return step == IDVerifyState.IDTYPE_CHECK ? FRONT : text(0f, "TÜRKİYE CUMHURİYETİ");
        }).value);
        // A Dutch card carries no Turkish identity number: the back office refuses to store it.
        Text dutch = text(0f, "I<NLDA12B345675<12345678950<<<", "9001011F3001019NLD<<<<<<<<<<<2", "STEEN<<MARIANNE<<<<<<<<<<<<<<<");
        assertEquals("ID_DOC_STORE_FAILED", startOcr(false, step -> dutch).value);
        // Hologram frames carry a different number from the front, so visual analysis rejects with
        // ID_DOC_HOLO_FAILED.
        assertEquals("ID_DOC_HOLO_FAILED", startOcr(true, step -> step == IDVerifyState.CARD_HOLO_DETECT ? text(20f, "23456789138") : card(step)).value);
    }
}
