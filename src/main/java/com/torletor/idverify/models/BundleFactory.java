/*
 * Wraps a single string key and value in a new Android Bundle for passing between components.
 */
package com.torletor.idverify.models;

import android.os.Bundle;

public abstract class BundleFactory {

    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
