package com.valrevia.enverify.service.eGovernmentService

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the cookies the server sets until clearCache, so later barcode calls reuse the same
 * session. A cookie replaces the stored one of the same name, domain and path; an expired one
 * only removes it.
 */
class DocumentBarcodeCookieJar : CookieJar {
    private var cookies: MutableList<Cookie> = mutableListOf()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        this.cookies.removeAll { old -> cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path } }
        this.cookies.addAll(cookies.filter { it.expiresAt > System.currentTimeMillis() })
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // Sends only the unexpired stored cookies whose domain and path match the request URL.
        return cookies.filter { it.matches(url) && it.expiresAt > System.currentTimeMillis() }
    }

    fun clearCache() {
        cookies = mutableListOf()
    }
}
