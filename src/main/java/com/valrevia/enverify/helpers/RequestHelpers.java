/*
 * Signs service requests and runs a hybrid RSA/AES key exchange with the server.
 * generateTempPublicKey creates an RSA pair whose private half decrypts the server's key payload
 * in decryptServerPublicKey. That decrypted server key is then used by encryptContent to wrap a
 * fresh AES key for each payload. generateClientPublicKey keeps a second private key that
 * signMessage and decryptSetting depend on. All key state is static and shared by the singleton
 * and the static methods. Each dependent method returns "" until its key has been set up, and
 * regenerating a key replaces the previous one.
 */
package com.valrevia.enverify.helpers;

import android.util.Base64;
import android.util.Log;

import com.valrevia.enverify.security.SecurityUtils;

import io.swagger.client.JSON;
import io.swagger.client.model.MessageSignature;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

public class RequestHelpers {
    /**
     * Created lazily in getInstance; the class has no instance fields, so the instance only gives
     * access to the non-static methods.
     */
    private static RequestHelpers instance = null;

    /**
     * PKCS#8 bytes of the temporary private key; null until generateTempPublicKey runs, and
     * decryptServerPublicKey returns "" while it is null.
     */
    private static byte[] tempPrivateKey;
    /**
     * Set by generateClientPublicKey; both signMessage and decryptSetting return "" while it is
     * null.
     */
    private static PrivateKey clientPrivateKey;
    /**
     * Server public key bytes in X.509 form, as encryptContent parses them; set only by a
     * successful decryptServerPublicKey.
     */
    private static byte[] decryptedServerKey;

    public static RequestHelpers getInstance() {
        if (instance == null) {
            instance = new RequestHelpers();
        }

        return instance;
    }

    public String getNonce() {
        String nonce = UUID.randomUUID().toString();
        // A random UUID such as 8-4-4-4-12 hex groups, with its hex letters uppercased, so every
        // nonce is 36 characters.
        return nonce.toUpperCase();
    }


