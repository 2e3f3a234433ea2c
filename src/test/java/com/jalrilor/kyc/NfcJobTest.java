package com.jalrilor.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrilor.AndroidHost;
import com.jalrilor.JsRuntime;
import com.jalrilor.R;
import com.jalrilor.kyc.ui.NFCReadFragment;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.nfcreader.NFCBaseFragment;
import com.torletor.idverify.nfcreader.NfcReadTask;
import com.torletor.idverify.nfcreader.PassportReader;
import com.valrevia.enverify.models.NfcBACData;

import net.sf.scuba.data.Gender;

import org.jmrtd.BACKey;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.MRZInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;

/** Job 3: startNFC reads the chip with the ID document's key and stores it (the chip's answers are played, see readBy). */
@RunWith(RobolectricTestRunner.class)
public class NfcJobTest {
    private JsRuntime js;
    private AndroidHost host;

    @Before
    public void startApp() {
        BackOfficeStandIn.start();
        AiServer.start();
        js = new JsRuntime();
        host = new AndroidHost(js);
        js.call("KYCModule", "startSDK", "REF-NFC", "KYC");
        host.await("KYCModule.startSDK");
        js.received.clear();
    }

    /** The OCR step leaves the MRZ's document number, birthday and expiry date (yyMMdd) on the document. */
    private static void scannedDocument(String documentNo) {
        CustomerIdentityDoc doc = CustomerIdentityDoc.getInstance();
        doc.setDocumentNo(documentNo);
        doc.setBirthday("900101");
        doc.setExpiryDate("300101");
    }

    private NFCReadFragment startNfc() {
        js.call("KYCModule", "startNFC");
        NFCReadFragment[] shown = new NFCReadFragment[1];
        host.runUntil(() -> host.enqualifyActivity() != null
                && (shown[0] = (NFCReadFragment) host.enqualifyActivity().getSupportFragmentManager()
                .findFragmentByTag(NFCBaseFragment.TAG)) != null && shown[0].isResumed(), 20_000);
        return shown[0];
    }

    private static String text(NFCReadFragment fragment) {
        return ((TextView) fragment.requireView().findViewById(R.id.textAnnotation)).getText().toString();
    }

    /**
     * No chip emulator answers BAC here: what PassportReader.call leaves after a read (DG1 from the chip) is handed to
     * NfcReadTask's result handling on the main thread, as runNfcRead does.
     */
    private static void readBy(NFCReadFragment fragment, String personalNumber) {
        PassportReader reader = new PassportReader(fragment, null, new BACKey(fragment.documentNo, fragment.birthday, fragment.expiryDate));
        reader.dg1File = new DG1File(new MRZInfo("P<", "TUR", "YILMAZ", "AHMET", fragment.documentNo, "TUR",
                fragment.birthday, Gender.MALE, fragment.expiryDate, personalNumber));
        NfcReadTask.onNfcReadFinished(reader, null);
    }

    private String settled(String kind) {
        JsRuntime.Received received = host.await("KYCModule.startNFC");
        js.received.clear();
        assertEquals(kind, received.kind);
        return String.valueOf(received.value);
    }

    @Test
    public void chipReadWithTheDocumentsKeyIsStoredAndResolves() throws InterruptedException {
        scannedDocument("A12B34567");
        NFCReadFragment fragment = startNfc();
        assertEquals("Kimlik kartınızı telefonunuzun arkasına yaklaştırın", text(fragment));
        assertSame(host.enqualifyActivity(), shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).getEnabledActivity());
        assertEquals("A12B34567", fragment.documentNo);

        // The reader reports its levels from its worker thread; the text changes on the main thread.
        Thread worker = new Thread(fragment::nfcFourthLevel);
        worker.start();
        worker.join();
        host.runUntil(() -> text(fragment).equals("NFC dördüncü seviye kontrol ediliyor"), 5_000);

        readBy(fragment, "10000000146");
        assertEquals("true", settled("resolve"));
    }

    @Test
    public void missingKeyCancelReadErrorAndRefusedStoreReject() {
        NfcBACData.getInstance().reinitialize();
        CustomerIdentityDoc.getInstance().setDocumentNo(null);
        js.call("KYCModule", "startNFC");
        assertEquals("NFC_READ_ERROR", settled("reject"));

        scannedDocument("A12B34567");
        startNfc().requireView().findViewById(R.id.reject_button).performClick();
        assertEquals("NFC_READ_ERROR", settled("reject"));

        // A tag whose IsoDep never answers: the reader (jmrtd over scuba) fails on its first command.
        NFCReadFragment fragment = startNfc();
        host.holdTag(Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3 /* TagTechnology.ISO_DEP */}, new Bundle[]{new Bundle()}, 0L));
        assertEquals("NFC_READ_ERROR", settled("reject"));

        // The back office refuses a chip without an identity number.
        readBy(fragment, "");
        assertEquals("NFC_STORE_FAILED", settled("reject"));
    }
}
