/*
 * Builds two lookup tables once, when the class is first used. The first maps the ordinals of six
 * IDVerifyState constants to case numbers 1 to 6 and leaves every other state at 0. The second is
 * a four-slot table whose indexes 0, 3 and 2 hold 1, 2 and 3, while index 1 stays 0.
 */
package com.torletor.idverify.carddetector;

import com.torletor.idverify.models.IDVerifyState;

public abstract class CardStateSwitchMap {

    public static final int[] $SwitchMap$com$torletor$idverify$models$IDVerifyState = new int[IDVerifyState.values().length];
    public static final int[] indexMap;

    static {
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.CARD_FRONT_DETECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.CARD_HOLO_DETECT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FRONT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.BACK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.CARD_BACK_DETECT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.ID_FAKE_HOLO_CHECK.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        // Only the length of the copied prefix is used, so indexMap has exactly four slots.
        indexMap = new int[IntArrayUtil.copyPrefix(4).length];

        try {
            indexMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            indexMap[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            indexMap[2] = 3;
        } catch (NoSuchFieldError ignored1) {
        }

    }

}
