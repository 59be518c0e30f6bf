package work.gonsm.shiunapp

import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's sections, cards, signed cookie and thumbnails, and its error and retry. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppJobTest() {
    /**
     * Expected section titles in screen order; filtering texts by this list ignores every other
     * text on the screen.
     */
    private val categories = listOf("おすすめ動画", "資料 PDF", "電子ブック", "ギャラリー", "お知らせ")

    @Test
    fun homeShowsTheSectionsInOrderWithSortedCardsAndThumbnailsFetchedWithTheCookie() {
        val app = AppDriver()
        app.signIn()
        app.waitForText("ComingSoon")
        val texts = app.texts()
        assertEquals(categories, texts.filter { it in categories })
        // The first video card is the item sorted first; ComingSoon shows its own drawable.
        assertEquals("ComingSoon", texts[texts.indexOf("おすすめ動画") + 1])
        // Index 2 is not composed yet; scrolling to it and waitUntil's measure pass compose it so
        // its texts appear.
        app.scrollRowTo("ComingSoon", 2)
        app.waitForText("VR")
        // The card's text as shown, ending in "...".
        assertTrue("スタンドイン用の3..." in app.texts())
        app.waitUntil("thumbnails through the cookie") {
            StandIn.requests().any { it.endsWith("GET /cdn/thumb_red.png 200 cookie") }
        }
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsTheContents() {
        val gate = ContentsGate()
        // Set before the app is launched, so the app's API calls go through the gate.
        System.setProperty("shiun.apiBaseUrl", gate.url)
        try {
            val app = AppDriver()
            app.signIn()
            app.waitForText("コンテンツの取得に失敗しました。通信環境を確認してください。")
            // Once the error is shown, contents is passed through, so the retry click can succeed.
            gate.failing = false
            app.click("再試行")
            app.waitForText("ギャラリー")
        } finally {
            AppDriver.closeAll()
            gate.server.stop(0)
            System.setProperty("shiun.apiBaseUrl", StandIn.baseUrl + "api/v1/")
        }
    }

    /** Passes every request on to the stand-in, but answers `contents` with 503 while [failing]. */
    private class ContentsGate {
        /**
         * Written by the test thread and read by the server's handler thread.
         */
        @Volatile
        var failing = true

        val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.use {
                    // While failing, only paths ending in /contents get a 503 with no body (-1
                    // means no body); everything else is forwarded.
                    if (failing && it.requestURI.path.endsWith("/contents")) {
                        it.sendResponseHeaders(503, -1)
                        return@use
                    }
                    val conn = URL(StandIn.baseUrl + it.requestURI.toString().removePrefix("/"))
                        .openConnection() as HttpURLConnection
                    conn.requestMethod = it.requestMethod
                    // Host and Content-length are left to HttpURLConnection; all other request
                    // headers are copied, with multiple values joined by commas.
                    it.requestHeaders.filterKeys { name -> name != "Host" && name != "Content-length" }
                        .forEach { (name, values) -> conn.setRequestProperty(name, values.joinToString(",")) }
                    if (it.requestMethod == "POST") {
                        conn.doOutput = true
                        conn.outputStream.use { out -> it.requestBody.copyTo(out) }
                    }
                    val status = conn.responseCode
                    // Statuses of 400 and above are read from errorStream, which can be null,
                    // giving an empty body.
                    val body = (if (status < 400) conn.inputStream else conn.errorStream)?.readBytes() ?: ByteArray(0)
                    // headerFields keeps the status line under a null key; that entry is dropped,
                    // along with Transfer-encoding and Content-length, which sendResponseHeaders
                    // sets.
                    conn.headerFields.filterKeys { name -> name != null && name != "Transfer-encoding" && name != "Content-length" }
                        .forEach { (name, values) -> it.responseHeaders[name] = values }
                    // An empty body is sent as -1 (no body); otherwise a fixed length matching the
                    // bytes written next.
                    it.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
                    it.responseBody.write(body)
                }
            }
            start()
        }

        val url = "http://127.0.0.1:${server.address.port}/api/v1/"
    }
}
