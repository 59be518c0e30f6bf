package work.gonsm.shiunapp

import androidx.media3.ui.PlayerView
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import work.gonsm.shiunapp.data.local.LastScreen
import work.gonsm.shiunapp.ui.navigation.Screen

/** The video, PDF and detail screens that Home's cards open, each behind the signed cookie. */
@RunWith(RobolectricTestRunner::class)
class ContentScreensTest : AppJobTest() {
    private fun home(): AppDriver = AppDriver().apply {
        signIn()
        waitForText("ComingSoon")
    }

    private fun awaitRequest(app: AppDriver, what: String, match: (String) -> Boolean): String {
        var line: String? = null
        // lastOrNull keeps the newest match, so the returned line reflects the most recent request
        // of that kind.
        app.waitUntil(what) { line = StandIn.requests().lastOrNull(match); line != null }
        // The !! holds because waitUntil returns only after line is set and fails the test on
        // timeout.
        return line!!.substringAfter("StandInServer: ")
    }

    @Test
    fun aVideoCardPlaysTheClipWithTheCookieAndWithoutTheSignatureQuery() {
        val app = home()
        app.click("ComingSoon")
        awaitRequest(app, "the clip") { it.endsWith("GET /cdn/clip.mp4 200 cookie") }
        // The user's pause holds: nothing resumes it while the network is up.
        val player = app.find(PlayerView::class)!!.player!!
        player.pause()
        val end = System.currentTimeMillis() + 4_000
        // Used as a plain 4-second wait that keeps the main looper running, so any code that could
        // resume playback gets to run.
        app.waitUntil("4 seconds") { System.currentTimeMillis() > end }
        assertFalse(player.playWhenReady)
    }

    @Test
    fun anEscapeInAContentUrlReachesEachScreenUnchanged() {
        var app = home()
        // For each screen, a URL whose query holds %2B is saved as the last screen and the app
        // relaunched; the log line must show "?v=a%2Bb" unchanged and end in " 200 cookie".
        for ((route, file) in listOf(Screen.PdfViewer.route to "sample.pdf", Screen.Player.route to "clip.mp4", Screen.ContentDetail.route to "cover_teal.png")) {
            AppDriver.saveLastScreen(LastScreen(route, StandIn.baseUrl + "cdn/$file?v=a%2Bb"))
            app = app.relaunch()
            awaitRequest(app, file) { "GET /cdn/$file?v=a%2Bb" in it && it.endsWith(" 200 cookie") }
        }
    }

    @Test
    fun aPdfCardShowsTheSignedFilesPagesAndZooms() {
        val app = home()
        app.click("サンプル資料")
        app.waitForText("PDF")
        val request = awaitRequest(app, "the PDF") { "GET /cdn/sample.pdf?Policy=" in it && it.endsWith(" 200 cookie") }
        // Without the cookie, the signed URL alone still opens the file.
        val signedUrl = StandIn.baseUrl + request.removePrefix("GET /").substringBefore(" ")
        assertEquals(200, (URL(signedUrl).openConnection() as HttpURLConnection).responseCode)
        // The pages render through the real PdfRenderer, over the stand-in renderer in stubs/pdf.
        app.waitForText("page 1")
        // Clicks the first clickable node after the "100%" label; the zoom then reads 150%.
        app.clickAfter("100%")
        app.waitForText("150%")
    }

    @Test
    fun aPdfTheServerRefusesShowsTheError() {
        val home = home()
        AppDriver.saveLastScreen(LastScreen(Screen.PdfViewer.route, StandIn.baseUrl + "cdn/missing.pdf"))
        val app = home.relaunch()
        app.waitForText("Failed to download PDF: 404")
    }

    @Test
    fun otherCardsOpenTheDetailScreenAndBackReturnsHome() {
        val app = home()
        for (title in listOf("オレンジ", "メンテナンスのお知らせ")) {
            app.click(title)
            app.waitForText("コンテンツ")
            app.click("戻る")
            app.waitForText("ComingSoon")
        }
        // Checks the whole log, so the orange thumbnail may have been fetched at any point in this
        // run, with a Policy query and the cookie.
        assertTrue(StandIn.requests().any { "GET /cdn/thumb_orange.png?Policy=" in it && it.endsWith(" 200 cookie") })
    }
}
