package com.torletor.idverify.models;

/**
 * Which hologram checks the card detector runs on the front of the card; NO_HOLO skips them.
 */
public enum HoloDetectionType {
    NO_HOLO,
    HOLO1_DETECT,
    HOLO2_DETECT,
    HOLO_ANY_DETECT,
    HOLO_ALL_DETECT
}
