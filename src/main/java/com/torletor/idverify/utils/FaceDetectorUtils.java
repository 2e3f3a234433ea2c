package com.torletor.idverify.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.valrevia.enverify.R;
import com.google.mlkit.vision.face.FaceDetectorOptions;

/**
 * Helpers for the face detection preferences, keyed by string resources.
 */
public abstract class FaceDetectorUtils {
    /**
     * i is a string resource id whose text is the preference key. apply() writes asynchronously.
     */
    public static void saveStringPreference(Context context, int i, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(i), str).apply();
    }

    /**
     * Every mode is stored as a string and parsed here. A stored value that is not numeric throws
     * NumberFormatException out of this method. The defaults apply only when a key is absent.
     */
    public static FaceDetectorOptions buildFaceDetectorOptions(FragmentActivity fragmentActivity) {
        int parseInt = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_landmark_mode), String.valueOf(2)));
        int parseInt2 = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_contour_mode), String.valueOf(1)));
        int parseInt3 = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_classification_mode), String.valueOf(2)));
        int parseInt4 = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_performance_mode), String.valueOf(1)));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragmentActivity);
        // Tracking stays on unless the preference has been explicitly set to false.
        boolean z = defaultSharedPreferences.getBoolean(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_face_tracking), true);
        // The minimum face size defaults to "0.3" and is parsed as a float, so a malformed value
        // also throws.
        float parseFloat = Float.parseFloat(defaultSharedPreferences.getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_min_face_size), "0.3"));
        FaceDetectorOptions.Builder minFaceSize = new FaceDetectorOptions.Builder().setLandmarkMode(parseInt).setContourMode(parseInt2).setClassificationMode(parseInt3).setPerformanceMode(parseInt4).setMinFaceSize(parseFloat);
        // Tracking is only added when enabled. The builder otherwise keeps its own setting.
        if (z) {
            minFaceSize.enableTracking();
        }
        return minFaceSize.build();
    }
}
