package work.gonsm.shiunapp.ui.navigation

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Each route is a navigation pattern; the braced part is the argument that the matching
 * createRoute fills in.
 */
sealed class Screen(val route: String) {
    data object Opening : Screen("opening")
    data object Login : Screen("login")
    data object Home : Screen("home")
    data object ContentDetail : Screen("content_detail/{contentUrl}") {
        fun createRoute(contentUrl: String) = "content_detail/${URLEncoder.encode(contentUrl, StandardCharsets.UTF_8.toString())}"
    }
    data object Player : Screen("player/{videoUrl}") {
        /**
         * Encoding keeps slashes and "?" in the URL inside one path segment; navigation decodes
         * it before the player destination reads it.
         */
        fun createRoute(videoUrl: String) = "player/${URLEncoder.encode(videoUrl, StandardCharsets.UTF_8.toString())}"
    }
    data object PdfViewer : Screen("pdf/{pdfUrl}") {
        fun createRoute(pdfUrl: String) = "pdf/${URLEncoder.encode(pdfUrl, StandardCharsets.UTF_8.toString())}"
    }
}
