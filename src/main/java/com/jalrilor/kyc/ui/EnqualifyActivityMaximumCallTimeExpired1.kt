/*
 * Declares an empty public class that only this module can instantiate.
 */
package com.jalrilor.kyc.ui

public class EnqualifyActivityMaximumCallTimeExpired1 internal constructor()
