// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetection (no registry serves face detection for the
// JVM; the real detector is native code). The camera is a device here: what stands in front of it is what the run
// shows with showToCamera(...), as it feeds the frames, and every detector reports those faces in each image it
// processes, as its options allow; with tracking on, a face keeps its id while its box stays where it was.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        /** The faces of the previous image: a face keeps its tracking id while it stays where it was. */
        private List<Face> tracked = new ArrayList<>();
        private int nextTrackingId;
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
            List<Face> previous = new ArrayList<>(tracked);
            for (Face face : inFrontOfCamera) {
                if (face.getBoundingBox().width() < options.minFaceSize * image.getWidth()) {
                    continue;
                }
                Integer id = null;
                if (options.trackingEnabled) {
                    Face same = sameFace(previous, face.getBoundingBox());
                    previous.remove(same);
                    id = same != null ? same.getTrackingId() : nextTrackingId++;
                }
                faces.add(face.detected(options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL,
                        options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL, id));
            }
            tracked = faces;
            return Tasks.forResult(faces);
        }

        /** The previous face whose box covers more than half of the union with this one. */
        private static Face sameFace(List<Face> previous, Rect box) {
            for (Face face : previous) {
                Rect overlap = new Rect();
                if (overlap.setIntersect(face.getBoundingBox(), box)) {
                    long shared = (long) overlap.width() * overlap.height();
                    long union = (long) box.width() * box.height() + (long) face.getBoundingBox().width() * face.getBoundingBox().height() - shared;
                    if (shared * 2 > union) {
                        return face;
                    }
                }
            }
            return null;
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
