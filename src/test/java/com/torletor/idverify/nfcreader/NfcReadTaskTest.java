/*
 * Sets PassportReader's fields directly, as a chip read would leave them, and hands the reader to
 * NfcReadTask.onNfcReadFinished, then checks what reaches CustomerChip and the session. An
 * anonymous NFCBaseFragment records the messages passed to nfcReadError. Before each test the
 * session is moved to SELF_SERVICE_READY outside a video call, so a successful read shows up as a
 * move to NFC_COMPLETED. The last test builds a signed SOD over DG1 and DG2 hashes and tampers
 * with DG1 before passive authentication.
 */
package com.torletor.idverify.nfcreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import net.sf.scuba.data.Gender;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the reader leaves after a chip read, handled as NfcReadTask hands it back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class NfcReadTaskTest {
    /**
     * The messages passed to nfcReadError, in order.
     */
    private final List<String> errors = new ArrayList<>();
    private final NFCBaseFragment fragment = new NFCBaseFragment() {
        public View nfcFragmentView(LayoutInflater inflater, ViewGroup container, Bundle state) { return null; }
        public void nfcTagDetected() { }
        public void nfcReadError(String message) { errors.add(message); }
        public void nfcFirstLevel() { }
        public void nfcSecondLevel() { }
        public void nfcThirdLevel() { }
        public void nfcFourthLevel() { }
        public void nfcReadStarted() { }
    };
    private PassportReader reader;

    @Before
    public void readerAfterRead() {
        fragment.session = VSession.getInstance();
        fragment.session.setVideoCall(false);
        fragment.session.setState(IDVerifyState.SELF_SERVICE_READY);
        fragment.customerChip = CustomerChip.getInstance();
        fragment.customerChip.initialize();
        // The reader is built with the fragment and two null arguments; no chip connection is
        // made.
        reader = new PassportReader(fragment, null, null);
    }

    private static MRZInfo mrz() {
        // The MRZ is built field by field: the given names are "AHMET<CAN" and the document number
        // is "A12B34567".
        return new MRZInfo("P<", "TUR", "YILMAZ", "AHMET<CAN", "A12B34567", "TUR", "900101", Gender.FEMALE, "300101", "10000000146");
    }

    /** DG11's holder fields (the job 3 test reads a chip without DG11). */
    @Test
    public void chipIsFilledFromDg11() {
        reader.dg1File = new DG1File(mrz());
        // DG11 gives the full name as "SURNAME<<GIVEN<NAMES", the birth date as yyyyMMdd, and the
        // place of birth as two parts.
        reader.dg11File = new DG11File("YILMAZ<<AHMET<CAN", null, null, "19900101", Arrays.asList("ANKARA", "CANKAYA"),
                null, null, null, null, null, null, null, null);
        // The second argument is null, so the read is handled as finished without an exception.
        NfcReadTask.onNfcReadFinished(reader, null);

        CustomerChip chip = fragment.customerChip;
        // The '<' fillers become spaces, so the given names read "AHMET CAN"; each place part is
        // followed by a space, which leaves "ANKARA CANKAYA " with a trailing space.
        assertEquals(Arrays.asList("AHMET CAN", "YILMAZ", "ANKARA CANKAYA ", "19900101"), Arrays.asList(chip.getNameOfHolder(),
                chip.getSurnameOfHolder(), chip.getPlaceOfBirth(), chip.getFullDateOfBirth()));
        assertEquals(IDVerifyState.NFC_COMPLETED, fragment.session.getState());
    }

    @Test
    public void aReadWithoutDg1ReportsAnErrorAndCompletesNothing() {
        // No data group is set, so the DG1 check reports an exception message through
        // nfcReadError.
        NfcReadTask.onNfcReadFinished(reader, null);
        assertEquals(Arrays.asList("java.lang.Exception: DG1 file is null. NFC will retry"), errors);
        assertNull(fragment.customerChip.getDocumentNo());
        // The state stays as setUp left it.
        assertEquals(IDVerifyState.SELF_SERVICE_READY, fragment.session.getState());
    }

    /** Passive authentication: a data group whose hash differs from the signed SOD's (the job 3 test reads matching ones). */
    @Test
    public void dataAreNotValidatedWhenAHashDiffersFromTheSignedSod() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit RSA key signs both the certificate and the SOD.
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
        certificate.setSerialNumber(BigInteger.ONE);
        certificate.setIssuerDN(new X500Principal("CN=Document Signer"));
        certificate.setSubjectDN(new X500Principal("CN=Document Signer"));
        // 86,400,000 ms is 24 hours, so the certificate is valid from a day before now until a day
        // after.
        certificate.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
        certificate.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
        certificate.setPublicKey(keys.getPublic());
        certificate.setSignatureAlgorithm("SHA256withRSA");

        reader.dg1Bytes = new DG1File(mrz()).getEncoded();
        reader.dg2Bytes = new DG2File(new ArrayList<>()).getEncoded();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        Map<Integer, byte[]> hashes = new HashMap<>();
        // The hash map is keyed by data group number, and each hash is taken before any byte
        // changes.
        hashes.put(1, digest.digest(reader.dg1Bytes));
        hashes.put(2, digest.digest(reader.dg2Bytes));
        // The SOD is signed over these hashes with the private key, using the BC provider
        // registered above.
        reader.sodFile = new SODFile("SHA-256", "SHA256withRSA", hashes, keys.getPrivate(),
                certificate.generate(keys.getPrivate(), "BC"));

        // Flipping the lowest bit of DG1's last byte after hashing means DG1's SHA-256 no longer
        // matches the signed one.
        reader.dg1Bytes[reader.dg1Bytes.length - 1] ^= 1;
        reader.doPassiveAuthentication();
        // Both results are expected to stay null, not false, after this check.
        assertNull(fragment.customerChip.isDataValidated());
        assertNull(fragment.customerChip.isPassiveAuthSucceeded());
    }
}
