/*
 * Loads the asset "model.enc" and decrypts it into a byte array. The constructor stores the
 * SHA-256 of a fixed string in the static aesKey, so an instance must be created before
 * loadEncryptedModel is called. That method reads an 8-byte little-endian plaintext length and a
 * 16-byte IV, decrypts the rest with AES/CBC/NoPadding in fixed-size chunks and trims the result
 * to that length. Any exception is logged and gives null.
 */
package com.torletor.idverify.utils;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ModelDecryptor {
    /**
     * Static and shared by all callers; it stays null until an instance is constructed, and a null
     * key makes SecretKeySpec throw, which loadEncryptedModel turns into a null return.
     */
    public static byte[] aesKey;

    public ModelDecryptor() {
        try {
            String keyString = "MODEL_KEY_PLACEHOLDER";

            // Obtain a MessageDigest for SHA-256
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            // Convert the string to bytes
            digest.update(keyString.getBytes(StandardCharsets.UTF_8));

            // SHA-256 yields 32 bytes, so the key is used as a 256-bit AES key.
            aesKey = digest.digest();

        } catch (Exception ex) {
            Log.e("a", ex.toString());
        }
    }

    public static byte[] loadEncryptedModel(FragmentActivity activity)
    {
        try (InputStream is = activity.getAssets().open("model.enc")) {

            // 8-byte little-endian original size, then a 16-byte IV
            byte[] temp = new byte[8];
            if ( is.read(temp, 0, 8) == -1 )
                return null;

            long sizeL = ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getLong();
            int size = (int)sizeL;
            Log.d("a", "Original size : " + size);

            temp = new byte[16];
            if ( is.read(temp, 0, 16) == -1 )
                return null;

            IvParameterSpec ivSpec = new IvParameterSpec(temp);
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");

            // With NoPadding every ciphertext piece passed to doFinal must be a multiple of 16
            // bytes; 4466000 = 16 * 279125, so full chunks meet this and so must the last one.
            Cipher decryptionCipher = Cipher.getInstance("AES/CBC/NoPadding");
            decryptionCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
            byte[] byteTemp = new byte[4466000];

            int read;
            while ((read = is.read(byteTemp)) != -1) {
                // A short read is topped up, so each chunk is whole (the last one is what is left).
                for (int more; read < byteTemp.length && (more = is.read(byteTemp, read, byteTemp.length - read)) != -1; ) {
                    read += more;
                }
                // doFinal puts the cipher back in its initial state, so each chunk is decrypted
                // starting again from the header's IV.
                byte[] decryptedBuffer = decryptionCipher.doFinal(byteTemp, 0, read);
                bytesOutput.write(decryptedBuffer);
            }

            Log.d("a", "File read " + bytesOutput.size());

            // NoPadding output is as long as the ciphertext, so bytes past the stored length are
            // cut off here; a stored length larger than the output would be padded with zeros by
            // copyOfRange.
            return Arrays.copyOfRange(bytesOutput.toByteArray(), 0, size);
        }
        catch(Exception ex)
        {
            Log.e("a" , ex.toString());

            return  null;
        }
    }
}
