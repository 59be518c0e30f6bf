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
import kotlin.reflect.KClass
import kotlin.reflect.safeCast
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import work.gonsm.shiunapp.data.local.LastScreen
import work.gonsm.shiunapp.data.local.LastScreenStore
import work.gonsm.shiunapp.data.local.TokenManager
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

/** A job test: it starts signed out with no saved screen, and closes its activities after. */
abstract class AppJobTest {
    @Before
    fun signedOut() = AppDriver.clearSavedState()

    @After
    fun close() = AppDriver.closeAll()
}

/** Launches MainActivity as the launcher would and reads and drives its Compose screen. */
class AppDriver {
    companion object {
        private val context get() = RuntimeEnvironment.getApplication()

        /**
         * The app's DataStores outlive a test in this JVM, so each test starts signed out with no
         * saved screen.
         */
        fun clearSavedState() = runBlocking {
            TokenManager(context).clearTokens()
            LastScreenStore(context).clear()
        }

        fun accessToken(): String? = runBlocking { TokenManager(context).getAccessToken() }

        fun lastScreen(): LastScreen? = runBlocking { LastScreenStore(context).load() }

        fun saveLastScreen(screen: LastScreen) = runBlocking { LastScreenStore(context).save(screen) }

        private val open = mutableListOf<AppDriver>()

        /**
         * Closes the test's activities. DataStore runs an edit's transform in the caller's
         * context, here a view model's Main dispatcher: a test that ended mid-edit with its
         * activity still open would leave that edit, and the process-wide store, waiting.
         */
        fun closeAll() {
            open.toList().forEach { it.close() }
        }
    }

    init {
        StandIn.baseUrl
    }

    val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { open += this }

    private fun close() {
        open -= this
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first view of [type] in the activity's window, depth first. */
    fun <T : Any> find(type: KClass<T>, view: View = controller.get().window.decorView): T? =
        type.safeCast(view)
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(type, group.getChildAt(it)) } }

    private fun owner(): RootForTest = find(RootForTest::class) ?: error("no Compose root")

    private fun root(): SemanticsNode = owner().semanticsOwner.unmergedRootSemanticsNode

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
            // Nothing draws the window here, and Compose measures (so composes lazy items) on draw.
            owner().measureAndLayoutForTest()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; screen: ${texts()}; last requests: ${StandIn.requests().takeLast(4)}")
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

    /** Clicks the first clickable node after the one that shows [text], such as an icon button. */
    fun clickAfter(text: String) {
        val all = nodes()
        val at = all.indexOfFirst { text in it.texts() }
        check(at >= 0) { "no \"$text\": ${texts()}" }
        all.drop(at + 1).firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick)?.action }.invoke()
    }

    /** Types [value] into the text field labelled [label]. */
    fun type(label: String, value: String) {
        actionOn(label, SemanticsActions.SetText).invoke(AnnotatedString(value))
    }

    fun pressBack() = controller.get().onBackPressedDispatcher.onBackPressed()

    /** Scrolls the lazy row that holds [text] to its item [index]. */
    fun scrollRowTo(text: String, index: Int) {
        actionOn(text, SemanticsActions.ScrollToIndex).invoke(index)
    }

    /** Closes the activity and launches the app's activity again, in the same process. */
    fun relaunch(): AppDriver {
        close()
        return AppDriver()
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
