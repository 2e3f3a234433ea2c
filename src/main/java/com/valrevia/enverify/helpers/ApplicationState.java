package com.valrevia.enverify.helpers;

/**
 * Whether the host app is in front. The values travel in the same parameter as the recording
 * part names ("OCR", "NFC", "Face"), so they differ from them.
 */
public enum ApplicationState {
    FOREGROUND("Foreground"),
    BACKGROUND("Background");

    private final String value;

    ApplicationState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
