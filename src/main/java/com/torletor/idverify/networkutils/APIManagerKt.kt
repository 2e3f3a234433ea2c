/*
 * Fixes the JVM class name for this file and holds a private log tag.
 */
@file:JvmName("APIManagerKt")

package com.torletor.idverify.networkutils

private const val TAG = "APIManager"
