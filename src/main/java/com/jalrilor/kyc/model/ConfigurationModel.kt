/*
 * Chooses the KYC API proxy URL and domain from the env string: only an exact, case-sensitive
 * "development" selects the dev hosts, and any other value selects production.
 */
package com.jalrilor.kyc.model

import javax.inject.Inject

data class ConfigurationModel @Inject constructor(
    val env: String = "production"
) {

    fun getApiServer() = if (env == "development") {
        "https://kyc-api-proxy.dev.example"
    } else {
        "https://kyc-api-proxy.prod.example"
    }

    fun getDomainName() = if (env == "development") {
        "kyc-dev.example"
    } else {
        "kyc-prod.example"
    }

    /**
     * The user name stays the same whatever env holds.
     */
    fun getApiServerUser() = "mobile"

}
