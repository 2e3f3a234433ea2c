/*
 * Keeps one process-wide record of a chip read: identity fields as strings, the face image, the
 * authentication exchange values and the check results. Only init sets appContext. initialize
 * clears the record before each read and stamps it with the current VSession id. Because the
 * fields are public and the getters and setters only read and write them, direct field access and
 * accessors see the same values.
 */
package com.torletor.idverify.models;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the data read from the identity document's chip in a shared instance. The NFC reader
 * fills it; the host copies it out once NFC_COMPLETED is reported.
 */
public class CustomerChip {

    /**
     * Created when the class loads; getInstance returns this same object, so every caller reads
     * and writes one shared state.
     */
    public static final CustomerChip INSTANCE = new CustomerChip();

    /**
     * Null until init is first called; initialize does not touch it.
     */
    public Context appContext;
    /**
     * initialize does not reset it, so a setting made once holds across later reads.
     */
    public boolean nfcToastMessages;
    public Bitmap face;
    /**
     * Stored exactly as the setters receive them; nothing here parses or checks their format.
     */
    public String birthday, name, surname, nationality, gender, expiryDate, documentNo, identityType, identityNo;
    public String nameOfHolder, surnameOfHolder, placeOfBirth, fullDateOfBirth;
    /**
     * initialize nulls response, publicKey and challenge, but sets vsessionID to the session id
     * current at that call.
     */
    public String response, publicKey, challenge, vsessionID;
    /**
     * Boxed, so null tells that the check did not run.
     */
    public Boolean activeAuthSucceeded, chipAuthSucceeded, passiveAuthSucceeded, dataValidated;

    /**
     * Same object as INSTANCE.
     */
    public static CustomerChip getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call stores a context, and it keeps the application context.
     */
    public void init(Context context) {
        // Passing an activity does not keep that activity alive. A null context throws only on the
        // first call; once appContext is set, later calls, including ones after initialize, skip
        // without reading their argument.
        if (appContext == null) { appContext = context.getApplicationContext(); }
    }

    /**
     * Clears the chip data before a new read. The toast setting and the context stay.
     */
    public void initialize() {
        face = null;
        birthday = name = surname = nationality = gender = expiryDate = documentNo = identityType = identityNo = null;
        nameOfHolder = surnameOfHolder = placeOfBirth = fullDateOfBirth = null;
        response = publicKey = challenge = null;
        // The id is read at call time, so calling initialize before VSession holds the new
        // session's id keeps the earlier value until the next initialize.
        vsessionID = VSession.getInstance().getId();
        // Resetting to null, meaning not run, stops a result from an earlier read from carrying
        // over into this one.
        activeAuthSucceeded = chipAuthSucceeded = passiveAuthSucceeded = dataValidated = null;
    }

    public boolean isNfcToastMessages() { return nfcToastMessages; }

    public void setNfcToastMessages(boolean nfcToastMessages) { this.nfcToastMessages = nfcToastMessages; }

    public Bitmap getFace() { return face; }

    public void setFace(Bitmap face) { this.face = face; }

    public String getBirthday() { return birthday; }

    public void setBirthday(String birthday) { this.birthday = birthday; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getSurname() { return surname; }

    public void setSurname(String surname) { this.surname = surname; }

    public String getNationality() { return nationality; }

    public void setNationality(String nationality) { this.nationality = nationality; }

    public String getGender() { return gender; }

    public void setGender(String gender) { this.gender = gender; }

    public String getExpiryDate() { return expiryDate; }

    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }

    public String getDocumentNo() { return documentNo; }

    public void setDocumentNo(String documentNo) { this.documentNo = documentNo; }

    public String getIdentityType() { return identityType; }

    public void setIdentityType(String identityType) { this.identityType = identityType; }

    public String getIdentityNo() { return identityNo; }

    public void setIdentityNo(String identityNo) { this.identityNo = identityNo; }

    public String getNameOfHolder() { return nameOfHolder; }

    public void setNameOfHolder(String nameOfHolder) { this.nameOfHolder = nameOfHolder; }

    public String getSurnameOfHolder() { return surnameOfHolder; }

    public void setSurnameOfHolder(String surnameOfHolder) { this.surnameOfHolder = surnameOfHolder; }

    public String getPlaceOfBirth() { return placeOfBirth; }

    public void setPlaceOfBirth(String placeOfBirth) { this.placeOfBirth = placeOfBirth; }

    public String getFullDateOfBirth() { return fullDateOfBirth; }

    public void setFullDateOfBirth(String fullDateOfBirth) { this.fullDateOfBirth = fullDateOfBirth; }

    public String getResponse() { return response; }

    public void setResponse(String response) { this.response = response; }

    public String getPublicKey() { return publicKey; }

    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }

    public String getChallenge() { return challenge; }

    public void setChallenge(String challenge) { this.challenge = challenge; }

    public String getVsessionID() { return vsessionID; }

    /**
     * Lets a caller replace the id that initialize stamped.
     */
    public void setVsessionID(String vsessionID) { this.vsessionID = vsessionID; }

    /**
     * Returns the boxed value; unboxing it into a boolean throws a NullPointerException when the
     * check did not run and the value is null.
     */
    public Boolean isActiveAuthSucceeded() { return activeAuthSucceeded; }

    public void setActiveAuthSucceeded(Boolean activeAuthSucceeded) { this.activeAuthSucceeded = activeAuthSucceeded; }

    public Boolean isChipAuthSucceeded() { return chipAuthSucceeded; }

    public void setChipAuthSucceeded(Boolean chipAuthSucceeded) { this.chipAuthSucceeded = chipAuthSucceeded; }

    public Boolean isPassiveAuthSucceeded() { return passiveAuthSucceeded; }

    public void setPassiveAuthSucceeded(Boolean passiveAuthSucceeded) { this.passiveAuthSucceeded = passiveAuthSucceeded; }

    public Boolean isDataValidated() { return dataValidated; }

    public void setDataValidated(Boolean dataValidated) { this.dataValidated = dataValidated; }
}
