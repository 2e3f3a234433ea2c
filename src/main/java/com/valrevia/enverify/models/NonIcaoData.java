package com.valrevia.enverify.models;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The captured pages of a non-ICAO document, front then back, until they are stored.
 */
public class NonIcaoData {

    private static NonIcaoData instance;
    private ArrayList<Bitmap> documents = new ArrayList<>();

    public static NonIcaoData getInstance() {
        if (instance == null) instance = new NonIcaoData();
        return instance;
    }

    public ArrayList<Bitmap> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<Bitmap> documents) {
        this.documents = documents;
    }
}
