// Stand-in for the AI server's side of its encryption scheme (the SDK's EncryptionInterceptor and CryptoManager):
// the server's RSA key pair, whose public half login hands out as PEM; requests {k_data, i_data, e_data} are opened
// by unwrapping the client's AES-256 key with RSA-OAEP (SHA-256) and decrypting AES-CBC; answers are sealed with that
// same key as {i_data, e_data, algorithm} in AES-CBC or AES-GCM (with tag).
package standin.ai;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

final class AiCrypto {
    private final KeyPair keyPair;
    private final SecureRandom random = new SecureRandom();

    AiCrypto() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    String publicKeyPem() {
        String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(keyPair.getPublic().getEncoded());
        return "-----BEGIN PUBLIC KEY-----\n" + body + "\n-----END PUBLIC KEY-----\n";
    }

    /** An opened request: its plain text and the client's AES key for the answer. */
    static final class Opened {
        final String plain;
        final byte[] aesKey;

        Opened(String plain, byte[] aesKey) {
            this.plain = plain;
            this.aesKey = aesKey;
        }
    }

    Opened open(Map<String, Object> wrapper) throws GeneralSecurityException {
        byte[] aesKey = unwrap(decode(wrapper.get("k_data")));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(decode(wrapper.get("i_data"))));
        return new Opened(new String(aes.doFinal(decode(wrapper.get("e_data"))), StandardCharsets.UTF_8), aesKey);
    }

    /** RSA-OAEP with SHA-256 (MGF1 with SHA-256, as Android's providers do it). */
    private byte[] unwrap(byte[] wrapped) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        return rsa.doFinal(wrapped);
    }

    Map<String, Object> seal(String json, byte[] aesKey, boolean gcm) throws GeneralSecurityException {
        Map<String, Object> sealed = new LinkedHashMap<>();
        byte[] iv = new byte[gcm ? 12 : 16];
        random.nextBytes(iv);
        Cipher aes = Cipher.getInstance(gcm ? "AES/GCM/NoPadding" : "AES/CBC/PKCS5Padding");
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        if (gcm) {
            aes.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        } else {
            aes.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        }
        byte[] sealedData = aes.doFinal(json.getBytes(StandardCharsets.UTF_8));
        sealed.put("i_data", Base64.getEncoder().encodeToString(iv));
        // e_data keeps the GCM tag at its end (the form Java's ciphers read); tag repeats it on its own.
        sealed.put("e_data", Base64.getEncoder().encodeToString(sealedData));
        sealed.put("algorithm", gcm ? "AES-GCM" : "AES-CBC");
        if (gcm) {
            sealed.put("tag", Base64.getEncoder().encodeToString(Arrays.copyOfRange(sealedData, sealedData.length - 16, sealedData.length)));
        }
        return sealed;
    }

    static byte[] decode(Object base64) {
        return Base64.getMimeDecoder().decode(String.valueOf(base64));
    }
}
