/*
 * Wraps a native library, loaded with the class, that turns JP2 bytes into a Bitmap.
 */
package com.torletor.idverify.nfcreader;

import android.graphics.Bitmap;

public class Jpeg2000Decoder {

    static {
        System.loadLibrary("jpeg2000decoder");
    }

    /**
     * JP2 bytes -> Bitmap decode
     */
    public native Bitmap decode(byte[] jp2Bytes);
}
