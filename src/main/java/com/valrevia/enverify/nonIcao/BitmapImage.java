/*
 * Wraps an Android Bitmap so it can be serialized. The constructor encodes it once as lossless PNG
 * bytes, and writeObject and readObject send those bytes with a length prefix. Because the Bitmap
 * field is transient, readObject rebuilds it by decoding the bytes.
 */
package com.valrevia.enverify.nonIcao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BitmapImage implements Serializable {

    private transient Bitmap image;
    private byte[] imageBytes;

    public BitmapImage(Bitmap image) {
        this.image = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        this.imageBytes = baos.toByteArray();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The length prefix lets readObject size the array and pull exactly that many bytes with
        // readFully.
        out.writeInt(imageBytes.length);
        out.write(imageBytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int length = in.readInt();
        imageBytes = new byte[length];
        in.readFully(imageBytes);
        image = BitmapFactory.decodeByteArray(imageBytes, 0, length);
    }

    public Bitmap getImage() {
        return image;
    }
}
