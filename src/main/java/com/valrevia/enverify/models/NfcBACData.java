package com.valrevia.enverify.models;

import com.torletor.idverify.models.CustomerIdentityDoc;

/**
 * The chip's access key (BAC): document number, date of birth and expiry date. The NFC reader
 * takes them from the scanned identity document; a copy is kept here so that NFC can still start
 * with them after the document data has been reset.
 */
public class NfcBACData {

    private static NfcBACData instance;
    private String serialNo;
    private String dateOfBirth;
    private String expiryDate;

    public static NfcBACData getInstance() {
        if (instance == null) instance = new NfcBACData();
        return instance;
    }

    /**
     * True when the identity document holds the three values the NFC reader builds its key from.
     */
    public boolean checkIDVerifyBACValid() {
        CustomerIdentityDoc doc = CustomerIdentityDoc.getInstance();
        return allExist(doc.getDocumentNo(), doc.getBirthday(), doc.getExpiryDate());
    }

    /**
     * True when a complete key was copied from an earlier scan.
     */
    public boolean checkIfDataStoredBefore() {
        return allExist(serialNo, dateOfBirth, expiryDate);
    }

    /**
     * Keeps the document's key only when all three values were read; a partial read leaves the
     * previous copy.
     */
    public void setDataFromIdDocIfAllExist() {
        CustomerIdentityDoc doc = CustomerIdentityDoc.getInstance();
        if (allExist(doc.getDocumentNo(), doc.getBirthday(), doc.getExpiryDate())) {
            serialNo = doc.getDocumentNo();
            dateOfBirth = doc.getBirthday();
            expiryDate = doc.getExpiryDate();
        }
    }

    public void reinitialize() {
        serialNo = null;
        dateOfBirth = null;
        expiryDate = null;
    }

    private static boolean allExist(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) return false;
        }
        return true;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
