package com.valrevia.enverify.models.enums;

/**
 * Outcome of closing the call session at the back office.
 */
public enum CloseSessionStatus {
    SUCCESS("Success"),
    FAILURE("Failure");

    private final String value;

    CloseSessionStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
