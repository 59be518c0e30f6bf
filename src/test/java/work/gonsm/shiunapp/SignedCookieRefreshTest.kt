/*
 * Tests SignedCookieRepository.refreshIfExpired with CountingService, a service that counts calls
 * and can be made to throw, over the real SignedCookieStore. fetches saves a cached cookie with a
 * refresh deadline, calls refreshIfExpired, infers a fetch from the call count, and asserts the
 * result is the fresh cookie if fetched and the cached one otherwise. Expiries and deadlines are
 * seconds since the epoch, set relative to now.
 */
package work.gonsm.shiunapp

import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import work.gonsm.shiunapp.data.local.SignedCookieStore
import work.gonsm.shiunapp.data.model.SignedCookieObj
import work.gonsm.shiunapp.data.model.SignedCookieValues
import work.gonsm.shiunapp.data.remote.SignedCookieService
import work.gonsm.shiunapp.data.repository.SignedCookieRepository

/** SignedCookieRepository.refreshIfExpired: when it fetches, what it stores, and a failed fetch. */
@RunWith(RobolectricTestRunner::class)
class SignedCookieRefreshTest {
    private class CountingService(val fresh: SignedCookieObj) : SignedCookieService {
        var calls = 0
        var fail = false
        override suspend fun getSignedCookie(): SignedCookieObj {
            calls++
            if (fail) throw IOException("cookie endpoint down")
            return fresh
        }
    }

    private val store = SignedCookieStore(RuntimeEnvironment.getApplication())
    /**
     * Seconds since the epoch, fixed when the test instance is created.
     */
    private val now = System.currentTimeMillis() / 1000
    /**
     * The fresh cookie expires two hours after now and has signature "new", so it never equals a
     * cached cookie.
     */
    private val service = CountingService(cookie(now + 7200, "new"))
    private val repo = SignedCookieRepository(service, store)

    private fun cookie(expires: Long, sig: String = "old") =
        SignedCookieObj("cdn.test", "/", SignedCookieValues(expires, "policy", sig, "key"))

    /**
     * Leaves an empty cookie due at 0 in the process-wide store after each test.
     */
    @After
    fun restore() = runBlocking { store.save(SignedCookieObj(), 0L) }

    /** Stores [cached] due at [refreshAfter]; tells whether refreshIfExpired fetched. */
    private fun fetches(cached: SignedCookieObj, refreshAfter: Long): Boolean = runBlocking {
        store.save(cached, refreshAfter)
        val before = service.calls
        val result = repo.refreshIfExpired()
        val fetched = service.calls > before
        assertEquals(if (fetched) service.fresh else cached, result)
        fetched
    }

    @Test
    fun fetchesOnlyWhenExpiredOrPastRefreshDeadline() {
        // Cases in order: expired cookie with a future deadline, expiry 0, valid cookie past its
        // deadline, and both in the future, the only case that keeps the cached cookie.
        assertTrue(fetches(cookie(now - 1), now + 600))
        assertTrue(fetches(cookie(0L), now + 600))
        assertTrue(fetches(cookie(now + 600), now - 1))
        assertEquals(false, fetches(cookie(now + 600), now + 600))
    }

    @Test
    fun fetchedCookieIsStoredWithDeadlineAnHourAhead() = runBlocking {
        fetches(cookie(now - 1), 0L)
        assertEquals(service.fresh, store.load())
        // Measured against the clock after the call, so the range 3590..3600 allows for up to 10 s
        // of test time around a one-hour (3600 s) deadline.
        val deadline = store.refreshAfter() - System.currentTimeMillis() / 1000
        assertTrue("deadline in $deadline s", deadline in 3590..3600)
    }

    @Test
    fun failedFetchThrowsAndKeepsStoredCookie() = runBlocking {
        // A past deadline of 42 forces a refresh attempt; after the IOException the cookie and the
        // 42 stay exactly as saved.
        store.save(cookie(now - 1), 42L)
        service.fail = true
        assertTrue(runCatching { repo.refreshIfExpired() }.exceptionOrNull() is IOException)
        assertEquals(cookie(now - 1), store.load())
        assertEquals(42L, store.refreshAfter())
    }
}
