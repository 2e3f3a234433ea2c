// Stand-in for an ID card's chip (an eMRTD answering ISO 7816-4 commands over ISO-DEP), the device that the app's
// NFC reader (PassportReader over jmrtd) talks to. Its files are made with jmrtd's own classes from the card's data a
// run gives it: EF.COM, DG1 (the MRZ), DG2 (a JPEG face) and EF.SOD (the data groups' SHA-256 hashes, signed with a
// document-signer key and self-signed certificate it makes). It answers SELECT of the ICAO applet, then BAC (GET
// CHALLENGE, MUTUAL AUTHENTICATE with the 3DES keys derived from the document number, birth and expiry dates), then,
// under 3DES secure messaging (send sequence counter, DO87/DO97/DO99/DO8E, retail MAC), SELECT FILE and READ BINARY by
// file id or short file identifier. A wrong key fails the authentication (6300); a file it lacks answers 6A82.
package standin.chip;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;
import javax.security.auth.x500.X500Principal;

import net.sf.scuba.smartcards.CommandAPDU;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.jmrtd.Util;
import org.jmrtd.lds.LDSFile;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.jmrtd.protocol.BACProtocol;

public final class IdCardChip {
    private static final byte[] ICAO_APPLET = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};
    private static final int OK = 0x9000, AUTHENTICATION_FAILED = 0x6300, WRONG_LENGTH = 0x6700,
            SECURITY_NOT_SATISFIED = 0x6982, SM_OBJECTS_INCORRECT = 0x6988, NO_CURRENT_EF = 0x6986,
            WRONG_PARAMETERS = 0x6B00, FILE_NOT_FOUND = 0x6A82, INS_NOT_SUPPORTED = 0x6D00;
    private static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[8]);

    private final Map<Short, byte[]> files = new HashMap<>();
    private final SecretKey kEnc, kMac;
    private final SecureRandom random = new SecureRandom();
    private byte[] challenge;
    /** The session keys of secure messaging; null before BAC and after a plain command. */
    private SecretKey ksEnc, ksMac;
    private long ssc;
    private short selected;

    /** The chip of the card with this MRZ and this face picture (a JPEG). */
    public IdCardChip(MRZInfo mrz, byte[] faceJpeg) throws GeneralSecurityException, IOException {
        byte[] keySeed = new BACKey(mrz.getDocumentNumber(), mrz.getDateOfBirth(), mrz.getDateOfExpiry()).getKey();
        kEnc = Util.deriveKey(keySeed, Util.ENC_MODE);
        kMac = Util.deriveKey(keySeed, Util.MAC_MODE);

        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(faceJpeg));
        FaceImageInfo face = new FaceImageInfo(mrz.getGender(), FaceImageInfo.EyeColor.UNSPECIFIED, 0,
                FaceImageInfo.HAIR_COLOR_UNSPECIFIED, FaceImageInfo.EXPRESSION_UNSPECIFIED, new int[3], new int[3],
                FaceImageInfo.FACE_IMAGE_TYPE_FULL_FRONTAL, FaceImageInfo.IMAGE_COLOR_SPACE_RGB24,
                FaceImageInfo.SOURCE_TYPE_STATIC_PHOTO_DIGITAL_CAM, 0, 0, null, picture.getWidth(), picture.getHeight(),
                new ByteArrayInputStream(faceJpeg), faceJpeg.length, FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        byte[] dg1 = new DG1File(mrz).getEncoded();
        byte[] dg2 = new DG2File(List.of(new FaceInfo(List.of(face)))).getEncoded();
        files.put(PassportService.EF_COM, new COMFile("1.7", "4.0.0", new int[]{LDSFile.EF_DG1_TAG, LDSFile.EF_DG2_TAG}).getEncoded());
        files.put(PassportService.EF_DG1, dg1);
        files.put(PassportService.EF_DG2, dg2);

        // The document signer: its key and certificate, and the signed hashes of the data groups.
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair signer = generator.generateKeyPair();
        X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
        certificate.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
        certificate.setIssuerDN(new X500Principal("CN=Document Signer, C=" + mrz.getIssuingState()));
        certificate.setSubjectDN(new X500Principal("CN=Document Signer, C=" + mrz.getIssuingState()));
        certificate.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
        certificate.setNotAfter(new Date(System.currentTimeMillis() + 365 * 86_400_000L));
        certificate.setPublicKey(signer.getPublic());
        certificate.setSignatureAlgorithm("SHA256withRSA");
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        Map<Integer, byte[]> hashes = new HashMap<>();
        hashes.put(1, sha256.digest(dg1));
        hashes.put(2, sha256.digest(dg2));
        files.put(PassportService.EF_SOD, new SODFile("SHA-256", "SHA256withRSA", hashes, signer.getPrivate(),
                certificate.generate(signer.getPrivate(), "BC")).getEncoded());
    }

    /** One command APDU from the reader, and the chip's response APDU. */
    public synchronized byte[] transceive(byte[] apdu) {
        CommandAPDU command = new CommandAPDU(apdu);
        try {
            if ((command.getCLA() & 0x0C) == 0x0C) {
                return ksEnc == null ? status(SM_OBJECTS_INCORRECT) : secured(command);
            }
            // A plain command ends secure messaging.
            ksEnc = null;
            ksMac = null;
            return plain(command);
        } catch (GeneralSecurityException e) {
            ksEnc = null;
            ksMac = null;
            return status(SM_OBJECTS_INCORRECT);
        }
    }

    private byte[] plain(CommandAPDU command) throws GeneralSecurityException {
        switch (command.getINS()) {
            case 0xA4:
                if (command.getP1() == 0x04) {
                    return status(Arrays.equals(command.getData(), ICAO_APPLET) ? OK : FILE_NOT_FOUND);
                }
                return status(SECURITY_NOT_SATISFIED);
            case 0x84:
                challenge = new byte[8];
                random.nextBytes(challenge);
                return response(challenge, OK);
            case 0x82:
                return mutualAuthenticate(command.getData());
            case 0xB0:
                return status(SECURITY_NOT_SATISFIED);
            default:
                return status(INS_NOT_SUPPORTED);
        }
    }

    /** BAC's second step: the reader's cryptogram checked with the card's keys, the chip's half of the session key sent back. */
    private byte[] mutualAuthenticate(byte[] data) throws GeneralSecurityException {
        byte[] rndIcc = challenge;
        challenge = null;
        if (rndIcc == null || data.length != 40) {
            return status(WRONG_LENGTH);
        }
        byte[] eIfd = Arrays.copyOf(data, 32);
        if (!Arrays.equals(mac(kMac, Util.pad(eIfd, 8)), Arrays.copyOfRange(data, 32, 40))) {
            return status(AUTHENTICATION_FAILED);
        }
        byte[] s = cipher(Cipher.DECRYPT_MODE, kEnc).doFinal(eIfd);
        byte[] rndIfd = Arrays.copyOf(s, 8);
        if (!Arrays.equals(Arrays.copyOfRange(s, 8, 16), rndIcc)) {
            return status(AUTHENTICATION_FAILED);
        }
        byte[] kIcc = new byte[16];
        random.nextBytes(kIcc);
        byte[] keySeed = new byte[16];
        for (int i = 0; i < 16; i++) {
            keySeed[i] = (byte) (s[16 + i] ^ kIcc[i]);
        }
        ksEnc = Util.deriveKey(keySeed, Util.ENC_MODE);
        ksMac = Util.deriveKey(keySeed, Util.MAC_MODE);
        ssc = BACProtocol.computeSendSequenceCounter(rndIcc, rndIfd);

        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.writeBytes(rndIcc);
        r.writeBytes(rndIfd);
        r.writeBytes(kIcc);
        byte[] eIcc = cipher(Cipher.ENCRYPT_MODE, kEnc).doFinal(r.toByteArray());
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        answer.writeBytes(eIcc);
        answer.writeBytes(mac(kMac, Util.pad(eIcc, 8)));
        return response(answer.toByteArray(), OK);
    }

    /** A command under secure messaging: its MAC checked, its data decrypted, its answer encrypted and MACed. */
    private byte[] secured(CommandAPDU command) throws GeneralSecurityException {
        ssc++;
        byte[] body = command.getData();
        byte[] do87 = new byte[0], do97 = new byte[0], data = new byte[0], cc = null;
        int le = 0;
        for (int i = 0; i < body.length; ) {
            int tag = body[i] & 0xFF, start = i;
            int length = body[i + 1] & 0xFF, valueAt = i + 2;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int k = 0; k < count; k++) length = length << 8 | body[valueAt++] & 0xFF;
            }
            i = valueAt + length;
            byte[] object = Arrays.copyOfRange(body, start, i);
            if (tag == 0x87) {
                do87 = object;
                data = Util.unpad(cipher(Cipher.DECRYPT_MODE, ksEnc).doFinal(Arrays.copyOfRange(body, valueAt + 1, i)));
            } else if (tag == 0x97) {
                do97 = object;
                le = length == 0 ? 0 : body[valueAt] & 0xFF;
                if (le == 0) le = 256;
            } else if (tag == 0x8E) {
                cc = Arrays.copyOfRange(body, valueAt, i);
            }
        }
        ByteArrayOutputStream macInput = new ByteArrayOutputStream();
        macInput.writeBytes(counter());
        macInput.writeBytes(Util.pad(Arrays.copyOf(command.getBytes(), 4), 8));
        macInput.writeBytes(do87);
        macInput.writeBytes(do97);
        if (cc == null || !Arrays.equals(cc, mac(ksMac, Util.pad(macInput.toByteArray(), 8)))) {
            ksEnc = null;
            ksMac = null;
            return status(SM_OBJECTS_INCORRECT);
        }

        byte[] answer = file(command.getINS(), command.getP1(), command.getP2(), data, le);
        ssc++;
        int sw = (answer[answer.length - 2] & 0xFF) << 8 | answer[answer.length - 1] & 0xFF;
        ByteArrayOutputStream protectedAnswer = new ByteArrayOutputStream();
        if (answer.length > 2) {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, ksEnc).doFinal(Util.pad(Arrays.copyOf(answer, answer.length - 2), 8));
            protectedAnswer.write(0x87);
            protectedAnswer.writeBytes(length(encrypted.length + 1));
            protectedAnswer.write(0x01);
            protectedAnswer.writeBytes(encrypted);
        }
        protectedAnswer.writeBytes(new byte[]{(byte) 0x99, 0x02, (byte) (sw >> 8), (byte) sw});
        ByteArrayOutputStream answerMacInput = new ByteArrayOutputStream();
        answerMacInput.writeBytes(counter());
        answerMacInput.writeBytes(Util.pad(protectedAnswer.toByteArray(), 8));
        protectedAnswer.writeBytes(new byte[]{(byte) 0x8E, 0x08});
        protectedAnswer.writeBytes(mac(ksMac, answerMacInput.toByteArray()));
        return response(protectedAnswer.toByteArray(), sw);
    }

    /** SELECT FILE (by file id) and READ BINARY (of the selected file, or by short file identifier). */
    private byte[] file(int ins, int p1, int p2, byte[] data, int le) {
        if (ins == 0xA4 && p1 == 0x02 && data.length == 2) {
            short fid = (short) ((data[0] & 0xFF) << 8 | data[1] & 0xFF);
            if (!files.containsKey(fid)) return status(FILE_NOT_FOUND);
            selected = fid;
            return status(OK);
        }
        if (ins != 0xB0) {
            return status(INS_NOT_SUPPORTED);
        }
        int offset = p1 << 8 | p2;
        if ((p1 & 0x80) != 0) {
            // The data groups' and EF.COM/EF.SOD's short file identifiers are the low byte of their file ids.
            short fid = (short) (0x0100 | p1 & 0x1F);
            if (!files.containsKey(fid)) return status(FILE_NOT_FOUND);
            selected = fid;
            offset = p2;
        }
        byte[] content = files.get(selected);
        if (content == null) return status(NO_CURRENT_EF);
        if (offset > content.length) return status(WRONG_PARAMETERS);
        return response(Arrays.copyOfRange(content, offset, Math.min(content.length, offset + le)), OK);
    }

    private byte[] counter() {
        return ByteBuffer.allocate(8).putLong(ssc).array();
    }

    private static Cipher cipher(int mode, SecretKey key) throws GeneralSecurityException {
        Cipher cipher = Util.getCipher("DESede/CBC/NoPadding");
        cipher.init(mode, key, ZERO_IV);
        return cipher;
    }

    private static byte[] mac(SecretKey key, byte[] data) throws GeneralSecurityException {
        Mac mac = Util.getMac("ISO9797Alg3Mac", key);
        return Arrays.copyOf(mac.doFinal(data), 8);
    }

    private static byte[] length(int length) {
        return length < 0x80 ? new byte[]{(byte) length}
                : length < 0x100 ? new byte[]{(byte) 0x81, (byte) length} : new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) length};
    }

    private static byte[] status(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] response(byte[] data, int sw) {
        byte[] apdu = Arrays.copyOf(data, data.length + 2);
        apdu[data.length] = (byte) (sw >> 8);
        apdu[data.length + 1] = (byte) sw;
        return apdu;
    }
}
