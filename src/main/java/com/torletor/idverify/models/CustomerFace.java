/*
 * Holds one shared, mutable record of a customer's face check: face image bytes, match distances
 * and confidence scores, liveness scores per gesture, head angles and a snapshot per gesture. The
 * getters and setters only read and write fields, with no checks and no copies. Every field is
 * also public, so callers can bypass them. init stores the application context once. initialize()
 * resets the per-session results between runs and leaves the other fields as they are.
 */
package com.torletor.idverify.models;

import android.content.Context;
import android.widget.ImageView;

import com.torletor.idverify.facedetector.FaceActionManager;

import java.io.File;
import java.util.HashSet;

public class CustomerFace {

    /**
     * Created when the class loads and returned by getInstance. The constructor is public, so
     * other instances can still be made, and they would not share this state.
     */
    public static final CustomerFace INSTANCE = new CustomerFace();

    /**
     * Set only by the first init call that finds it null, so later init calls keep the first
     * value.
     */
    public Context appContext;
    /**
     * Declared as a raw HashSet, but the accessors type it as HashSet<Integer>. It starts null,
     * and initialize does not clear it.
     */
    public HashSet trackedFaceIDs;
    public String customerId;
    /**
     * The three int confidences start at 0 and are set back to 0 by initialize.
     */
    public int idConfidence;
    public int chipConfidence;
    public int eyeConfidence;
    public byte[] faceImage;
    public byte[] eyeFaceImage;
    /**
     * The three distances start at 0, but initialize sets them to 1, not 0.
     */
    public double idDistance;
    public double chipDistance;
    public double eyeDistance;
    public double selfieAntispoofing;
    public boolean hashSuccess;
    /**
     * The liveness scores are boxed Doubles so they can hold null. Null is their starting value
     * and the value initialize restores.
     */
    public Double smilingConfidence;
    public Double leftEyeCloseConfidence;
    public Double rightEyeCloseConfidence;
    public Double leftEyeOpenConfidence;
    public Double rightEyeOpenConfidence;
    /**
     * Not touched by initialize.
     */
    public FloatPair currentEulerAngles;
    public Double faceUpAngle = null;
    public Double faceLeftAngle= null;
    public Double faceRightAngle = null;
    /**
     * The two view references have no accessors here, and initialize does not clear them.
     */
    public ImageView faceDirectionImageView;
    public ImageView lightLevelImageView;
    /**
     * The smiling mean and standard deviation are stored as given, with nothing computed here.
     * initialize does not reset them.
     */
    public float smilingMean;
    public float smilingStdDev;
    public FaceActionManager faceActionManager;
    public File capturedVideoRecord;
    /**
     * Both flags are boxed Booleans starting at false. initialize does not reset them.
     */
    public Boolean faceCapture = false;
    public Boolean isFaceAnimationEnabled = false;
    /**
     * The snapshots, one byte array per gesture, start null and are cleared by initialize.
     */
    public byte[] smilingFaceCapture = null;
    public byte[] eyeCloseFaceCapture = null;
    public byte[] eyeOpenIntervalFaceCapture = null;
    public byte[] eyeCloseIntervalFaceCapture = null;
    public byte[] faceUpFaceCapture = null;
    public byte[] faceLeftFaceCapture = null;
    public byte[] faceRightFaceCapture = null;

    public CustomerFace(){
    }

    public static CustomerFace getInstance(){
        return INSTANCE;
    }

    /**
     * Keeps the application context rather than the caller's context, so the shared instance does
     * not hold a short-lived context such as an Activity. When the field is still null, the
     * argument must be non-null or the call throws. Once the field is set, the argument is not
     * used.
     */
    public void init(Context appContext) {
        if (this.appContext == null) { this.appContext = appContext.getApplicationContext(); }
        // Runs on every init call, even when the context was already stored. Its return value is
        // ignored.
        VSession.getInstance();
    }

    public void setId(String customerId) { this.customerId = customerId; }

    public String getId() { return customerId; }

    /**
     * Stores the caller's array reference, so later changes to that array show through getFace.
     */
    public void setFace(byte[] face) {
        faceImage = face;
    }

