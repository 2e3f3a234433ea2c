/*
 * Holds three lookup tables filled once in the static initializer. stateIndexMap has three slots
 * that hold 1, 3 and 2 at indexes 0, 1 and 2. The other two tables map the ordinals of the listed
 * HoloDetectionType and IDVerifyState constants to case numbers, and any constant not listed reads
 * as 0. For the same state, the numbers here differ from those in CardStateSwitchMap, so a number
 * read from one table has no meaning in the other.
 */
package com.torletor.idverify.carddetector;

import com.torletor.idverify.models.HoloDetectionType;
import com.torletor.idverify.models.IDVerifyState;

public abstract class DetectionSwitchMap {

    /**
     * This field initializer runs before the static block below, so the array already exists when
     * its slots are assigned. Its length is 3 because copyPrefix(3) returns three elements.
     */
    public static final int[] stateIndexMap = new int[IntArrayUtil.copyPrefix(3).length];
    public static final int[] $SwitchMap$com$torletor$idverify$models$HoloDetectionType;
    public static final int[] $SwitchMap$com$torletor$idverify$models$IDVerifyState;

    static {
        try {
            stateIndexMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stateIndexMap[2] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            stateIndexMap[1] = 3;
        } catch (NoSuchFieldError ignored1) {
        }

        // Indexing by ordinal() ties each number to a named constant, so the mapping stays correct
        // if the enum constants are reordered.
        $SwitchMap$com$torletor$idverify$models$HoloDetectionType = new int[HoloDetectionType.values().length];
        try {
            $SwitchMap$com$torletor$idverify$models$HoloDetectionType[HoloDetectionType.HOLO1_DETECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$HoloDetectionType[HoloDetectionType.HOLO2_DETECT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$HoloDetectionType[HoloDetectionType.HOLO_ANY_DETECT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$HoloDetectionType[HoloDetectionType.HOLO_ALL_DETECT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        $SwitchMap$com$torletor$idverify$models$IDVerifyState = new int[IDVerifyState.values().length];
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.CARD_WAITSPEAK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // CARD_FRONT_DETECT gets 2 here but 1 in CardStateSwitchMap.
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.CARD_FRONT_DETECT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.CARD_HOLO_DETECT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.CARD_BACK_DETECT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.ID_FAKE_HOLO_CHECK.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FRONT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.BACK.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.IDDOC_COMPLETED.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
