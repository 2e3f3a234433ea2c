package com.jalrilor;

import android.nfc.Tag;
import android.os.Bundle;

import com.torletor.idverify.models.CustomerIdentityDoc;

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
    public void run() {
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

        js.call("KYCModule", "requestScreenRecordPermission");
        host.answerScreenCapture(true);
        host.await("KYCModule.requestScreenRecordPermission");
        js.call("KYCModule", "requestScreenRecordPermission");
        host.answerScreenCapture(false);
        host.await("KYCModule.requestScreenRecordPermission");

        // The identity number that the ID document step (startOCR) reads from the card.
        CustomerIdentityDoc.getInstance().setIdentityNo("10000000146");
        // Job 3: the chip's key (BAC) is what the ID document step reads from the MRZ. The tag held to the phone is
        // played by Robolectric's IsoDep, which answers no command: the reader starts and the read fails (NFC_READ_ERROR).
        CustomerIdentityDoc.getInstance().setDocumentNo("A12B34567");
        CustomerIdentityDoc.getInstance().setBirthday("900101");
        CustomerIdentityDoc.getInstance().setExpiryDate("300101");
        js.call("KYCModule", "startNFC");
        host.holdTag(Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3 /* TagTechnology.ISO_DEP */}, new Bundle[]{new Bundle()}, 0L));
        host.await("KYCModule.startNFC");

        js.call("KYCModule", "readBarcode", "TCKN");
        Object barcode = host.await("KYCModule.readBarcode").value;
        js.call("KYCModule", "verifyBarcode", barcode, "10000000146");
        host.await("KYCModule.verifyBarcode");

        js.call("KYCModule", "finishSDK");
        host.await("KYCModule.finishSDK");
    }
}
