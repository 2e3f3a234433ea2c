package com.valrevia.enverify.models.enums;

/**
 * The flow that starts once the session's settings have arrived.
 */
public enum FlowStarterStep {
    VIDEO_FLOW,
    SELF_SERVICE_FLOW
}
