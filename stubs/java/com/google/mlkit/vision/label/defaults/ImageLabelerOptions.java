// Stand-in for ML Kit's com.google.mlkit.vision.label.defaults.ImageLabelerOptions (no registry serves image
// labelling for the JVM): the default labeller's options.
package com.google.mlkit.vision.label.defaults;

public class ImageLabelerOptions {
    public static final ImageLabelerOptions DEFAULT_OPTIONS = new ImageLabelerOptions();
}
