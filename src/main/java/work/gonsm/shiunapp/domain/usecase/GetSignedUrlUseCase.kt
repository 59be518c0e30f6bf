package work.gonsm.shiunapp.domain.usecase

import javax.inject.Inject
import okhttp3.HttpUrl.Companion.toHttpUrl
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider

/**
 * Signs a content URL with the current CloudFront cookie values, so that it can be opened where
 * no cookie is sent.
 */
class GetSignedUrlUseCase @Inject constructor(
    private val signedCookieProvider: SignedCookieProvider,
) {
    /**
     * Returns [url] with its `Policy`, `Signature` and `Key-Pair-Id` query parameters set (an
     * existing value of the same name is replaced). Throws IllegalArgumentException when [url] is
     * not an http(s) URL, and whatever fetching the cookie throws.
     */
    suspend operator fun invoke(url: String): String {
        val values = signedCookieProvider.getValidCookie().values
        return url.toHttpUrl().newBuilder()
            .setQueryParameter("Policy", values.cloudfrontPolicy)
            .setQueryParameter("Signature", values.cloudfrontSignature)
            .setQueryParameter("Key-Pair-Id", values.cloudfrontKeyPairId)
            .build()
            .toString()
    }
}