    public void setEyeFace(byte[] face) { /* eye image */
        eyeFaceImage = face;
    }

    public double getIdDistance() {
        return idDistance;
    }

    public void setIdDistance(double distance) {
        idDistance = distance;
    }

    public int getIdConfidence() {
        return idConfidence;
    }

    public void setIdConfidence(int confidence) {
        idConfidence = confidence;
    }

    public int getChipConfidence() {
        return chipConfidence;
    }

    public void setChipConfidence(int confidence) {
        chipConfidence = confidence;
    }

    public double getChipDistance() {
        return chipDistance;
    }

    public void setChipDistance(double distance) {
        chipDistance = distance;
    }

    public double getEyeDistance() {
        return eyeDistance;
    }

    public void setEyeDistance(double distance) {
        eyeDistance = distance;
    }

    public Double getLeftEyeCloseConfidence() { return leftEyeCloseConfidence; }

    public void setLeftEyeCloseConfidence(Double leftEyeCloseConfidence) { this.leftEyeCloseConfidence = leftEyeCloseConfidence; }

    public Double getRightEyeCloseConfidence() { return rightEyeCloseConfidence; }

    public void setRightEyeCloseConfidence(Double rightEyeCloseConfidence) { this.rightEyeCloseConfidence = rightEyeCloseConfidence; }

    public Double getLeftEyeOpenConfidence() { return leftEyeOpenConfidence; }

    public void setLeftEyeOpenConfidence(Double leftEyeOpenConfidence) { this.leftEyeOpenConfidence = leftEyeOpenConfidence; }

    public Double getRightEyeOpenConfidence() { return rightEyeOpenConfidence; }

    public void setRightEyeOpenConfidence(Double rightEyeOpenConfidence) { this.rightEyeOpenConfidence = rightEyeOpenConfidence; }

    public Double getSmilingConfidence() {
        return smilingConfidence;
    }

    public void setSmilingConfidence(Double smilingConfidence) {
        this.smilingConfidence = smilingConfidence;
    }

    public Double getFaceUpAngle() {
        return faceUpAngle;
    }

    public void setFaceUpAngle(Double faceUpAngle) {
        this.faceUpAngle = faceUpAngle;
    }

    public Double getFaceLeftAngle() {
        return faceLeftAngle;
    }

    public void setFaceLeftAngle(Double faceLeftAngle) {
        this.faceLeftAngle = faceLeftAngle;
    }

    public Double getFaceRightAngle() {
        return faceRightAngle;
    }

    public void setFaceRightAngle(Double faceRightAngle) {
        this.faceRightAngle = faceRightAngle;
    }

    public File getCapturedVideoRecord() {
        return capturedVideoRecord;
    }

