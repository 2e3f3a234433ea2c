/*
 * Declares an empty public class whose constructor is internal to this module.
 */
package com.jalrilor.kyc.ui

public class EnqualifyActivityFaceCompleted1 internal constructor()
