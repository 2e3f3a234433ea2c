package com.valrevia.enverify.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes and the message-signature secret of the back-office requests.
 */
public class SecurityUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The message-signature (MS) secret that the host sets; RequestHelpers.getMessageSignature
     * appends it to what it hashes. Empty until set.
     */
    private static String msPrivateKey = "";

    public static void setMSPrivateKey(String privateKey) {
        msPrivateKey = privateKey == null ? "" : privateKey;
    }

    public static String getApiSecret() {
        return msPrivateKey;
    }

    /**
     * The JSON text without the white space outside its strings.
     */
    public static String minify(String json) {
        StringBuilder out = new StringBuilder(json.length());
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                out.append(c);
                if (c == '\\' && i + 1 < json.length()) {
                    out.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
            } else if (!Character.isWhitespace(c)) {
                out.append(c);
                inString = c == '"';
            }
        }
        return out.toString();
    }

    /**
     * Two lower-case hex digits per value (each 0..255).
     */
    public static String bytesToHex(int[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (int b : bytes) {
            out.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return out.toString();
    }

    /** Lower-case hex SHA-256 of the text's UTF-8 bytes. */
    public static String getSha256(String text) {
        return hash("SHA-256", text);
    }

    /** Lower-case hex SHA-512 of the text's UTF-8 bytes. */
    public static String getSha512(String text) {
        return hash("SHA-512", text);
    }

    private static String hash(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            int[] values = new int[digest.length];
            for (int i = 0; i < digest.length; i++) {
                values[i] = digest[i] & 0xff;
            }
            return bytesToHex(values);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
