package work.gonsm.shiunapp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in server from stubs/, started once per test JVM as the README starts it, with the
 * app's base-URL settings pointed at it. Its request log (one line per request) is kept.
 */
object StandIn {
    private val log = CopyOnWriteArrayList<String>()

    val baseUrl: String by lazy {
        val process = ProcessBuilder("java", "stubs/StandInServer.java", "0").start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        thread(isDaemon = true) { process.errorStream.bufferedReader().forEachLine { log += it } }
        val url = process.inputStream.bufferedReader().readLine().substringAfter("listening on ").trim()
        System.setProperty("shiun.apiBaseUrl", url + "api/v1/")
        System.setProperty("shiun.imageBaseUrl", url)
        url
    }

    /** The logged requests so far, e.g. "GET /cdn/clip.mp4 200 cookie". */
    fun requests(): List<String> = log.toList()
}

/** Launches MainActivity as the launcher would and reads and drives its Compose screen. */
class AppDriver {
    init {
        StandIn.baseUrl
    }

    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun root(): SemanticsNode {
        fun find(view: View): RootForTest? = when (view) {
            is RootForTest -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val owner = find(controller.get().window.decorView) ?: error("no Compose root")
        return owner.semanticsOwner.unmergedRootSemanticsNode
    }

    private fun nodes(): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return walk(root())
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Every text and content description on the screen, in tree order. */
    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Runs the main looper and lets background work go on until [condition] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; screen: ${texts()}")
            Thread.sleep(20)
        }
    }

    fun waitForText(text: String) = waitUntil("\"$text\"") { text in texts() }

    /** The nearest node at or above one that shows [text] which has the [action]. */
    private fun <T : Function<Boolean>> actionOn(text: String, action: SemanticsPropertyKey<AccessibilityAction<T>>): T =
        nodes().filter { text in it.texts() }.firstNotNullOfOrNull { start ->
            generateSequence(start) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(action)?.action }
        } ?: error("no \"$text\" to act on: ${texts()}")

    /** Clicks the nearest clickable node that holds [text]. */
    fun click(text: String) {
        actionOn(text, SemanticsActions.OnClick).invoke()
    }

    /** Types [value] into the text field labelled [label]. */
    fun type(label: String, value: String) {
        actionOn(label, SemanticsActions.SetText).invoke(AnnotatedString(value))
    }

    /** Signs in through the Login screen with the stand-in's account. */
    fun signIn(password: String = "password123") {
        waitForText("メールアドレス")
        type("メールアドレス", "demo@example.com")
        type("パスワード", password)
        shadowOf(Looper.getMainLooper()).idle()
        click("ログイン")
    }
}
