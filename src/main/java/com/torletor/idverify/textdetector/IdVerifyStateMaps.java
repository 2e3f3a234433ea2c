/*
 * Builds two static int tables when the class loads. The first is indexed by IDVerifyState ordinal
 * and gives thirteen listed states the codes 1 to 13. The second is sized from
 * IntArrayUtil.copyPrefix(8) and holds the codes 1 to 8 at fixed slots. Unassigned slots stay 0.
 * Each NoSuchFieldError guard lets a state that is missing from the enum at run time leave its
 * slot at 0 instead of failing class initialization.
 */
package com.torletor.idverify.textdetector;

import com.torletor.idverify.carddetector.IntArrayUtil;
import com.torletor.idverify.models.IDVerifyState;

/**
 * Maps {@link IDVerifyState} values and card type codes to integer codes for use in
 * {@code switch} statements.
 */
public abstract class IdVerifyStateMaps {

    /**
     * The length follows the enum, so a state added later reads as 0 here until a line below
     * assigns it a code.
     */
    public static final int[] $SwitchMap$com$torletor$idverify$models$IDVerifyState = new int[IDVerifyState.values().length];
    public static final int[] cardTypeOrdinals;

    static {
        // Codes are keyed by constant rather than position: IDTYPE_CHECK maps to 1 whatever its
        // ordinal, so reordering the enum keeps every code the same.
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.IDTYPE_CHECK.ordinal()]            = 1; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.IDVERIFY_READY.ordinal()]          = 2; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.ID_FAKE_CHECK.ordinal()]           = 3; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.ID_FAKE_CHECK_COMPLETED.ordinal()] = 4; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FRONT.ordinal()]                   = 5; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.BACK.ordinal()]                    = 6; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.BARCODE.ordinal()]                 = 7; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.MRZ.ordinal()]                     = 8; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.IDDOC_COMPLETED.ordinal()]         = 9; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.TEXT_WAITSPEAK.ordinal()]          = 10; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.TEXT_WAITSTATE.ordinal()]          = 11; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.RESTART_VERIFICATION.ordinal()]    = 12; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FAILURE.ordinal()]                 = 13; } catch (NoSuchFieldError ignored) {}

        // Only the length of what copyPrefix(8) returns sizes this table. If that length is under
        // 8, the writes below throw an ArrayIndexOutOfBoundsException that these handlers do not
        // catch.
        cardTypeOrdinals = new int[IntArrayUtil.copyPrefix(8).length];
        try { cardTypeOrdinals[0] = 1; } catch (NoSuchFieldError ignored) {}
        try { cardTypeOrdinals[1] = 2; } catch (NoSuchFieldError ignored) {}
        // Slots are not in code order: slot 4 gets 3, slots 2 and 3 get 4 and 5, and slots 7 and 6
        // get 7 and 8.
        try { cardTypeOrdinals[4] = 3; } catch (NoSuchFieldError ignored) {}
        try { cardTypeOrdinals[2] = 4; } catch (NoSuchFieldError ignored) {}
        try { cardTypeOrdinals[3] = 5; } catch (NoSuchFieldError ignored) {}
        try { cardTypeOrdinals[5] = 6; } catch (NoSuchFieldError ignored) {}
        try { cardTypeOrdinals[7] = 7; } catch (NoSuchFieldError ignored) {}
        try { cardTypeOrdinals[6] = 8; } catch (NoSuchFieldError ignored) {}
    }
}
