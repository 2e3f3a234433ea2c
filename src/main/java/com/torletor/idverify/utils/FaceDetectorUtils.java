/*
 * Builds ML Kit face detector options from the app's default shared preferences, and offers a
 * helper that stores one string preference under a key given by a string resource. Each option is
 * read under a key taken from a string resource and falls back to a default when nothing is
 * stored. Mode values are stored as strings and parsed to ints, so a non-numeric stored value
 * makes buildFaceDetectorOptions throw NumberFormatException.
 */
package com.torletor.idverify.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.valrevia.enverify.R;
import com.google.mlkit.vision.face.FaceDetectorOptions;

public abstract class FaceDetectorUtils {
    /**
     * keyResId is a string resource id whose text is the preference key. apply() writes asynchronously.
     */
    public static void saveStringPreference(Context context, int keyResId, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(keyResId), value).apply();
    }

    /**
     * Reads the landmark, contour, classification and performance modes, the tracking flag and the
     * minimum face size, then chains them into one builder; defaults apply per key, so a partly
     * filled preference store still yields a complete set of options.
     */
    public static FaceDetectorOptions buildFaceDetectorOptions(FragmentActivity fragmentActivity) {
        int landmarkMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_landmark_mode), String.valueOf(FaceDetectorOptions.LANDMARK_MODE_ALL)));
        int contourMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_contour_mode), String.valueOf(1)));
        int classificationMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_classification_mode), String.valueOf(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)));
        int performanceMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_performance_mode), String.valueOf(FaceDetectorOptions.PERFORMANCE_MODE_FAST)));
        // The same default preferences are held in a local here and reused for the last two reads
        // instead of being fetched again.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragmentActivity);
        // Unlike the other options, tracking is stored as a real boolean rather than a string; it
        // defaults to true.
        boolean trackingEnabled = defaultSharedPreferences.getBoolean(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_face_tracking), true);
        // Minimum face size is parsed as a float from a string, defaulting to "0.3"; a malformed
        // value throws NumberFormatException.
        float minFaceSize = Float.parseFloat(defaultSharedPreferences.getString(fragmentActivity.getString(R.string.pref_key_live_preview_face_detection_min_face_size), "0.3"));
        FaceDetectorOptions.Builder builder = new FaceDetectorOptions.Builder().setLandmarkMode(landmarkMode).setContourMode(contourMode).setClassificationMode(classificationMode).setPerformanceMode(performanceMode).setMinFaceSize(minFaceSize);
        // Tracking is only turned on when the flag is true; otherwise the builder keeps its own
        // default.
        if (trackingEnabled) {
            builder.enableTracking();
        }
        return builder.build();
    }
}
