@file:JvmName("EncryptionInterceptorKt")

package com.torletor.idverify.networkutils

import okhttp3.MediaType
import okhttp3.ResponseBody

// Extension function for converting String to ResponseBody
fun String.toResponseBody(mediaType: MediaType?): ResponseBody {
    return ResponseBody.create(mediaType, this)
}
