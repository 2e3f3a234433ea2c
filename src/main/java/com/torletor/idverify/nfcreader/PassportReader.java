/*
 * Reads an identity chip over IsoDep with JMRTD and records the authentication outcomes on the
 * fragment's shared CustomerChip. call() does everything in one pass: BAC, then DG1, optional
 * DG11, DG2 and the SOD. It then runs active authentication from DG15, chip authentication from
 * DG14, passive authentication when the session enables it, and finally decodes the first face
 * image into faceBitmap. The raw data group bytes and the two done flags are kept in fields
 * because passive authentication hashes exactly the bytes read earlier and checks DG14 and DG15
 * only when their protocols succeeded, so it must run last. Progress goes out through the
 * fragment's four level hooks, and call() returns null on success or the caught exception.
 */
package com.torletor.idverify.nfcreader;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.tech.IsoDep;
import android.util.Base64;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.torletor.idverify.models.VSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.PublicKey;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import net.sf.scuba.smartcards.CardFileInputStream;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.jmrtd.lds.ChipAuthenticationInfo;
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG14File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.jmrtd.protocol.AAResult;
import org.jmrtd.protocol.EACCAResult;

/**
 * Reads the data groups of an identity document chip over NFC and runs
 * active, chip and passive authentication.
 */
public final class PassportReader implements Callable<Object>, NfcCallback {

    public final NFCBaseFragment fragment;
    public final IsoDep isoDep;
    public final BACKey bacKey;
    /**
     * Each flag is set only after its protocol returns without error; passive authentication
     * checks the DG14 or DG15 hash only when the matching flag is true.
     */
    public boolean chipAuthDone, activeAuthDone;
    public SODFile sodFile;
    /**
     * Raw data group bytes as read from the chip, kept so passive authentication can hash them;
     * they start empty, so a group that was never read is never null.
     */
    public byte[] dg1Bytes, dg2Bytes, dg14Bytes, dg15Bytes, dg11Bytes;
    public DG1File dg1File;
    public DG2File dg2File;
    /**
     * Null when DG11 could not be read, which makes passive authentication skip the DG11 hash.
     */
    public DG11File dg11File;
    /**
     * Stays null when DG2 holds no face image or BitmapFactory cannot decode it.
     */
    public Bitmap faceBitmap;

    public PassportReader(NFCBaseFragment fragment, IsoDep tag, BACKey bacKey) {
        this.fragment = fragment;
        chipAuthDone = false;
        activeAuthDone = false;
        dg14Bytes = new byte[0];
        dg15Bytes = new byte[0];
        dg1Bytes = new byte[0];
        dg11Bytes = new byte[0];
        dg2Bytes = new byte[0];
        this.isoDep = tag;
        this.bacKey = bacKey;
    }

