/*
 * One shared instance, created on the first getInstance call, holds plain flags and two device
 * values; the rest of the class is get/set pairs and a reset. Nothing here posts, validates or
 * orders anything: a setter only stores, a start flag does not need its finish flag or the other
 * way round, and any mix of call-progress flags can be set. clearInfoData returns the instance to
 * exactly the state of a newly created one.
 */
package com.valrevia.enverify.models;

/**
 * What the session has gone through so far (each step's start and finish, the call's progress)
 * and the device's state (NFC switch, connection type, battery), posted to the back office after
 * each change.
 */
public class SessionInfo {

    private static SessionInfo instance;

    /**
     * Capture steps follow as Start/Finish pairs, each false until its setter is called, beginning
     * with the idTypeCheck pair.
     */
    private boolean idTypeCheckStart;
    private boolean idTypeCheckFinish;
    private boolean idDocFrontStart;
    private boolean idDocFrontFinish;
    private boolean idDocBackStart;
    private boolean idDocBackFinish;
    private boolean hologramStart;
    private boolean hologramFinish;
    /**
     * The idChip pair is separate from nfCIsOpen below: one records the step, the other the
     * device's switch.
     */
    private boolean idChipStart;
    private boolean idChipFinish;
    /**
     * The plain face pair comes first, then one pair each for smile, eyeClose, eyeCloseInterval,
     * faceLeft, faceRight and faceUp.
     */
    private boolean faceStart;
    private boolean faceFinish;
    private boolean smileStart;
    private boolean smileFinish;
    private boolean eyeCloseStart;
    private boolean eyeCloseFinish;
    /**
     * eyeCloseInterval has its own pair, so setting the eyeClose flags leaves it unchanged.
     */
    private boolean eyeCloseIntervalStart;
    private boolean eyeCloseIntervalFinish;
    private boolean faceLeftStart;
    private boolean faceLeftFinish;
    private boolean faceRightStart;
    private boolean faceRightFinish;
    private boolean faceUpStart;
    private boolean faceUpFinish;
    /**
     * These call-progress flags are single booleans with no finish counterpart, so once set they
     * stay true until cleared or set back.
     */
    private boolean waitCall;
    private boolean callRequest;
    private boolean startCall;
    private boolean roomSendMobile;
    /**
     * Stored as given; nothing here reads the adapter.
     */
    private boolean nfCIsOpen;
    /**
     * A label that is null on a new or cleared instance; no value is checked.
     */
    private String connectionType;
    /**
     * Zero on a new or cleared instance, so a stored 0 cannot be told apart from no reading; no
     * range is enforced.
     */
    private int battery;

    public static SessionInfo getInstance() {
        if (instance == null) instance = new SessionInfo();
        return instance;
    }

    /**
     * Back to a new session: every step flag and the device state are cleared.
     */
    public void clearInfoData() {
        // Each field is set to its Java default (false, null, 0), the same values a new instance
        // starts with. A field added to the class must be reset here too, or its value carries
        // into the next session.
        idTypeCheckStart = false;
        idTypeCheckFinish = false;
        idDocFrontStart = false;
        idDocFrontFinish = false;
        idDocBackStart = false;
        idDocBackFinish = false;
        hologramStart = false;
        hologramFinish = false;
        idChipStart = false;
        idChipFinish = false;
        faceStart = false;
        faceFinish = false;
        smileStart = false;
        smileFinish = false;
        eyeCloseStart = false;
        eyeCloseFinish = false;
        eyeCloseIntervalStart = false;
        eyeCloseIntervalFinish = false;
        faceLeftStart = false;
        faceLeftFinish = false;
        faceRightStart = false;
        faceRightFinish = false;
        faceUpStart = false;
        faceUpFinish = false;
        waitCall = false;
        callRequest = false;
        startCall = false;
        roomSendMobile = false;
        nfCIsOpen = false;
        connectionType = null;
        battery = 0;
    }

    /**
     * Each accessor pair below only reads or writes its field; changing a flag triggers no post
     * from here.
     */
    public boolean isIdTypeCheckStart() { return idTypeCheckStart; }
    public void setIdTypeCheckStart(boolean idTypeCheckStart) { this.idTypeCheckStart = idTypeCheckStart; }

    public boolean isIdTypeCheckFinish() { return idTypeCheckFinish; }
    public void setIdTypeCheckFinish(boolean idTypeCheckFinish) { this.idTypeCheckFinish = idTypeCheckFinish; }

    public boolean isIdDocFrontStart() { return idDocFrontStart; }
    public void setIdDocFrontStart(boolean idDocFrontStart) { this.idDocFrontStart = idDocFrontStart; }

    public boolean isIdDocFrontFinish() { return idDocFrontFinish; }
    public void setIdDocFrontFinish(boolean idDocFrontFinish) { this.idDocFrontFinish = idDocFrontFinish; }

    public boolean isIdDocBackStart() { return idDocBackStart; }
    public void setIdDocBackStart(boolean idDocBackStart) { this.idDocBackStart = idDocBackStart; }

