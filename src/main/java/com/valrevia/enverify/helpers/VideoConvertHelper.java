/*
 * Reads a video file fully into memory and Base64 encodes it. convertVideoToBase64 enforces a 30
 * MB cap, reports an oversize file through IDVerifyCallbackImpl, and stores the result on the
 * singleton for getConvertedVideoContent. convertVideoToBase64V2 returns the encoding directly.
 */
package com.valrevia.enverify.helpers;

import android.util.Base64;
import android.util.Log;

import com.valrevia.enverify.IDVerifyCallbackImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoConvertHelper {
    private static VideoConvertHelper instance = null;

    /**
     * Null until a successful convertVideoToBase64; an oversize or unopenable file leaves the
     * previous value in place.
     */
    private String convertedVideoContent;

    public String getConvertedVideoContent() {
        return convertedVideoContent;
    }

    public void setConvertedVideoContent(String convertedVideoContent) {
        this.convertedVideoContent = convertedVideoContent;
    }

    public static VideoConvertHelper getInstance() {
        if (instance == null) {
            instance = new VideoConvertHelper();
        }
        return instance;
    }

    public void convertVideoToBase64(File file) {
        long fileSizeInBytes = file.length();
        // The limit is 31,457,280 bytes, and a file of exactly that size is still accepted.
        if (fileSizeInBytes > 30 * 1024 * 1024) { // 30MB in bytes
            Log.i("Encoded Video Content: ", "OVER 30MB");
            IDVerifyCallbackImpl.getInstance().screenRecorderOnError(0, "Video content is over 30MB");
            return;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (Exception e) {
            // A file that cannot be opened only logs and returns, without calling the error
            // callback.
            Log.i("Encoded Video Content: ", "NO FILE " + file);
            return;
        }

        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            // On a read error the bytes read so far are still encoded and stored.
            while ((bytesRead = is.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String encoded = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
        Log.i("Encoded Video Content: ", encoded);
        setConvertedVideoContent(encoded);
    }
    /**
     * Unlike convertVideoToBase64, this applies no size limit and returns the result instead of
     * storing it; null when the file cannot be opened.
     */
    public String convertVideoToBase64V2(File file) {

        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (Exception e) {
            // A null result means the file could not be opened, unlike the empty string returned
            // for an empty file.
            return null;
        }

        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            // As in convertVideoToBase64, a read error still yields the encoding of the bytes read
            // so far.
            while ((bytesRead = is.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String encoded = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
        Log.i("Encoded Video Content: ", encoded);
        return encoded;
    }
}
