// Stand-in for ML Kit's com.google.mlkit.vision.label.ImageLabel (no registry serves image labelling for the JVM):
// one thing the labeller saw in the image.
package com.google.mlkit.vision.label;

public class ImageLabel {
    private final String text;

    public ImageLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
