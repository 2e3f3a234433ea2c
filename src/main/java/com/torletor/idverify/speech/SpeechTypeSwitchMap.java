/*
 * Fills a static int table, one slot per AudioDeviceType constant, with case codes once, when the
 * class loads.
 */
package com.torletor.idverify.speech;

/**
 * Maps {@link AudioDeviceType} values to integer codes used by {@code switch} statements.
 */
public abstract class SpeechTypeSwitchMap {

    public static final int[] $SwitchMap$com$torletor$idverify$speech$SpeechType;

    static {
        int[] ordinals = new int[AudioDeviceType.values().length];
        try {
            AudioDeviceType type = AudioDeviceType.BLUETOOTH;
            // Slot indexes here are fixed literals, so an enum with fewer than four constants
            // throws ArrayIndexOutOfBoundsException, which escapes these NoSuchFieldError
            // handlers.
            ordinals[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            AudioDeviceType type = AudioDeviceType.BLUETOOTH;
            ordinals[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            AudioDeviceType type = AudioDeviceType.BLUETOOTH;
            ordinals[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            AudioDeviceType type = AudioDeviceType.BLUETOOTH;
            ordinals[0] = 4;
        } catch (NoSuchFieldError ignored) {}
        // The finished table reads 4, 1, 2, 3 by slot, with any further slots left at 0.
        $SwitchMap$com$torletor$idverify$speech$SpeechType = ordinals;
    }
}
