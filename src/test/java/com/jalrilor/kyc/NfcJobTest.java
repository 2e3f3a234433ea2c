/*
 * Checks the NFC step end to end. Before each test the back office and AI server start and
 * startSDK runs. Each test then puts the document details on CustomerIdentityDoc as the OCR step
 * would, calls startNFC from JS, waits for the reading fragment to resume and holds a built chip
 * to the phone. The chip is made from an MRZ and a grey JPEG face. The test checks what JS
 * receives for startNFC, either "true" or a reject code, and the fields copied into CustomerChip.
 * The failure test runs four rejects in a row on one SDK session, and settled clears the received
 * messages after each.
 */
package com.jalrilor.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NfcAdapter;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.jalrilor.AndroidHost;
import com.jalrilor.JsRuntime;
import com.jalrilor.R;
import com.jalrilor.kyc.ui.NFCReadFragment;
import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.nfcreader.NFCBaseFragment;
import com.valrevia.enverify.models.NfcBACData;

import net.sf.scuba.data.Gender;

import org.jmrtd.lds.icao.MRZInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;
import standin.chip.IdCardChip;

/** Job 3: startNFC reads the chip of the card held to the phone with the ID document's key and stores it. */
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
        // Run once here, so every test starts with the SDK set up for REF-NFC and with an empty
        // message list.
        js.call("KYCModule", "startSDK", "REF-NFC", "KYC");
        host.await("KYCModule.startSDK");
        js.received.clear();
    }

    /** The OCR step leaves the MRZ's document number, birthday and expiry date (yyMMdd) on the document. */
    private static void scannedDocument(String documentNo) {
        CustomerIdentityDoc doc = CustomerIdentityDoc.getInstance();
        doc.setDocumentNo(documentNo);
        // These match the birthday and expiry in the MRZ that card(String, String) builds, so only
        // the document number decides whether the chip's access key matches.
        doc.setBirthday("900101");
        doc.setExpiryDate("300101");
    }

    /**
     * Waits up to 20 000 ms for the activity to exist and for the fragment under
     * NFCBaseFragment.TAG to be resumed; the assignment inside the condition keeps the fragment
     * from the last check, which is returned.
     */
    private NFCReadFragment startNfc() {
        js.call("KYCModule", "startNFC");
        NFCReadFragment[] shown = new NFCReadFragment[1];
        host.runUntil(() -> host.enqualifyActivity() != null
                && (shown[0] = (NFCReadFragment) host.enqualifyActivity().getSupportFragmentManager()
                .findFragmentByTag(NFCBaseFragment.TAG)) != null && shown[0].isResumed(), 20_000);
        return shown[0];
    }

    /**
     * Reads the fragment's annotation text; requireView throws if the fragment has no view yet.
     */
    private static String text(NFCReadFragment fragment) {
        return ((TextView) fragment.requireView().findViewById(R.id.textAnnotation)).getText().toString();
    }

    /**
     * The chip of the card with this MRZ; its face picture is the grey that the front camera's frames come near under
     * Robolectric.
     */
    public static IdCardChip card(MRZInfo mrz) throws Exception {
        // 100x100 so the test can check that the face read back from the chip is 100 wide.
        BufferedImage face = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = face.createGraphics();
        paint.setColor(Color.GRAY);
        paint.fillRect(0, 0, 100, 100);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(face, "jpg", jpeg);
        return new IdCardChip(mrz, jpeg.toByteArray());
    }

    private static IdCardChip card(String documentNo, String identityNo) throws Exception {
        // A TD1 MRZ whose optional data carries the identity number after a filler character; an
        // empty identityNo gives a chip with no number, which the back office refuses to store.
        return card(MRZInfo.createTD1MRZInfo("I<", "TUR", documentNo, "<" + identityNo, "900101", Gender.FEMALE, "300101", "TUR",
                "", "YILMAZ", "AYSE"));
    }

    /**
     * Waits for the startNFC message and clears the list for the next call in the same test. It
     * checks the kind and returns the value as a string, so the boolean true comes back as "true".
     */
    private String settled(String kind) {
        JsRuntime.Received received = host.await("KYCModule.startNFC");
        js.received.clear();
        assertEquals(kind, received.kind);
        return String.valueOf(received.value);
    }

    @Test
    public void chipReadWithTheDocumentsKeyIsStoredAndResolves() throws Exception {
        scannedDocument("A12B34567");
        NFCReadFragment fragment = startNfc();
        assertEquals("Kimlik kartınızı telefonunuzun arkasına yaklaştırın", text(fragment));
        // The adapter must be enabled for the activity that shows the fragment, so the held tag
        // reaches it.
        assertSame(host.enqualifyActivity(), shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).getEnabledActivity());
        // The fragment took its document number, part of the chip's access key, from the scanned
        // document.
        assertEquals("A12B34567", fragment.documentNo);

        host.holdTag(card("A12B34567", "10000000146"));
        assertEquals("true", settled("resolve"));
        CustomerChip chip = CustomerChip.getInstance();
        assertEquals(Arrays.asList("AYSE", "YILMAZ", "F", "A12B34567", "10000000146", "900101", "300101", "TUR", "I"),
                Arrays.asList(chip.getName(), chip.getSurname(), chip.getGender(), chip.getDocumentNo(), chip.getIdentityNo(),
                        chip.getBirthday(), chip.getExpiryDate(), chip.getNationality(), chip.getIdentityType()));
        assertEquals(100, chip.getFace().getWidth());
        // The data groups' hashes and the SOD's signature check out; with no CSCA list the signer is not trusted.
        assertEquals(true, chip.isDataValidated());
        assertEquals(false, chip.isPassiveAuthSucceeded());
    }

    @Test
    public void missingKeyCancelWrongCardAndRefusedStoreReject() throws Exception {
        // With the access data reset and no document number there is no key, so the test only
        // waits for the reject and never waits for the fragment.
        NfcBACData.getInstance().reinitialize();
        CustomerIdentityDoc.getInstance().setDocumentNo(null);
        js.call("KYCModule", "startNFC");
        assertEquals("NFC_READ_ERROR", settled("reject"));

        scannedDocument("A12B34567");
        // The fragment's reject button cancels reading and gives the same NFC_READ_ERROR as a
        // failed read.
        startNfc().requireView().findViewById(R.id.reject_button).performClick();
        assertEquals("NFC_READ_ERROR", settled("reject"));

        // The chip of another card: BAC with the scanned document's key fails.
        startNfc();
        host.holdTag(card("B98765432", "10000000146"));
        assertEquals("NFC_READ_ERROR", settled("reject"));

        // The back office refuses a chip without an identity number.
        startNfc();
        host.holdTag(card("A12B34567", ""));
        assertEquals("NFC_STORE_FAILED", settled("reject"));
    }
}
