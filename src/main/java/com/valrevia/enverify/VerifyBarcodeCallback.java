package com.valrevia.enverify;

/**
 * Result of verifyBarcode: whether the barcode belongs to the given identity number, or the error
 * that kept the back office from answering.
 */
public abstract class VerifyBarcodeCallback {

    public abstract void onFailure(Exception e, String message);

    public abstract void onSuccess(Boolean result);
}
