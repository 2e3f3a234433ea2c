package com.valrevia.enverify;

import com.valrevia.enverify.nonIcao.CurrentPhase;

/**
 * The page of a non-ICAO document being captured; null until the capture screen first resumes.
 */
public class PhotoInfo {

    private CurrentPhase currentPhase;

    public CurrentPhase getCurrentPhase() {
        return currentPhase;
    }

    public void setCurrentPhase(CurrentPhase currentPhase) {
        this.currentPhase = currentPhase;
    }
}
