/*
 * Maps the ordinals of fourteen IDVerifyState constants to case numbers 1 to 14 in a static
 * initializer that runs when the class is first used. Each assignment indexes by ordinal(), so
 * each number stays tied to its named constant even if the enum order changes. States not listed,
 * such as the card states, read as 0. FaceWaitStateSwitchMap numbers an overlapping set of states
 * differently, so a number from one table means nothing in the other.
 */
package com.torletor.idverify.facedetector;

import com.torletor.idverify.models.IDVerifyState;

public abstract class FaceStateSwitchMap {

    /**
     * The array length follows IDVerifyState.values(), so every state has a slot and a lookup by
     * ordinal cannot go out of bounds.
     */
    public static final int[] $SwitchMap$com$torletor$idverify$models$IDVerifyState = new int[IDVerifyState.values().length];

    static {
        try {
            // Each assignment sits in its own try. A constant missing at run time raises
            // NoSuchFieldError, which skips only that entry and leaves it at 0.
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_DETECTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.SMILE_DETECTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.EYE_CLOSE_INTERVAL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.EYE_OPEN_INTERVAL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.EYE_CLOSE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_LEFT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_RIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_UP.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_COMPLETED.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.LEFTEYE_CLOSE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.RIGHTEYE_CLOSE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_WAITSPEAK.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_WAITSTATE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // FACE_RETRY has a number here but none in FaceWaitStateSwitchMap.
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_RETRY.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
