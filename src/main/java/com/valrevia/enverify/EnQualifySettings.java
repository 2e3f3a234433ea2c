package com.valrevia.enverify;

import io.swagger.client.model.VerifyMobileParameterGetResponse;

/**
 * Holds the mobile settings the back office returned for the current session; null until they
 * arrive.
 */
public class EnQualifySettings {

    private static EnQualifySettings instance;
    private VerifyMobileParameterGetResponse settingsResult;

    public static EnQualifySettings getInstance() {
        if (instance == null) instance = new EnQualifySettings();
        return instance;
    }

    public VerifyMobileParameterGetResponse getSettingsResult() {
        return settingsResult;
    }

    public void setSettingsResult(VerifyMobileParameterGetResponse settingsResult) {
        this.settingsResult = settingsResult;
    }
}