    public boolean isIdDocBackFinish() { return idDocBackFinish; }
    public void setIdDocBackFinish(boolean idDocBackFinish) { this.idDocBackFinish = idDocBackFinish; }

    public boolean isHologramStart() { return hologramStart; }
    public void setHologramStart(boolean hologramStart) { this.hologramStart = hologramStart; }

    public boolean isHologramFinish() { return hologramFinish; }
    public void setHologramFinish(boolean hologramFinish) { this.hologramFinish = hologramFinish; }

    public boolean isIdChipStart() { return idChipStart; }
    public void setIdChipStart(boolean idChipStart) { this.idChipStart = idChipStart; }

    /**
     * Finish can be set without start; for example, setIdChipFinish(true) on a cleared instance
     * leaves isIdChipStart false.
     */
    public boolean isIdChipFinish() { return idChipFinish; }
    public void setIdChipFinish(boolean idChipFinish) { this.idChipFinish = idChipFinish; }

    public boolean isFaceStart() { return faceStart; }
    public void setFaceStart(boolean faceStart) { this.faceStart = faceStart; }

    public boolean isFaceFinish() { return faceFinish; }
    public void setFaceFinish(boolean faceFinish) { this.faceFinish = faceFinish; }

    public boolean isSmileStart() { return smileStart; }
    public void setSmileStart(boolean smileStart) { this.smileStart = smileStart; }

    public boolean isSmileFinish() { return smileFinish; }
    public void setSmileFinish(boolean smileFinish) { this.smileFinish = smileFinish; }

    public boolean isEyeCloseStart() { return eyeCloseStart; }
    public void setEyeCloseStart(boolean eyeCloseStart) { this.eyeCloseStart = eyeCloseStart; }

    public boolean isEyeCloseFinish() { return eyeCloseFinish; }
    public void setEyeCloseFinish(boolean eyeCloseFinish) { this.eyeCloseFinish = eyeCloseFinish; }

    /**
     * Independent of the eyeClose pair above; resetting one leaves the other.
     */
    public boolean isEyeCloseIntervalStart() { return eyeCloseIntervalStart; }
    public void setEyeCloseIntervalStart(boolean eyeCloseIntervalStart) { this.eyeCloseIntervalStart = eyeCloseIntervalStart; }

    public boolean isEyeCloseIntervalFinish() { return eyeCloseIntervalFinish; }
    public void setEyeCloseIntervalFinish(boolean eyeCloseIntervalFinish) { this.eyeCloseIntervalFinish = eyeCloseIntervalFinish; }

    public boolean isFaceLeftStart() { return faceLeftStart; }
    public void setFaceLeftStart(boolean faceLeftStart) { this.faceLeftStart = faceLeftStart; }

    public boolean isFaceLeftFinish() { return faceLeftFinish; }
    public void setFaceLeftFinish(boolean faceLeftFinish) { this.faceLeftFinish = faceLeftFinish; }

    public boolean isFaceRightStart() { return faceRightStart; }
    public void setFaceRightStart(boolean faceRightStart) { this.faceRightStart = faceRightStart; }

    public boolean isFaceRightFinish() { return faceRightFinish; }
    public void setFaceRightFinish(boolean faceRightFinish) { this.faceRightFinish = faceRightFinish; }

    public boolean isFaceUpStart() { return faceUpStart; }
    public void setFaceUpStart(boolean faceUpStart) { this.faceUpStart = faceUpStart; }

    public boolean isFaceUpFinish() { return faceUpFinish; }
    public void setFaceUpFinish(boolean faceUpFinish) { this.faceUpFinish = faceUpFinish; }

    /**
     * Setting a later call flag does not set the earlier ones; setStartCall(true) leaves
     * isWaitCall and isCallRequest as they were.
     */
    public boolean isWaitCall() { return waitCall; }
    public void setWaitCall(boolean waitCall) { this.waitCall = waitCall; }

    public boolean isCallRequest() { return callRequest; }
    public void setCallRequest(boolean callRequest) { this.callRequest = callRequest; }

    public boolean isStartCall() { return startCall; }
    public void setStartCall(boolean startCall) { this.startCall = startCall; }

    public boolean isRoomSendMobile() { return roomSendMobile; }
    public void setRoomSendMobile(boolean roomSendMobile) { this.roomSendMobile = roomSendMobile; }

    public boolean isNfCIsOpen() { return nfCIsOpen; }
    public void setNfCIsOpen(boolean nfCIsOpen) { this.nfCIsOpen = nfCIsOpen; }

    /**
     * Returns null until set, and again after clearInfoData.
     */
    public String getConnectionType() { return connectionType; }
    public void setConnectionType(String connectionType) { this.connectionType = connectionType; }

    /**
     * No range check: setBattery(150) or setBattery(-1) keeps that number as given.
     */
    public int getBattery() { return battery; }
    public void setBattery(int battery) { this.battery = battery; }
}
