/*
 * Adds a Cookie header to each request that passes through. The header carries the policy,
 * signature and key-pair id from the provider's getValidCookie result, and it replaces any Cookie
 * header the request already had.
 */
package work.gonsm.shiunapp.data.remote

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider

class CloudFrontCookieInterceptor(
    private val signedCookieProvider: SignedCookieProvider,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // runBlocking holds the OkHttp thread until the provider returns. An exception from
        // getValidCookie is not caught, so it leaves intercept and the request is never sent.
        val updatedRequest = runBlocking {
            val cookie = signedCookieProvider.getValidCookie()
            val cookieHeader = buildString {
                append("CloudFront-Policy=").append(cookie.values.cloudfrontPolicy)
                append("; CloudFront-Signature=").append(cookie.values.cloudfrontSignature)
                append("; CloudFront-Key-Pair-Id=").append(cookie.values.cloudfrontKeyPairId)
            }
            request.newBuilder()
                .header("Cookie", cookieHeader)
                .build()
        }
        return chain.proceed(updatedRequest)
    }
}
