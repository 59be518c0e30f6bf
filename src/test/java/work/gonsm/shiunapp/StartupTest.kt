/*
 * Drives the app under Robolectric through AppDriver against the StandIn server, and checks which
 * screen each launch shows and what AppDriver.lastScreen has stored by then.
 */
package work.gonsm.shiunapp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import work.gonsm.shiunapp.ui.navigation.Screen

/** Where a launch lands: Login without a token, else Home or the last content screen. */
@RunWith(RobolectricTestRunner::class)
class StartupTest : AppJobTest() {
    @Test
    fun withoutATokenTheLoginScreenOpens() {
        val app = AppDriver()
        // The email-address label shows the login form has drawn, and the missing logout text
        // shows no signed-in screen came up alongside it.
        app.waitForText("メールアドレス")
        assertTrue("ログアウト" !in app.texts())
    }

    @Test
    fun withATokenTheLastPdfReopensWithAFreshlySignedUrlAndAfterHomeHomeOpens() {
        val app = AppDriver()
        app.signIn()
        app.waitForText("ComingSoon")
        app.click("サンプル資料")
        app.waitForText("PDF")
        app.waitUntil("the PDF screen to be saved") { AppDriver.lastScreen()?.route == Screen.PdfViewer.route }
        // Only the canonical URL is kept; the signature is made anew on the next launch.
        assertEquals(StandIn.baseUrl + "cdn/sample.pdf", AppDriver.lastScreen()?.contentUrl)
        // Counts server log lines for a signed-URL fetch of the sample PDF that got 200 and also
        // sent a Cookie header, in the format StandInServer prints after each request.
        fun signedDownloads() = StandIn.requests().count { "GET /cdn/sample.pdf?Policy=" in it && it.endsWith(" 200 cookie") }
        // Taken before relaunch, so only a fetch by the reopened app can raise the count.
        val downloads = signedDownloads()

        val reopened = app.relaunch()
        reopened.waitForText("PDF")
        reopened.waitUntil("a signed download") { signedDownloads() > downloads }
        reopened.pressBack()
        reopened.waitForText("ComingSoon")

        // Back left Home as the last saved screen, so this launch should land on Home.
        val home = reopened.relaunch()
        home.waitForText("ComingSoon")
        assertEquals(Screen.Home.route, AppDriver.lastScreen()?.route)
    }
}
