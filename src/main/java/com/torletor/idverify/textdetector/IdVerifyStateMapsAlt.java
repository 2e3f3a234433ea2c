/*
 * Builds two static int tables when the class loads. The first is a table sized from
 * IntArrayUtil.copyPrefix(3) with codes 1 to 3. The second is an IDVerifyState-ordinal table that
 * codes ten states from 1 to 10. The codes follow a different order from IdVerifyStateMaps, so one
 * code names different states in the two tables; for example, IDTYPE_CHECK is 1 there and 9 here.
 */
package com.torletor.idverify.textdetector;

import com.torletor.idverify.carddetector.IntArrayUtil;
import com.torletor.idverify.models.IDVerifyState;

/**
 * Maps card side codes and {@link IDVerifyState} values to integer codes for use in
 * {@code switch} statements.
 */
public abstract class IdVerifyStateMapsAlt {

    /**
     * Sized from the length of copyPrefix(3)'s result. A length under 3 makes the writes below
     * throw an ArrayIndexOutOfBoundsException that the handlers do not catch.
     */
    public static final int[] cardSideOrdinals = new int[IntArrayUtil.copyPrefix(3).length];
    public static final int[] $SwitchMap$com$torletor$idverify$models$IDVerifyState;

    static {
        try { cardSideOrdinals[0] = 1; } catch (NoSuchFieldError ignored) {}
        try { cardSideOrdinals[2] = 2; } catch (NoSuchFieldError ignored) {}
        // Slot 2 gets 2 and slot 1 gets 3, so by slot the codes read 1, 3, 2.
        try { cardSideOrdinals[1] = 3; } catch (NoSuchFieldError ignored) {}

        // IDVERIFY_READY, RESTART_VERIFICATION and FAILURE get no entry in this table, so their
        // slots read as 0.
        $SwitchMap$com$torletor$idverify$models$IDVerifyState = new int[IDVerifyState.values().length];
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.TEXT_WAITSPEAK.ordinal()]          = 1; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.ID_FAKE_CHECK.ordinal()]           = 2; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.ID_FAKE_CHECK_COMPLETED.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.TEXT_WAITSTATE.ordinal()]          = 4; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.IDDOC_COMPLETED.ordinal()]         = 5; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.FRONT.ordinal()]                   = 6; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.MRZ.ordinal()]                     = 7; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.BACK.ordinal()]                    = 8; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.IDTYPE_CHECK.ordinal()]            = 9; } catch (NoSuchFieldError ignored) {}
        try { $SwitchMap$com$torletor$idverify$models$IDVerifyState[IDVerifyState.BARCODE.ordinal()]                 = 10; } catch (NoSuchFieldError ignored) {}
    }
}
