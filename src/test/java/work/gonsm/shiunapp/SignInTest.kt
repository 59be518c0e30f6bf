package work.gonsm.shiunapp

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import work.gonsm.shiunapp.data.local.TokenManager

/** Sign in, the opening clip, sign out and a rejected session, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppJobTest() {
    @Test
    fun wrongPasswordShowsTheErrorAndStaysOnLogin() {
        val app = AppDriver()
        app.signIn(password = "wrong")
        app.waitForText("ログインに失敗しました。メールアドレスとパスワードを確認してください。")
        assertTrue("メールアドレス" in app.texts())
        assertNull(AppDriver.accessToken())
    }

    @Test
    fun signInStoresTheSessionAndOpensTheOpeningWhoseTapReachesHome() {
        val app = AppDriver()
        app.signIn()
        // The opening screen appears after sign-in; clicking its text leads to Home's first
        // section.
        app.waitForText("ShiunApp")
        assertNotNull(AppDriver.accessToken())
        app.click("ShiunApp")
        app.waitForText("おすすめ動画")
    }

    @Test
    fun logoutClearsTheSessionAndTheSavedScreenAndReturnsToLogin() {
        val app = AppDriver()
        app.signIn()
        app.waitForText("おすすめ動画")
        app.click("ログアウト")
        app.waitForText("メールアドレス")
        assertNull(AppDriver.accessToken())
        // Polled, since clearing the saved screen can finish after the Login screen is already
        // shown.
        app.waitUntil("the saved screen to be cleared") { AppDriver.lastScreen() == null }
    }

    @Test
    fun aSessionTheServerRejectsOnHomeReturnsToLogin() {
        runBlocking { TokenManager(RuntimeEnvironment.getApplication()).saveAccessToken("not-issued") }
        // The request log is shared by every test in the JVM, so 401 checks are counted before
        // launch and exactly one more is expected after.
        val checks = StandIn.requests().count { it.contains("GET /api/v1/check/is_signed_in 401") }
        val app = AppDriver()
        app.waitForText("メールアドレス")
        assertEquals(checks + 1, StandIn.requests().count { it.contains("GET /api/v1/check/is_signed_in 401") })
        assertNull(AppDriver.accessToken())
    }
}