    /**
     * Copies the whole card file into memory in chunks of up to 1024 bytes until read returns -1.
     * A 2500-byte file could arrive as 1024, 1024 and 452 bytes. IO errors propagate to the
     * caller.
     */
    public static byte [] readStream(CardFileInputStream cardFileInputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int numBytesRead = 0;
        while ((numBytesRead = cardFileInputStream.read(buffer, 0, buffer.length)) != -1) {
            byteArrayOutputStream.write(buffer, 0, numBytesRead);
        }
        byteArrayOutputStream.flush();

        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public Object call() {
        if (fragment.customerChip.isNfcToastMessages()) {
            Snackbar.make(fragment.fragmentView, "NFC okuma başladı, lütfen hareket etmeden bekleyin", Snackbar.LENGTH_LONG).show();
        }
        Log.d(NFCBaseFragment.TAG, "NFC okuma başladı, lütfen hareket etmeden bekleyin");

        CardService cardService = null;
        PassportService passportService = null;
        try {
            // Sets a transceive timeout of 30 000 ms for each exchange with the chip.
            this.isoDep.setTimeout(30 * 1000);
            cardService = CardService.getInstance(this.isoDep);
            cardService.open();
            passportService = new PassportService(cardService, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH, 224, true, false);
            passportService.open();
            // The false argument tells JMRTD that no PACE session came before this selection, so
            // the BAC below secures the channel.
            passportService.sendSelectApplet(false);

            // If BAC or the EF.COM read fails, BAC is run once more so the data group reads start
            // on a fresh session. A failure at EF.COM is only logged, but a second BAC failure
            // ends the whole read.
            try {
                passportService.doBAC(bacKey);
                CardFileInputStream cardFileInputStream = passportService.getInputStream(PassportService.EF_COM);
                COMFile comFile = new COMFile(cardFileInputStream);
                Log.d(NFCBaseFragment.TAG, comFile.toString());
            } catch (Exception comException) {
                passportService.doBAC(bacKey);
                Log.w(NFCBaseFragment.TAG, "EF_COM Access File not read " + comException.getLocalizedMessage());
            }

            // DG1 is required: any error here leaves through the outer catch.
            CardFileInputStream cardFileInputStream = passportService.getInputStream(PassportService.EF_DG1);
            this.dg1Bytes = readStream(cardFileInputStream);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.dg1Bytes);
            dg1File = new DG1File(byteArrayInputStream);

            // DG11 is optional; a failure marks it absent instead of ending the read.
            try {
                cardFileInputStream = passportService.getInputStream(PassportService.EF_DG11);
                this.dg11Bytes = readStream(cardFileInputStream);
                byteArrayInputStream = new ByteArrayInputStream(this.dg11Bytes);
                this.dg11File = new DG11File(byteArrayInputStream);
            } catch (Exception dg11Exception) {
                Log.d(NFCBaseFragment.TAG, "DG11 not found : " + dg11Exception.toString());
                this.dg11File = null;
            }

            fragment.nfcFirstLevel();

            // DG2 is required, and its raw bytes are kept for the passive authentication hash.
            cardFileInputStream = passportService.getInputStream(PassportService.EF_DG2);
            this.dg2Bytes = readStream(cardFileInputStream);
            byteArrayInputStream = new ByteArrayInputStream(this.dg2Bytes);
            dg2File = new DG2File(byteArrayInputStream);

            fragment.nfcSecondLevel();

            // The SOD is parsed straight from the card stream; only its hashes, certificates and
            // signature are used later.
            cardFileInputStream = passportService.getInputStream(PassportService.EF_SOD);
            sodFile = new SODFile(cardFileInputStream);

            fragment.nfcThirdLevel();
            // Order matters here. An exception from active authentication propagates and ends the
            // read, while chip authentication logs and swallows its errors. Both run before
            // passive authentication, which reads their flags.
            doActiveAuthentication(passportService);
            doChipAuthentication(passportService);

            if (VSession.getInstance().isPassiveAuthenticationEnabled()) {
                doPassiveAuthentication();
            }

            fragment.nfcFourthLevel();

            // Face images from every FaceInfo are gathered, and only the first one is decoded.
            List<FaceImageInfo> allFaceImageInfos = new ArrayList<>();
            List<FaceInfo> faceInfos = dg2File.getFaceInfos();

            for (FaceInfo faceInfo : faceInfos) {
                allFaceImageInfos.addAll(faceInfo.getFaceImageInfos());
            }

            if (!allFaceImageInfos.isEmpty()) {
                FaceImageInfo faceImageInfo = allFaceImageInfos.iterator().next();
                int imageLength = faceImageInfo.getImageLength();

                DataInputStream dataInputStream = new DataInputStream(faceImageInfo.getImageInputStream());
                byte[] buffer = new byte[imageLength];
                // readFully throws EOFException if the stream is shorter than the declared length,
                // which sends the read down the failure path.
                dataInputStream.readFully(buffer, 0, imageLength);

                if (faceImageInfo.getMimeType().equals(NFCBaseFragment.JPEG2000_MIME_TYPE)) {
                    // The decoder's native library is loaded only when a JPEG 2000 face needs it.
                    if (fragment.jpeg2000Decoder == null) fragment.jpeg2000Decoder = new Jpeg2000Decoder();
                    faceBitmap = fragment.jpeg2000Decoder.decode(buffer);
                } else {
                    // BitmapFactory returns null for data it cannot decode, leaving faceBitmap
                    // null.
                    faceBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(buffer, 0, imageLength));
                }
            }
            // requireActivity throws when the fragment is no longer attached; then the timer is
            // not stopped here and the exception is returned.
            fragment.requireActivity();
            // The timer is stopped only on the success path.
            fragment.sessionTimeout.stopTimer();
            cardService.close();
            passportService.close();

        } catch (Exception e) {
            // Each service is closed if it was created. The exception is returned instead of
            // thrown, so the caller tells success (null) from failure by the return value.
            if (cardService != null) {
                cardService.close();
            }

            if (passportService != null) {
                passportService.close();
            }

            Log.d(NFCBaseFragment.TAG, e.toString());
            return e;
        }

