package com.valrevia.enverify.service.eGovernmentService

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps every cookie the server sets until clearCache, so later barcode calls reuse the same
 * session.
 */
class DocumentBarcodeCookieJar : CookieJar {
    private var cookies: MutableList<Cookie> = mutableListOf()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        this.cookies.addAll(cookies)
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // Sends only the stored cookies whose domain and path match the request URL.
        return cookies.filter { it.matches(url) }
    }

    fun clearCache() {
        cookies = mutableListOf()
    }
}
