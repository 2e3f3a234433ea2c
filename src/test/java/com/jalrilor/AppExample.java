package com.jalrilor;

import com.jalrilor.kyc.NfcJobTest;
import com.jalrilor.kyc.OcrJobTest;

import com.torletor.idverify.models.CustomerIdentityDoc;

import org.jmrtd.lds.icao.MRZInfo;
import org.junit.Test;
import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): React Native's part played on the JVM. It builds MainActivity (not created:
 * React Native's onCreate loads native code), takes the modules from the app's own packages, and calls them
 * as the app's JS would, printing what JS receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() throws Exception {
        BackOfficeStandIn.start();
        AiServer.start();
        JsRuntime js = new JsRuntime().printing();
        AndroidHost host = new AndroidHost(js);

        System.out.println("JS: HMSAvailabilityModule.Codes = " + js.constants("HMSAvailabilityModule").get("Codes"));
        System.out.println("JS: HMSAvailabilityModule.isHuaweiMobileServicesAvailable() = "
                + js.call("HMSAvailabilityModule", "isHuaweiMobileServicesAvailable"));

        js.call("NFCModule", "isNFCSupported");
        js.call("NFCModule", "isNFCEnabled");
        js.call("NFCModule", "addListener", "NFCStateChanged");
        js.call("NFCModule", "removeListeners", 1);

        // The back office records the screen during the steps (its setting), so the app asks for consent.
        BackOfficeStandIn.SETTINGS.addProperty("ScreenRecord", true);
        js.call("KYCModule", "startSDK", "REF-0001", "KYC");
        host.await("KYCModule.startSDK");

        // Job 2, the ID card scan: the camera screen opens and the camera gives a frame to the analyzer the app
        // set up, which hands it to ML Kit's text recogniser. Its native library cannot load on the JVM (its
        // UnsatisfiedLinkError shows on ML Kit's thread), so from there on the app's text detector gets the text
        // the recogniser would read off the card the user shows.
        js.call("KYCModule", "startOCR", false);
        host.runUntil(() -> host.textDetector() != null, 20_000);
        host.cameraFrame();
        System.out.println("Camera: a frame went through the app's analyzer to ML Kit's text recogniser");
        host.awaitShowing("KYCModule.startOCR", OcrJobTest::card);

        js.call("KYCModule", "requestScreenRecordPermission");
        host.answerScreenCapture(true);
        host.await("KYCModule.requestScreenRecordPermission");

        js.call("KYCModule", "readBarcode", "TCKN");
        Object barcode = host.await("KYCModule.readBarcode").value;
        js.call("KYCModule", "verifyBarcode", barcode, CustomerIdentityDoc.getInstance().getIdentityNo());
        host.await("KYCModule.verifyBarcode");

        // Job 3: the user holds the card that the OCR step read to the phone. The reader opens its chip with the key
        // (BAC) from the MRZ that the ID document step read, reads the holder's data and face, checks them against the
        // chip's signed hashes, and the back office stores the chip.
        js.call("KYCModule", "startNFC");
        host.holdTag(NfcJobTest.card(new MRZInfo(String.join("", OcrJobTest.MRZ))));
        host.await("KYCModule.startNFC");

        // Job 4: the front camera films the user, who makes each gesture the app asks for. The faces are compared at
        // the AI server, and the back office compares the selfie with the chip's face.
        js.call("KYCModule", "startLiveness", false);
        host.film(AndroidHost::userFollowingPrompts, () -> js.last("KYCModule.startLiveness") != null, 90_000);

        js.call("KYCModule", "finishSDK");
        host.await("KYCModule.finishSDK");

        // A refused screen-recording consent rejects, and the SDK ends the session it refused.
        js.received.clear();
        js.call("KYCModule", "startSDK", "REF-0002", "KYC");
        host.await("KYCModule.startSDK");
        js.call("KYCModule", "requestScreenRecordPermission");
        host.answerScreenCapture(false);
        host.await("KYCModule.requestScreenRecordPermission");
    }
}
