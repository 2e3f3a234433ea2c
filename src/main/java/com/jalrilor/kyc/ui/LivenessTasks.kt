/*
 * Lists five face actions, such as turning left or smiling, as enum values.
 */
package com.jalrilor.kyc.ui

enum class LivenessTasks {
    FACE_LEFT,
    FACE_RIGHT,
    FACE_UP,
    SMILING,
    CLOSE_EYES
}
