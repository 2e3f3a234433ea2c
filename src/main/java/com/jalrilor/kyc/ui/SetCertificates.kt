/*
 * Hands the activity's aiCertificatesList and backofficeCertificatesList to the given EnVerifyApi
 * through setCertificate.
 */
package com.jalrilor.kyc.ui

import com.valrevia.enverify.EnVerifyApi

internal fun setCertificates(api: EnVerifyApi, activity: EnqualifyActivity) {
    api.setCertificate(activity.aiCertificatesList, activity.backofficeCertificatesList)
}