    public void setCapturedVideoRecord(File capturedVideoRecord) {
        this.capturedVideoRecord = capturedVideoRecord;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getFace() {
        return faceImage;
    }

    public byte[] getEyeFace() {
        return eyeFaceImage;
    }

    public int getEyeConfidence() {
        return eyeConfidence;
    }

    public void setEyeConfidence(int confidence) {
        eyeConfidence = confidence;
    }

    public double getSelfieAntispoofing() {
        return selfieAntispoofing;
    }

    public void setSelfieAntispoofing(double antispoofingVal) {
        selfieAntispoofing = antispoofingVal;
    }

    public boolean isHashSuccess() {
        return hashSuccess;
    }

    public void setHashSuccess(boolean hashSuccess) {
        this.hashSuccess = hashSuccess;
    }

    /**
     * Resets the per-session results: id and images to null, distances to 1, confidences and
     * antispoofing to 0, hashSuccess to false, and the liveness scores, angles, snapshots and
     * action manager to null. appContext, trackedFaceIDs, currentEulerAngles, the image views, the
     * smiling statistics, capturedVideoRecord, faceCapture and isFaceAnimationEnabled keep their
     * values across calls.
     */
    public void initialize()
    {
        setId(null);
        setFace(null);
        setEyeFace(null);
        setIdDistance(1);
        setIdConfidence(0);
        setChipDistance(1);
        setChipConfidence(0);
        setEyeConfidence(0);
        setEyeDistance(1);
        setSelfieAntispoofing(0);
        setHashSuccess(false);
        setSmilingConfidence(null);
        setLeftEyeCloseConfidence(null);
        setRightEyeCloseConfidence(null);
        setLeftEyeOpenConfidence(null);
        setRightEyeOpenConfidence(null);
        setFaceUpAngle(null);
        setFaceLeftAngle(null);
        setFaceRightAngle(null);
        setSmilingFaceCapture(null);
        setEyeCloseFaceCapture(null);
        setEyeOpenIntervalFaceCapture(null);
        setEyeCloseIntervalFaceCapture(null);
        setFaceUpFaceCapture(null);
        setFaceLeftFaceCapture(null);
        setFaceRightFaceCapture(null);
        // After this, getFaceActionManager returns null until setFaceActionManager is called
        // again.
        setFaceActionManager(null);
    }

    public byte[] getSmilingFaceCapture() { return smilingFaceCapture; }

    public void setSmilingFaceCapture(byte[] smilingFaceCapture) { this.smilingFaceCapture = smilingFaceCapture; }

    public byte[] getEyeCloseFaceCapture() { return eyeCloseFaceCapture; }

    public void setEyeCloseFaceCapture(byte[] eyeCloseFaceCapture) { this.eyeCloseFaceCapture = eyeCloseFaceCapture; }

    public byte[] getEyeOpenIntervalFaceCapture() { return eyeOpenIntervalFaceCapture; }

    public void setEyeOpenIntervalFaceCapture(byte[] eyeOpenIntervalFaceCapture) { this.eyeOpenIntervalFaceCapture = eyeOpenIntervalFaceCapture; }

    public byte[] getEyeCloseIntervalFaceCapture() { return eyeCloseIntervalFaceCapture; }

    public void setEyeCloseIntervalFaceCapture(byte[] eyeCloseIntervalFaceCapture) { this.eyeCloseIntervalFaceCapture = eyeCloseIntervalFaceCapture; }

    public byte[] getFaceUpFaceCapture() {
        return faceUpFaceCapture;
    }

    public void setFaceUpFaceCapture(byte[] faceUpFaceCapture) {
        this.faceUpFaceCapture = faceUpFaceCapture;
    }

    public byte[] getFaceLeftFaceCapture() {
        return faceLeftFaceCapture;
    }

    public void setFaceLeftFaceCapture(byte[] faceLeftFaceCapture) {
        this.faceLeftFaceCapture = faceLeftFaceCapture;
    }

    public byte[] getFaceRightFaceCapture() {
        return faceRightFaceCapture;
    }

    public void setFaceRightFaceCapture(byte[] faceRightFaceCapture) {
        this.faceRightFaceCapture = faceRightFaceCapture;
    }

    public void setFaceActionManager(FaceActionManager faceActionManager) { this.faceActionManager = faceActionManager; }

    public FaceActionManager getFaceActionManager() { return faceActionManager; }

    /**
     * Returns the stored set by reference. It is null until setTrackedFaceIDs is called.
     */
    public HashSet<Integer> getTrackedFaceIDs() { return trackedFaceIDs; }

    public void setTrackedFaceIDs(HashSet<Integer> trackedFaceIDs) {
        this.trackedFaceIDs = trackedFaceIDs;
    }

    /**
     * setFaceCapture accepts null. A caller that unboxes the result then gets a
     * NullPointerException.
     */
    public Boolean getFaceCapture() {
        return faceCapture;
    }

    public void setFaceCapture(Boolean faceCapture) {
        this.faceCapture = faceCapture;
    }

    public float getSmilingMean() {
        return smilingMean;
    }

    public void setSmilingMean(float smilingMean) {
        this.smilingMean = smilingMean;
    }

    public float getSmilingStdDev() {
        return smilingStdDev;
    }

    public void setSmilingStdDev(float smilingStdDev) {
        this.smilingStdDev = smilingStdDev;
    }

}
