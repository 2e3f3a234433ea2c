/*
 * Immutable holder for two Float values; either may be null because they are boxed.
 */
package com.torletor.idverify.models;

public final class FloatPair {
    public final Float first;
    public final Float second;

    public FloatPair(Float first, Float second) {
        this.first = first;
        this.second = second;
    }
}
