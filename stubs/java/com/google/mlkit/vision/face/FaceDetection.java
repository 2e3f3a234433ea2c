// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetection (no registry serves face detection for the
// JVM; the real detector is native code). The camera is a device here: what stands in front of it is what the run
// shows with showToCamera(...), as it feeds the frames, and every detector reports those faces in each image it
// processes, as its options allow.
package com.google.mlkit.vision.face;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FaceDetection {
    private static volatile List<Face> inFrontOfCamera = new ArrayList<>();

    /** Puts these faces (none: an empty view) in front of the camera, until the next call. */
    public static void showToCamera(Face... faces) {
        inFrontOfCamera = new ArrayList<>(Arrays.asList(faces));
    }

    public static FaceDetector getClient() {
        return getClient(new FaceDetectorOptions.Builder().build());
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new Client(options);
    }

    private static final class Client implements FaceDetector {
        private final FaceDetectorOptions options;
        /** Tracking ids follow a face from frame to frame. */
        private final Map<Face, Integer> trackingIds = new IdentityHashMap<>();
        private boolean closed;

        Client(FaceDetectorOptions options) {
            this.options = options;
        }

        @Override
        public synchronized Task<List<Face>> process(InputImage image) {
            if (closed) {
                return Tasks.forException(new MlKitException("Face detector is closed", MlKitException.FAILED_PRECONDITION));
            }
            List<Face> faces = new ArrayList<>();
            for (Face face : inFrontOfCamera) {
                if (face.getBoundingBox().width() < options.minFaceSize * image.getWidth()) {
                    continue;
                }
                Integer id = null;
                if (options.trackingEnabled) {
                    id = trackingIds.get(face);
                    if (id == null) {
                        id = trackingIds.size();
                        trackingIds.put(face, id);
                    }
                }
                faces.add(face.detected(options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL,
                        options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL, id));
            }
            return Tasks.forResult(faces);
        }

        /** Bundled with the app: no module to download. */
        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }

        @Override
        public synchronized void close() {
            closed = true;
        }
    }
}
