package work.gonsm.shiunapp.domain.repository

import work.gonsm.shiunapp.data.model.SignedCookieObj

/** Hands out the CloudFront signed cookie that requests for protected content carry. */
interface SignedCookieProvider {
    /** A cookie that has not expired, fetched anew when the stored one is due for refresh. */
    suspend fun getValidCookie(): SignedCookieObj
}
