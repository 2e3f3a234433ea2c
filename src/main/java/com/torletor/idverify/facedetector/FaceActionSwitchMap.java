/*
 * Maps the ordinals of five FaceAction constants to case numbers 1 to 5, filled once when the
 * class is first used; other constants read as 0.
 */
package com.torletor.idverify.facedetector;

public abstract class FaceActionSwitchMap {

    public static final int[] $SwitchMap$com$torletor$idverify$facedetector$FaceAction;

    static {
        // The table is filled in a local array and assigned to the final field only at the end,
        // after all five entries are set.
        int[] indexMap = new int[FaceAction.values().length];

        try {
            indexMap[FaceAction.FACE_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            indexMap[FaceAction.FACE_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            indexMap[FaceAction.FACE_UP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            indexMap[FaceAction.SMILE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            indexMap[FaceAction.EYE_CLOSE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        $SwitchMap$com$torletor$idverify$facedetector$FaceAction = indexMap;
    }

}
