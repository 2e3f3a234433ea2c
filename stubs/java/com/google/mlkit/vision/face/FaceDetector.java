// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetector (no registry serves face detection for the JVM):
// a detector client, an optional module as the real one is (ModuleInstallHelper checks it).
package com.google.mlkit.vision.face;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface FaceDetector extends OptionalModuleApi {
    Task<List<Face>> process(InputImage image);

    void close();
}
