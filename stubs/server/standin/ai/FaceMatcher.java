// Stand-in for the AI server's face comparison: it decodes the uploaded JPEG faces and measures them against each
// other. The distance is (1 - normalised cross-correlation) / 2 of the two images in 64x64 grey (0 for the same
// picture, about 0.5 for unrelated ones); the liveness score grows with the selfie's sharpness (Laplacian variance).
package standin.ai;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class FaceMatcher {
    private static final int SIZE = 64;

    static double[] grey(byte[] jpeg) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
        if (image == null) {
            throw new IOException("not an image");
        }
        BufferedImage small = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, SIZE, SIZE, null);
        g.dispose();
        double[] pixels = new double[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int rgb = small.getRGB(x, y);
                pixels[y * SIZE + x] = 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
            }
        }
        return pixels;
    }

    static double distance(double[] a, double[] b) {
        double[] na = normalised(a);
        double[] nb = normalised(b);
        double correlation = 0;
        for (int i = 0; i < na.length; i++) {
            correlation += na[i] * nb[i];
        }
        correlation /= na.length;
        return Math.max(0, Math.min(1, (1 - correlation) / 2));
    }

    static double liveness(double[] grey) {
        double sum = 0;
        double sumSq = 0;
        int n = 0;
        for (int y = 1; y < SIZE - 1; y++) {
            for (int x = 1; x < SIZE - 1; x++) {
                int i = y * SIZE + x;
                double laplacian = grey[i - 1] + grey[i + 1] + grey[i - SIZE] + grey[i + SIZE] - 4 * grey[i];
                sum += laplacian;
                sumSq += laplacian * laplacian;
                n++;
            }
        }
        double variance = sumSq / n - (sum / n) * (sum / n);
        return variance / (variance + 100);
    }

    private static double[] normalised(double[] v) {
        double mean = 0;
        for (double x : v) {
            mean += x;
        }
        mean /= v.length;
        double var = 0;
        for (double x : v) {
            var += (x - mean) * (x - mean);
        }
        double sd = Math.sqrt(var / v.length);
        double[] out = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            out[i] = sd == 0 ? 0 : (v[i] - mean) / sd;
        }
        return out;
    }
}
