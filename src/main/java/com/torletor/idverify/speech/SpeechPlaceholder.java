/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.torletor.idverify.speech;

public final class SpeechPlaceholder {
}
