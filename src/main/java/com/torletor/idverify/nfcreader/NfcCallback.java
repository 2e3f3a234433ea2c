package com.torletor.idverify.nfcreader;

/**
 * Marks the object a chip read reports back to; NfcReadTask hands it to onNfcReadFinished.
 */
public interface NfcCallback {
}
