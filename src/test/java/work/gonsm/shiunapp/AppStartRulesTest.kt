/*
 * Tests AppStartViewModel against the real TokenManager and LastScreenStore DataStores, with a
 * fake SignedCookieProvider whose failure is switched by signingFails. Each test gets its view
 * model from start, which first saves an optional last screen and then runs the main looper until
 * startupState is Ready. The first test checks which saved screens fall back to plain Home, and
 * the second checks what onDestinationChanged writes to or clears from the store.
 */
package work.gonsm.shiunapp

import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import work.gonsm.shiunapp.data.local.LastScreen
import work.gonsm.shiunapp.data.local.LastScreenStore
import work.gonsm.shiunapp.data.local.TokenManager
import work.gonsm.shiunapp.data.model.SignedCookieObj
import work.gonsm.shiunapp.data.model.SignedCookieValues
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider
import work.gonsm.shiunapp.domain.usecase.GetSignedUrlUseCase
import work.gonsm.shiunapp.ui.navigation.Screen
import work.gonsm.shiunapp.ui.startup.AppStartViewModel
import work.gonsm.shiunapp.ui.startup.StartupState

/** AppStartViewModel: when the last screen falls back to Home, and what navigation saves. */
@RunWith(RobolectricTestRunner::class)
class AppStartRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val tokens = TokenManager(context)
    private val lastScreen = LastScreenStore(context)
    /**
     * Read on every getValidCookie call, so setting it mid-test affects only view models started
     * after that point.
     */
    private var signingFails = false
    private val provider = object : SignedCookieProvider {
        override suspend fun getValidCookie(): SignedCookieObj {
            if (signingFails) throw IOException("no cookie")
            // These tests only switch between returning a cookie and throwing an IOException;
            // nothing reads the cookie's values.
            return SignedCookieObj(values = SignedCookieValues(0L, "pol", "sig", "kid"))
        }
    }

    /**
     * Runs both before and after each test, so the process-wide stores are empty for this test and
     * for whatever test class runs next.
     */
    @Before
    @After
    fun reset() = runBlocking { tokens.clearTokens(); lastScreen.clear() }

    /** Runs the main looper until [done] holds or [millis] pass. */
    private fun settle(millis: Long = 5000, done: () -> Boolean): Boolean {
        // Returns false on timeout instead of failing; callers that need the condition assert the
        // result themselves.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** A new view model, once Ready, with [saved] as the last screen. */
    private fun start(saved: LastScreen? = null): AppStartViewModel {
        // The screen is stored before the view model is built, so it is already there whenever the
        // new view model loads it.
        runBlocking { if (saved != null) lastScreen.save(saved) }
        val vm = AppStartViewModel(tokens, lastScreen, GetSignedUrlUseCase(provider))
        // If Ready never arrives within 5 s, the view model is still returned, and the caller's
        // assertEquals on startupState reports the mismatch.
        settle { vm.startupState is StartupState.Ready }
        return vm
    }

    /**
     * The state expected whenever nothing is restored: Home as the start route and a null restore.
     */
    private val home = StartupState.Ready(Screen.Home.route, null)
    private val pdf = LastScreen(Screen.PdfViewer.route, "https://cdn.test/doc/a.pdf")

    @Test
    fun landsOnPlainHomeWhenLastScreenCannotBeRestored() {
        // With a token saved, each start expects Home: an unknown route ("opening"), a blank
        // argument, and a valid PDF screen whose cookie fetch throws.
        runBlocking { tokens.saveAccessToken("t1") }
        assertEquals(home, start(LastScreen("opening", "https://cdn.test/doc/a.pdf")).startupState)
        assertEquals(home, start(LastScreen(Screen.PdfViewer.route, " ")).startupState)
        signingFails = true
        assertEquals(home, start(pdf).startupState)
    }

    @Test
    fun destinationChangesSaveCanonicalUrlOrClear() {
        val vm = start()
        val load = { runBlocking { lastScreen.load() } }
        // Navigation hands over the argument already decoded.
        val player = LastScreen(Screen.Player.route, "a/b+c%2B.mp4")
        // The part from "?" on is dropped and the rest is kept as given, so
        // "a/b+c%2B.mp4?Policy=x" is saved as "a/b+c%2B.mp4".
        vm.onDestinationChanged(Screen.Player.route, "a/b+c%2B.mp4?Policy=x")
        assertEquals(true, settle { load() == player })
        // Stripping the query here leaves an empty URL; after 300 ms of looper time the store
        // still holds the player screen, so nothing was saved.
        vm.onDestinationChanged(Screen.Player.route, "?Policy=x")
        settle(300) { false }
        assertEquals(player, load())
        // A Login destination with no argument removes the saved screen.
        vm.onDestinationChanged(Screen.Login.route, null)
        assertEquals(true, settle { load() == null })
    }
}