    /**
     * Generates a message signature for a given request body.
     * The body is serialized to JSON, its bytes are sorted and hex-encoded,
     * then hashed with SHA-256 together with the nonce and the API secret.
     *
     * @param <T> The type of the request body.
     * @param requestBody The request body to sign.
     * @param nonce Nullable parameter to override the default, random nonce.
     * @return The hash, or an empty string if the body could not be encoded.
     */
    public <T> String getMessageSignature(T requestBody, String nonce) {
        String json = new JSON().serialize(requestBody);
        // Backslashes are stripped after minifying, so an escaped "\/" in the JSON contributes the
        // same bytes as "/".
        json = SecurityUtils.minify(json).replace("\\","");

        if (nonce == null) {
            nonce = getNonce();
        }

        int[] source = null;
        try {
            byte[] bytes = json.getBytes("UTF-8");
            source = new int[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Masking makes each byte unsigned (0..255), so a non-ASCII UTF-8 byte such as -61
                // becomes 195 and sorts after ASCII bytes.
                source[i] = bytes[i] & 0xff;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (source == null) {
            // Reached only when the UTF-8 charset lookup fails, which leaves source null.
            return "";
        }
        // Sorting discards byte order, so only which bytes occur and how often matters; bodies
        // "ab" and "ba" give the same hash input.
        Arrays.sort(source);
        String sourceHashHex = SecurityUtils.bytesToHex(source).toUpperCase();
        // The three parts are joined with no separator.
        String hashable = String.format("%s%s%s", sourceHashHex, nonce, SecurityUtils.getApiSecret());
        return SecurityUtils.getSha256(hashable.replace("\\",""));
    }

    public MessageSignature getMessageSignatureModel(String requestBody) {

        String nonce = getNonce();
        // The current instant is expressed at UTC offset zero.
        OffsetDateTime time = dateToOffset(Calendar.getInstance().getTime());

        return getMessageSignatureModel(requestBody, nonce, time);
    }

    public MessageSignature getMessageSignatureModel(String requestBody, String nonce, OffsetDateTime time) {
        // The hash field carries the RSA signature from signMessage, not the SHA-256 value from
        // getMessageSignature, and is "" when no client key has been generated.
        String hash = signMessage(requestBody, nonce);
        Log.i("ServiceCall","hash "+ hash);

        return new MessageSignature()
                .hash(hash)
                .nonce(nonce)
                .time(time);
    }

    /**
     * Fields are read from a UTC calendar, so the result denotes the same instant as date at
     * millisecond precision; for example, 999 ms becomes 999,000,000 ns.
     */
    public static OffsetDateTime dateToOffset(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return OffsetDateTime.of(
                calendar.get(Calendar.YEAR),
                // Calendar months are 0-based, ISO 8601 months are 1-based.
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),

                // 24-hour clock value, as OffsetDateTime expects.
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                // OffsetDateTime takes nanoseconds.
                calendar.get(Calendar.MILLISECOND) * 1_000_000,

                ZoneOffset.UTC
        );
    }

    public static String generateTempPublicKey() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit modulus makes each RSA block 256 bytes, which matches the 256-byte
            // wrapped-key slice that decryptServerPublicKey reads.
            keyPairGenerator.initialize(2048);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            byte[] publicKey = keyPair.getPublic().getEncoded();
            tempPrivateKey = keyPair.getPrivate().getEncoded();

            // Base64.DEFAULT inserts line breaks every 76 characters and ends the output with a
            // newline.
            return Base64.encodeToString(publicKey, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns raw X.509 bytes rather than Base64. Each call replaces clientPrivateKey, so signing
     * and setting decryption work only with the pair from the most recent call.
     */
    public static byte[] generateClientPublicKey() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(2048);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            byte[] publicKey = keyPair.getPublic().getEncoded();
            clientPrivateKey = keyPair.getPrivate();
            Log.i("ServiceCall","clientPrivateKey generated");

            return publicKey;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    //    Server key payload: RSA-wrapped AES key (256 bytes) + IV (16 bytes) + AES-encrypted key, unwrapped with tempPrivateKey
    public static String decryptServerPublicKey(String encryptedServerKey){
        try {
            byte[] privateKey = tempPrivateKey;
            // Returns "" if generateTempPublicKey has not been called yet.
            if (privateKey == null) {
                return "";
            }

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey key = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKey));

            // Convert the encoded string to a byte array
            byte[] cipherTextArray = Base64.decode(encryptedServerKey, Base64.DEFAULT);

            // RSA cipher with OAEP padding for the wrapped AES key only,
            // since the wrapped key, IV and the rest of the ciphertext are separate
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");

            // Initialize the Cipher object as a decryption Cipher using the private key
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Decrypt wrapped AES key
            byte[] wrappedAesKey = Arrays.copyOfRange(cipherTextArray, 0, 256);
            // copyOfRange pads an input shorter than 256 bytes with zeros, and the RSA decrypt
            // then fails, which surfaces as a RuntimeException below.
            byte[] aesKey = cipher.doFinal(wrappedAesKey);

            // Extract IV
            byte[] iv = Arrays.copyOfRange(cipherTextArray, wrappedAesKey.length, wrappedAesKey.length + 16);

            // Decrypt remaining of ciphertext
            Cipher cipherAfterUnwrap = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipherAfterUnwrap.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            // The AES ciphertext starts at offset 272 (256 + 16); for example, a 560-byte payload
            // leaves 288 bytes to decrypt. The result is kept for encryptContent.
            decryptedServerKey = cipherAfterUnwrap.doFinal(cipherTextArray, wrappedAesKey.length + iv.length, cipherTextArray.length - (wrappedAesKey.length + iv.length));

            // Return the decrypted plaintext
            return Base64.encodeToString(decryptedServerKey, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
            // Every checked crypto failure is rethrown unchecked, whereas signMessage turns its
            // failures into "".
            throw new RuntimeException(e);
        }
    }

    public static String signMessage(String requestBody, String nonceCode) {
        try {
            PrivateKey privateKey = clientPrivateKey;
            if (privateKey == null) {
                return "";
            }

            byte[] nonceBytes = nonceCode.getBytes(StandardCharsets.UTF_8);
            byte[] requestBytes = requestBody.getBytes(StandardCharsets.UTF_8);

            // The body bytes come first, followed directly by the nonce bytes; body "{}" with
            // nonce "AB" signs the bytes of "{}AB".
            byte[] dataToSign = new byte[requestBytes.length + nonceBytes.length];
            System.arraycopy(requestBytes, 0, dataToSign, 0, requestBytes.length);
            System.arraycopy(nonceBytes, 0, dataToSign, requestBytes.length, nonceBytes.length);

            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(dataToSign);

            byte[] signedBytes = signature.sign();
            // A 2048-bit key yields a 256-byte signature, which is Base64 encoded with line
            // breaks.
            return Base64.encodeToString(signedBytes, Base64.DEFAULT);
        } catch (SignatureException | InvalidKeyException | NoSuchAlgorithmException e) {
            Log.i("ServiceCall","Sign message exception: ", e);
            // A failure returns the same "" as a missing key, so callers cannot tell the two cases
            // apart.
            return "";
        }
    }

    public static String encryptContent(byte[] contentBytes) {
        try {
            if(decryptedServerKey == null){
                return "";
            }
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Bytes that are not a valid X.509 RSA key throw here, and the catch below rethrows
            // them as a RuntimeException.
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(decryptedServerKey));

            // Encrypt the content with a fresh AES-128 key in CBC mode
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            SecretKey aesKey = keyGenerator.generateKey();
            Cipher cipherAes128 = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is supplied, so the cipher generates a random one; it is read back with getIV
            // and sent inside the payload.
            cipherAes128.init(Cipher.ENCRYPT_MODE, aesKey);

            byte[] encryptedContentBytes = cipherAes128.doFinal(contentBytes);
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.WRAP_MODE, key);

            // Wrapping produces one RSA block, 256 bytes for a 2048-bit server key.
            byte[] wrappedAesKey = cipher.wrap(aesKey);

            byte[] iv = cipherAes128.getIV();

            // Uses the same layout decryptServerPublicKey reads: wrapped key, 16-byte IV, then
            // ciphertext. A 100-byte input pads to 112 bytes, giving 256 + 16 + 112 = 384 bytes.
            byte[] payload = new byte[wrappedAesKey.length + iv.length + encryptedContentBytes.length];
            System.arraycopy(wrappedAesKey, 0, payload, 0, wrappedAesKey.length);
            System.arraycopy(iv, 0, payload, wrappedAesKey.length, iv.length);
            System.arraycopy(encryptedContentBytes, 0, payload, wrappedAesKey.length + iv.length, encryptedContentBytes.length);
            return Base64.encodeToString(payload, Base64.DEFAULT);
        } catch (Exception e){
            Log.i("ServiceCall","ex: " + e.getMessage());
            // The error is logged and then rethrown, so callers never receive "" for a crypto
            // failure here, only when no server key is present.
            throw new RuntimeException(e);
        }
    }
    public static String decryptSetting(String setting) {
        try {
            PrivateKey privateKey = clientPrivateKey;
            if(privateKey == null) {
                return "";
            }

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Rebuilds the private key from its PKCS#8 encoding before it is used for decryption.
            PrivateKey key = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKey.getEncoded()));

                // Convert the encoded string to a byte array
                byte[] cipherTextArray = Base64.decode(setting, Base64.DEFAULT);

                // RSA cipher with OAEP padding for the wrapped AES key only,
                // since the wrapped key, IV and the rest of the ciphertext are separate
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");

                // Initialize the Cipher object as a decryption Cipher using the private key
                cipher.init(Cipher.DECRYPT_MODE, key);

                // Decrypt wrapped AES key
                byte[] wrappedAesKey = Arrays.copyOfRange(cipherTextArray, 0, 256);
                // Expects the same layout as the server key payload: a 256-byte RSA-wrapped AES
                // key, a 16-byte IV, then AES/CBC ciphertext.
                byte[] aesKey = cipher.doFinal(wrappedAesKey);

                // Extract IV
                byte[] iv = Arrays.copyOfRange(cipherTextArray, wrappedAesKey.length, wrappedAesKey.length + 16);

                // Decrypt remaining of ciphertext
                Cipher cipherAfterUnwrap = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipherAfterUnwrap.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
                // The decrypted bytes are read as UTF-8 text for the return value.
                byte[] decryptedSetting = cipherAfterUnwrap.doFinal(cipherTextArray, wrappedAesKey.length + iv.length, cipherTextArray.length - (wrappedAesKey.length + iv.length));

                // Return the decrypted plaintext
                return new String(decryptedSetting, StandardCharsets.UTF_8);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
            throw new RuntimeException(e);
        }
    }
}
