/*
 * Supplies signed cookies from a local store and goes to the network only when the stored one is
 * stale. refreshIfExpired compares the cached values with the current epoch seconds and, when
 * needed, fetches a new cookie and saves it with a refresh time one hour ahead.
 */
package work.gonsm.shiunapp.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import work.gonsm.shiunapp.data.local.SignedCookieStore
import work.gonsm.shiunapp.data.model.SignedCookieObj
import work.gonsm.shiunapp.data.remote.SignedCookieService
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider

@Singleton
class SignedCookieRepository @Inject constructor(
    private val signedCookieService: SignedCookieService,
    private val signedCookieStore: SignedCookieStore
) : SignedCookieProvider {
    /**
     * Returns the stored cookie without checking expiry.
     */
    suspend fun getCached(): SignedCookieObj = signedCookieStore.load()

    override suspend fun getValidCookie(): SignedCookieObj = refreshIfExpired()

    suspend fun refreshIfExpired(): SignedCookieObj = withContext(Dispatchers.IO) {
        val cached = signedCookieStore.load()
        val now = System.currentTimeMillis() / 1000
        // An expiry of 0 counts as expired whatever the clock says.
        val expired = now >= cached.values.cloudfrontExpires || cached.values.cloudfrontExpires == 0L
        // An unexpired cookie is still refetched once the refresh time passes; saved at 1000, it
        // is refetched from 4600 on.
        val needRefresh = expired || signedCookieStore.refreshAfter() <= now
        if (!needRefresh) {
            return@withContext cached
        }
        val fetched = signedCookieService.getSignedCookie()
        signedCookieStore.save(fetched, now + REFRESH_INTERVAL_SECONDS)
        fetched
    }

    private companion object {
        const val REFRESH_INTERVAL_SECONDS = 60L * 60
    }
}
