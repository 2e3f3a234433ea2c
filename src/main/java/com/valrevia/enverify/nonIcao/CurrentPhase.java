package com.valrevia.enverify.nonIcao;

/**
 * The two pages of a non-ICAO document: FIRST is the front, SECOND the back.
 */
public enum CurrentPhase {
    FIRST,
    SECOND
}