        return null;
    }

    /**
     * Active authentication: when DG15 cannot be opened, the chip is treated as not supporting it
     * and the method returns with activeAuthDone still false. Otherwise it sends an 8-byte random
     * challenge and stores the response, public key and challenge Base64-encoded on the chip
     * record. Any error after DG15 was opened is logged and rethrown to call().
     */
    public final void doActiveAuthentication(PassportService passportService) throws IOException, CardServiceException {
        CardFileInputStream cardFileInputStream;
        try {
            cardFileInputStream = passportService.getInputStream(PassportService.EF_DG15);
        } catch (Exception e) {
            Log.d(NFCBaseFragment.TAG, "Active Authentication not supported");
            return;
        }

        try {
            this.dg15Bytes = readStream(cardFileInputStream);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.dg15Bytes);
            DG15File dg15File = new DG15File(byteArrayInputStream);

            PublicKey publicKey = dg15File.getPublicKey();

            SecureRandom random = new SecureRandom();
            byte[] challenge = new byte[8];

            random.nextBytes(challenge);
            // Passes a null digest algorithm with SHA256withRSA as the signature algorithm;
            // activeAuthDone is set once doAA returns without throwing.
            AAResult result = passportService.doAA(publicKey, null, "SHA256withRSA", challenge);
            this.activeAuthDone = true;
            fragment.customerChip.setActiveAuthSucceeded(true);
            fragment.customerChip.setResponse(Base64.encodeToString(result.getResponse(), Base64.DEFAULT));
            fragment.customerChip.setPublicKey(Base64.encodeToString(result.getPublicKey().getEncoded(), Base64.DEFAULT));
            fragment.customerChip.setChallenge(Base64.encodeToString(challenge, Base64.DEFAULT));

        } catch (Exception e) {
            Log.w(NFCBaseFragment.TAG, e);
            throw e;
        }
    }

    /**
     * Chip authentication from DG14: a DG14 that cannot be opened means the protocol is not
     * supported, and any other error is logged and swallowed, leaving chipAuthDone false.
     */
    public final void doChipAuthentication(PassportService passportService) {
        try {
            CardFileInputStream cardFileInputStream;

            try {
                cardFileInputStream = passportService.getInputStream(PassportService.EF_DG14);
            } catch (Exception e) {
                Log.d(NFCBaseFragment.TAG, "Chip Authentication not supported");
                return;
            }

            this.dg14Bytes = readStream(cardFileInputStream);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.dg14Bytes);
            DG14File dg14File = new DG14File(byteArrayInputStream);

            String oid = null;
            String publicKeyOid = null;
            BigInteger keyId = null;
            PublicKey chipPublicKey = null;

            // When DG14 has several entries of one kind, the last one wins.
            for (SecurityInfo securityInfo : dg14File.getSecurityInfos()) {
                if (securityInfo instanceof ChipAuthenticationInfo) {
                    oid = securityInfo.getObjectIdentifier();
                }
                if (securityInfo instanceof ChipAuthenticationPublicKeyInfo) {
                    ChipAuthenticationPublicKeyInfo chipAuthenticationPublicKeyInfo = (ChipAuthenticationPublicKeyInfo) securityInfo;
                    Log.d(NFCBaseFragment.TAG, chipAuthenticationPublicKeyInfo.toString());
                    keyId = chipAuthenticationPublicKeyInfo.getKeyId();
                    chipPublicKey = chipAuthenticationPublicKeyInfo.getSubjectPublicKey();
                    publicKeyOid = chipAuthenticationPublicKeyInfo.getObjectIdentifier();
                }
            }

            // Derive the CA protocol from the public key algorithm when DG14 has no ChipAuthenticationInfo
            if (oid == null) {
                // An ECDH public key maps to the ECDH 3DES protocol and a DH key to the DH one;
                // any other key leaves oid null.
                if (Objects.equals(publicKeyOid, ChipAuthenticationPublicKeyInfo.ID_PK_ECDH)) {
                    oid = ChipAuthenticationPublicKeyInfo.ID_CA_ECDH_3DES_CBC_CBC;
                } else if (Objects.equals(publicKeyOid, ChipAuthenticationPublicKeyInfo.ID_PK_DH)) {
                    oid = ChipAuthenticationPublicKeyInfo.ID_CA_DH_3DES_CBC_CBC;
                }
            }

            // keyId stays null when DG14 provides none.
            EACCAResult eacResult = passportService.doEACCA(keyId, oid, publicKeyOid, chipPublicKey);

            this.chipAuthDone = true;
            fragment.customerChip.setChipAuthSucceeded(true);
            // When both protocols succeed, these writes replace the response, public key and
            // challenge that active authentication stored. Here the public key field holds the
            // protocol OID and the challenge holds the result's text.
            fragment.customerChip.setResponse(Base64.encodeToString(eacResult.getKeyHash(), Base64.DEFAULT));
            fragment.customerChip.setPublicKey(oid);
            fragment.customerChip.setChallenge(eacResult.toString());

        } catch (Exception e) {
            Log.w(NFCBaseFragment.TAG, e);
        }
    }

    /**
     * Passive authentication: compares the data group hashes with the SOD, checks the SOD
     * signature and then validates the document signer against the bundled CSCA master list. The
     * data is marked validated and the chain checked only when every hash and the signature pass;
     * if a hash or the signature fails, nothing is written to the chip record.
     */
    public final void doPassiveAuthentication() {
        Provider[] providers = null;
        try {
            // addProvider leaves an already installed Bouncy Castle in place.
            Security.addProvider(new BouncyCastleProvider());
            MessageDigest digest = MessageDigest.getInstance(sodFile.getDigestAlgorithm());
            Map<Integer, byte[]> dataHashes = sodFile.getDataGroupHashes();

            byte[] dg14Hash = new byte[0];
            if (this.chipAuthDone) {
                dg14Hash = digest.digest(this.dg14Bytes);
            }

            byte[] dg15Hash = new byte[0];
            if (this.activeAuthDone) {
                dg15Hash = digest.digest(this.dg15Bytes);
            }

            byte[] dg1Hash = digest.digest(this.dg1Bytes);
            byte[] dg2Hash = digest.digest(this.dg2Bytes);

            // A data group missing from the SOD yields null from the map, which never equals a
            // computed hash, so its check fails.
            boolean dg1HashMatches = Arrays.equals(dg1Hash, dataHashes.get(1));
            boolean dg2HashMatches = Arrays.equals(dg2Hash, dataHashes.get(2));
            // DG11, DG14 and DG15 default to passing and are checked only when DG11 was read or
            // the matching authentication succeeded.
            boolean dg11HashMatches = true;

            if (this.dg11File != null) {
                byte[] dg11Hash = digest.digest(this.dg11Bytes);
                dg11HashMatches = Arrays.equals(dg11Hash, dataHashes.get(11));
            }

            boolean dg14HashMatches = true;
            if (this.chipAuthDone && !Arrays.equals(dg14Hash, dataHashes.get(14))) {
                dg14HashMatches = false;
            }

            boolean dg15HashMatches = true;
            if (activeAuthDone && !Arrays.equals(dg15Hash, dataHashes.get(15))) {
                dg15HashMatches = false;
            }

            boolean sodSignatureValid = verifySodSignature(sodFile.getDocSigningCertificate());

            Log.d(NFCBaseFragment.TAG, "Hash : " + dg1HashMatches + dg2HashMatches + dg11HashMatches + dg14HashMatches + dg15HashMatches + " Signature : " + sodSignatureValid);
            if (sodSignatureValid && dg1HashMatches && dg2HashMatches && dg11HashMatches && dg14HashMatches && dg15HashMatches) {
                Log.d(NFCBaseFragment.TAG, "Data hashes equal");
                fragment.customerChip.setDataValidated(true);

                AssetManager assetManager = fragment.requireActivity().getAssets();

                // Load the CSCA master list from the assets into a trust store
                ASN1InputStream asn1InputStream = new ASN1InputStream(assetManager.open("masterListAll"));
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                int certAlias = 0;
                ASN1Primitive p;
                // Each top-level object must be a two-element sequence whose second element is a
                // set of certificates; any other shape throws and ends passive authentication in
                // the catch below.
                while ((p = asn1InputStream.readObject()) != null) {
                    ASN1Sequence asn1 = ASN1Sequence.getInstance(p);
                    if (asn1 == null || asn1.size() == 0) {
                        throw new IllegalArgumentException("null or empty sequence passed.");
                    }
                    if (asn1.size() != 2) {
                        throw new IllegalArgumentException("Incorrect sequence size: " + asn1.size());
                    }
                    ASN1Set certSet = ASN1Set.getInstance(asn1.getObjectAt(1));

                    for (int i = 0; i < certSet.size(); i++) {
                        Certificate certificate = Certificate.getInstance(certSet.getObjectAt(i));
                        byte[] encodedCert = certificate.getEncoded();

                        java.security.cert.Certificate jcaCert = certificateFactory.generateCertificate(new ByteArrayInputStream(encodedCert));
                        // Aliases come from a running counter across all sequences, e.g. "0", "1",
                        // "2", so no entry overwrites another.
                        keyStore.setCertificateEntry(String.valueOf(certAlias++), jcaCert);
                    }
                }
                asn1InputStream.close();

                List<X509Certificate> docSigningCertificates = sodFile.getDocSigningCertificates();

                // Validate the document signer chain with Bouncy Castle as the first provider; the providers are restored after
                providers = Security.getProviders();
                Security.removeProvider("BC");
                Security.removeProvider("AndroidOpenSSL");
                Security.removeProvider("GmsCore_OpenSSL");
                Security.insertProviderAt(new BouncyCastleProvider(), 0);

                CertPath path = certificateFactory.generateCertPath(docSigningCertificates);
                PKIXParameters parameters = new PKIXParameters(keyStore);
                // Revocation is not checked, so no CRL or OCSP lookup takes place.
                parameters.setRevocationEnabled(false);

                CertPathValidator certPathValidator = CertPathValidator.getInstance(CertPathValidator.getDefaultType());
                // validate throws CertPathValidatorException when the chain does not reach a
                // master list certificate or another check fails; otherwise control falls through
                // to record success.
                certPathValidator.validate(path, parameters);
                Log.d(NFCBaseFragment.TAG, "==== TRUSTED ==== ");
                fragment.customerChip.setPassiveAuthSucceeded(true);
                restoreProviders(providers);
            }
        } catch (Exception e) {

            // providers is non-null only once the provider swap has begun, so the originals are
            // put back only in that case.
            if (providers != null) {
                restoreProviders(providers);
            }
            if (e instanceof CertPathValidatorException) {

                // Only these two messages set the outcome: no chain to a trust anchor records
                // failure, while a failed timestamp check still records success. Other errors
                // leave the flag unchanged.
                if (e.getLocalizedMessage() != null && e.getLocalizedMessage().contains("Path does not chain with any of the trust anchors")) {
                    Log.d(NFCBaseFragment.TAG, "Certificate not chain with trust anchors");
                    fragment.customerChip.setPassiveAuthSucceeded(false);
                }

                if (e.getLocalizedMessage() != null && e.getLocalizedMessage().contains("timestamp check failed")) {
                    Log.d(NFCBaseFragment.TAG, "Certificate is expired");
                    fragment.customerChip.setPassiveAuthSucceeded(true);
                }

            }
            Log.w(NFCBaseFragment.TAG, e);
        }
    }

    /** Puts back the providers as they were: the Bouncy Castle put in for the validation out, the removed ones in their places. */
    private static void restoreProviders(Provider[] providers) {
        Security.removeProvider("BC");
        for (int i = 0; i < providers.length; i++) {
            if (Security.getProvider(providers[i].getName()) == null) {
                // Provider positions are 1-based, so the provider at index i goes back to position
                // i + 1; a provider that is still installed keeps its current place.
                Security.insertProviderAt(providers[i], i + 1);
            }
        }
    }

    /**
     * Verifies the SOD signature over its eContent with the document signer certificate, returning
     * false when there is none. In the PSS branch the salt length equals the digest length, e.g.
     * 32 bytes for SHA-256, with MGF1 over the same digest and trailer field 1. Other algorithm
     * names go straight to Bouncy Castle, and errors propagate to the caller's catch.
     */
    private boolean verifySodSignature(X509Certificate docSigningCertificate) throws GeneralSecurityException {
        if (docSigningCertificate == null) {
            return false;
        }
        String signatureAlgorithm = sodFile.getDigestEncryptionAlgorithm();
        Signature signature;
        if ("SSAwithRSA/PSS".equals(signatureAlgorithm)) {
            String digestAlgorithm = sodFile.getSignerInfoDigestAlgorithm();
            int saltLength = MessageDigest.getInstance(digestAlgorithm).getDigestLength();
            signature = Signature.getInstance("RSASSA-PSS", new BouncyCastleProvider());
            signature.setParameter(new PSSParameterSpec(digestAlgorithm, "MGF1", new MGF1ParameterSpec(digestAlgorithm), saltLength, 1));
        } else {
            signature = Signature.getInstance(signatureAlgorithm, new BouncyCastleProvider());
        }
        signature.initVerify(docSigningCertificate);
        signature.update(sodFile.getEContent());
        return signature.verify(sodFile.getEncryptedDigest());
    }
}
