package com.torletor.idverify.models;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the card and hologram detection results in a shared instance. The card detector fills the
 * public lists; the host copies them out when the ID document is completed.
 */
public class CustomerCard {

    public static final CustomerCard INSTANCE = new CustomerCard();

    /**
     * Kept by initialize(), so a type set before a flow still applies during it.
     */
    public HoloDetectionType holoDetectionType = HoloDetectionType.NO_HOLO;
    public float detectionThreshold = 0.5f;
    public ArrayList<Float> confidenceList = new ArrayList<>();
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();
    public ArrayList<Float> avgConfidenceList = new ArrayList<>();
    public ArrayList<Float> curConfidenceList = new ArrayList<>();
    public ArrayList<String> detectionList = new ArrayList<>();
    public ArrayList<Integer> detectNumberList = new ArrayList<>();
    public ArrayList<Float> minConfidenceList = new ArrayList<>();
    public Bitmap frontScaled;
    public Bitmap backScaled;
    public HashMap<String, String> extraData = new HashMap<>();

    public static CustomerCard getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the detection data; the hologram type and the threshold stay.
     */
    public void initialize() {
        confidenceList = new ArrayList<>();
        bitmapList = new ArrayList<>();
        avgConfidenceList = new ArrayList<>();
        curConfidenceList = new ArrayList<>();
        detectionList = new ArrayList<>();
        detectNumberList = new ArrayList<>();
        minConfidenceList = new ArrayList<>();
        frontScaled = null;
        backScaled = null;
        extraData = new HashMap<>();
    }

    public void setHoloDetectionType(HoloDetectionType holoDetectionType) {
        this.holoDetectionType = holoDetectionType;
    }

    public void setDetectionThreshold(float detectionThreshold) {
        this.detectionThreshold = detectionThreshold;
    }
}
