package com.jalrilor.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrilor.AndroidHost;
import com.jalrilor.JsRuntime;
import com.torletor.idverify.models.CustomerIdentityDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;

@RunWith(RobolectricTestRunner.class)
public class KYCModuleTest {
    private JsRuntime js;
    private AndroidHost host;

    @Before
    public void startApp() {
        BackOfficeStandIn.start();
        AiServer.start();
        js = new JsRuntime();
        host = new AndroidHost(js);
    }

    /**
     * Clearing first means that an earlier settlement under the same name is no longer left in
     * received.
     */
    private JsRuntime.Received call(String method, Object... args) {
        js.received.clear();
        js.call("KYCModule", method, args);
        return host.await("KYCModule." + method);
    }

    private static void assertSettled(String kind, Object value, JsRuntime.Received received) {
        assertEquals(kind, received.kind);
        assertEquals(value, received.value);
    }

    @Test
    public void startSdkResolvesAndFinishSdkClosesIt() {
        assertSettled("resolve", true, call("startSDK", "REF-1", "KYC"));
        assertSettled("resolve", null, call("finishSDK"));
        assertTrue(host.enqualifyActivity().isFinishing());
    }

    @Test
    public void refusedSessionStartRejectsSessionFailed() {
        // The only difference from a session that starts is the empty reference, and the expected
        // rejection is SESSION_FAILED.
        assertSettled("reject", "SESSION_FAILED", call("startSDK", "", "KYC"));
    }

    @Test
    public void barcodeIsReadForTheDocumentsIdentityAndVerifiedOnlyForIt() {
        call("startSDK", "REF-2", "KYC");
        // With no identity number on the document, reading the barcode must reject with the
        // connection-failure code.
        CustomerIdentityDoc.getInstance().setIdentityNo(null);
        assertSettled("reject", "READ_BARCODE_CONNECTION_FAILURE", call("readBarcode", "TCKN"));

        CustomerIdentityDoc.getInstance().setIdentityNo("10000000146");
        Object barcode = call("readBarcode", "TCKN").value;
        // The same barcode verifies true for the number it was read for and false for any other
        // number.
        assertSettled("resolve", true, call("verifyBarcode", barcode, "10000000146"));
        assertSettled("resolve", false, call("verifyBarcode", barcode, "20000000282"));
        // The identity numbers reach the back office only, never the device log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("10000000146") || log.msg.contains("20000000282")));
    }

    @Test
    public void screenRecordConsentResolvesAndRefusalRejects() {
        // SETTINGS is shared static state, so the finally block sets ScreenRecord back to false
        // for later tests.
        BackOfficeStandIn.SETTINGS.addProperty("ScreenRecord", true);
        try {
            call("startSDK", "REF-3", "KYC");
            js.call("KYCModule", "requestScreenRecordPermission");
            host.answerScreenCapture(true);
            assertSettled("resolve", true, host.await("KYCModule.requestScreenRecordPermission"));

            // It is cleared before the second request so that await sees the refusal, not the
            // earlier resolve under the same name.
            js.received.clear();
            js.call("KYCModule", "requestScreenRecordPermission");
            host.answerScreenCapture(false);
            assertSettled("reject", "SCREEN_RECORD_PERMISSION_DENIED", host.await("KYCModule.requestScreenRecordPermission"));
        } finally {
            BackOfficeStandIn.SETTINGS.addProperty("ScreenRecord", false);
        }
    }
}
