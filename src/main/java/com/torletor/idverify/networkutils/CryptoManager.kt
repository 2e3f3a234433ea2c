/*
 * Performs hybrid encryption of request text and decrypts replies with the same per-request AES
 * key. encryptWithPublicKey wraps a fresh AES-256 key with RSA-OAEP under a key from
 * loadPublicKeyFromPem, encrypts the text with AES-CBC, and returns base64 fields plus the raw
 * key. The caller keeps that key and later passes it to decryptServerResponse. All work lives in
 * the companion; constructing an instance only registers Bouncy Castle if no provider named BC
 * exists.
 */
package com.torletor.idverify.networkutils

import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.json.JSONObject

class CryptoManager {
    // Initialize Bouncy Castle as a security provider
    init {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(BouncyCastleProvider())
        }
    }

    companion object {
        const val TAG = "CryptoManager"
        /**
         * With 16-byte blocks, padding rounds the ciphertext up to the next multiple of 16: 20
         * bytes become 32, and 32 bytes become 48.
         */
        const val AES_TRANSFORMATION = "AES/CBC/PKCS7Padding"
        /**
         * For a 2048-bit key, OAEP with SHA-256 yields 256 bytes and accepts up to 190 bytes of
         * input, so the 32-byte AES key fits.
         */
        const val RSA_TRANSFORMATION = "RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING"

        /**
         * Only the PEM armor lines and line breaks are removed, leaving base64 of an X.509
         * SubjectPublicKeyInfo that must hold an RSA key.
         */
        fun loadPublicKeyFromPem(pemKey: String): PublicKey {
            val cleanedKey = pemKey
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("\n", "")
                .replace("\r", "")

            val decoded = Base64.decode(cleanedKey, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(decoded)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(keySpec)
        }

        fun encryptWithPublicKey(publicKey: PublicKey, data: String): JSONObject {
            try {
                // Generate a random AES key
                val aesKey = ByteArray(32) // AES-256
                // The same generator supplies both the key and the IV, so every call gets a new
                // pair and identical data encrypts differently each time.
                val random = SecureRandom()
                random.nextBytes(aesKey)
                
                // Generate a random IV
                val iv = ByteArray(16) // 16 bytes for AES CBC mode
                random.nextBytes(iv)
                
                // Encrypt the AES key with the RSA public key
                val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                val encryptedKey = cipher.doFinal(aesKey)
                
                // Encrypt the data with AES
                val aesCipher = Cipher.getInstance(AES_TRANSFORMATION)
                aesCipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(iv))
                // A decryptor must decode the result as UTF-8 to recover the original text.
                val encryptedData = aesCipher.doFinal(data.toByteArray(StandardCharsets.UTF_8))
                
                // Return as JSON with base64 encoded parts
                return JSONObject().apply {
                    put("k_data", Base64.encodeToString(encryptedKey, Base64.NO_WRAP))
                    put("i_data", Base64.encodeToString(iv, Base64.NO_WRAP))
                    put("e_data", Base64.encodeToString(encryptedData, Base64.NO_WRAP))
                    // The plaintext key is returned only so the caller can decrypt the reply;
                    // EncryptionInterceptor removes it before sending.
                    put("client_aes_key", Base64.encodeToString(aesKey, Base64.NO_WRAP))
                }
            } catch (e: Exception) {
                // The original exception is rethrown after logging, so callers see the real
                // failure type.
                Log.e(TAG, "Error encrypting with public key: ${e.message}")
                throw e
            }
        }

        /**
         * Returns a JSONObject when the plaintext parses as one, otherwise the plaintext String.
         * Cipher failures propagate to the caller.
         */
        fun decryptServerResponse(encryptedResponse: JSONObject, clientAesKey: ByteArray): Any {
            val iv = Base64.decode(encryptedResponse.getString("i_data"), Base64.NO_WRAP)
            val encryptedData = Base64.decode(encryptedResponse.getString("e_data"), Base64.NO_WRAP)
            // A missing "algorithm" field, or any value other than "AES-GCM", selects CBC.
            val algorithm = encryptedResponse.optString("algorithm", "AES-CBC")
            
            if (algorithm == "AES-GCM") {
                // The tag field must be present; it is decoded but not passed to the cipher
                Base64.decode(encryptedResponse.getString("tag"), Base64.NO_WRAP)
                
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // Java's GCM decryption expects the 16-byte tag appended to e_data; a mismatch
                // makes doFinal throw.
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(clientAesKey, "AES"), GCMParameterSpec(128, iv))
                val decryptedData = cipher.doFinal(encryptedData)
                
                // Try to parse as JSON
                try {
                    // A JSON array such as "[1]" fails here and comes back as a String.
                    return JSONObject(String(decryptedData, StandardCharsets.UTF_8))
                } catch (e: Exception) {
                    // Not JSON, return as string
                    return String(decryptedData, StandardCharsets.UTF_8)
                }
            } else {
                // Default to AES-CBC
                val cipher = Cipher.getInstance(AES_TRANSFORMATION)
                // A wrong key or corrupted data usually surfaces from doFinal as
                // BadPaddingException.
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(clientAesKey, "AES"), IvParameterSpec(iv))
                val decryptedData = cipher.doFinal(encryptedData)
                
                // Try to parse as JSON
                try {
                    return JSONObject(String(decryptedData, StandardCharsets.UTF_8))
                } catch (e: Exception) {
                    // Not JSON, return as string
                    return String(decryptedData, StandardCharsets.UTF_8)
                }
            }
        }
    }
}
