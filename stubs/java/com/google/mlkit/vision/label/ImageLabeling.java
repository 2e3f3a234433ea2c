// Stand-in for ML Kit's com.google.mlkit.vision.label.ImageLabeling (no registry serves image labelling for the
// JVM; the real model is native code). The camera is a device here: the things in front of it are what the run
// shows with showToCamera(...), and every labeller reports them for each image.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

import java.util.ArrayList;
import java.util.List;

public class ImageLabeling {
    private static volatile List<ImageLabel> inFrontOfCamera = new ArrayList<>();

    /** Puts things with these labels (none: nothing) in front of the camera, until the next call. */
    public static void showToCamera(String... labels) {
        List<ImageLabel> seen = new ArrayList<>();
        for (String label : labels) {
            seen.add(new ImageLabel(label));
        }
        inFrontOfCamera = seen;
    }

    public static ImageLabeler getClient(ImageLabelerOptions options) {
        return image -> Tasks.forResult(new ArrayList<>(inFrontOfCamera));
    }
}
