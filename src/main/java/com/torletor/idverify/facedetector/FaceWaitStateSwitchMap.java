/*
 * Maps the ordinals of thirteen IDVerifyState constants to case numbers 1 to 13 in a static
 * initializer run once, on first use of the class. The two waiting states and FACE_COMPLETED come
 * first, so a state often gets a different number here than in FaceStateSwitchMap. For example,
 * FACE_DETECTED is 4 here and 1 there, and FACE_WAITSPEAK is 1 here and 12 there. FACE_RETRY and
 * every card state are not listed and read as 0.
 */
package com.torletor.idverify.facedetector;

import com.torletor.idverify.models.IDVerifyState;

public abstract class FaceWaitStateSwitchMap {

    /**
     * The array is sized by IDVerifyState.values(), so every state has a slot, and slots not set
     * below hold 0.
     */
    public static final int[] $SwitchMap$com$torletor$idverify$models$IDVerifyState = new int[IDVerifyState.values().length];

    static {
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_WAITSPEAK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_WAITSTATE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_DETECTED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.SMILE_DETECTED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.EYE_CLOSE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.EYE_CLOSE_INTERVAL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.EYE_OPEN_INTERVAL.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // RIGHTEYE_CLOSE comes before LEFTEYE_CLOSE here, as 9 and 10. In FaceStateSwitchMap
            // the order is reversed: LEFTEYE_CLOSE is 10 and RIGHTEYE_CLOSE is 11.
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.RIGHTEYE_CLOSE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.LEFTEYE_CLOSE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_LEFT.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_RIGHT.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FACE_UP.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
