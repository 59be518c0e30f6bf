package work.gonsm.shiunapp.ui.startup

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import work.gonsm.shiunapp.data.local.LastScreen
import work.gonsm.shiunapp.data.local.LastScreenStore
import work.gonsm.shiunapp.data.local.TokenManager
import work.gonsm.shiunapp.domain.usecase.GetSignedUrlUseCase
import work.gonsm.shiunapp.ui.navigation.Screen

/**
 * AppStartViewModel decides at start-up where the user should land, and
 * remembers which screen was being viewed so it can be restored later.
 *
 * It holds no UI — the start screen simply reacts to [startupState].
 *
 * Player / PDF / detail screens are keyed by a signed URL. Only the canonical
 * media URL (the part before the query) is persisted; on start-up it is
 * re-signed via [GetSignedUrlUseCase] before restoring the screen.
 *
 * Restore failures are swallowed and the user lands on Home.
 */
@HiltViewModel
class AppStartViewModel @Inject constructor(
    private val tokenManager: TokenManager,
    private val lastScreenStore: LastScreenStore,
    private val getSignedUrlUseCase: GetSignedUrlUseCase,
) : ViewModel() {

    companion object {
        /**
         * Routes whose screen we restore after start-up. Player / PDF / detail are
         * keyed by a signed URL, so their stored canonical URL is re-signed.
         */
        private val RESTORABLE_ROUTES = setOf(
            Screen.Player.route,
            Screen.PdfViewer.route,
            Screen.ContentDetail.route
        )
    }

    var startupState: StartupState by mutableStateOf(StartupState.Loading)
        private set

    init {
        viewModelScope.launch { resolveStartup() }
    }

    private suspend fun resolveStartup() {
        val accessToken = tokenManager.getAccessToken()
        // A blank token counts the same as no token.
        if (accessToken.isNullOrBlank()) {
            // Not logged in -> Login flow.
            startupState = StartupState.Ready(route = Screen.Login.route, restore = null)
            return
        }

        // Logged in: land on Home, restoring the last screen when it can be re-signed.
        val lastScreen = lastScreenStore.load()
        // The state stays Loading until re-signing finishes, so the start screen never sees Home
        // without its restore target.
        startupState = StartupState.Ready(route = Screen.Home.route, restore = lastScreen?.let { restoreTargetFor(it) })
    }

    /**
     * Re-signs the persisted canonical URL and builds the navigation target for a
     * restorable route, so Player / PDF / detail open the right content with a fresh
     * signed URL. Returns null (fall back to Home) for any error, so a failure never
     * escapes into the viewModelScope coroutine during startup.
     */
    private suspend fun restoreTargetFor(lastScreen: LastScreen): RestoreTarget? {
        // Only signed-URL screens are restored. Any other saved route, including Home, gives no
        // target.
        if (lastScreen.route !in RESTORABLE_ROUTES) return null
        // Home is saved with a null URL, so this also stops a saved Home from being treated as a
        // restore.
        val canonicalUrl = lastScreen.contentUrl?.takeIf { it.isNotBlank() } ?: return null
        // Any exception from re-signing drops the restore, and the user lands on plain Home.
        val signedUrl = runCatching { getSignedUrlUseCase(canonicalUrl) }.getOrElse { return null }
        val destination = when (lastScreen.route) {
            Screen.Player.route -> Screen.Player.createRoute(signedUrl)
            Screen.PdfViewer.route -> Screen.PdfViewer.createRoute(signedUrl)
            Screen.ContentDetail.route -> Screen.ContentDetail.createRoute(signedUrl)
            else -> return null
        }
        return RestoreTarget(route = lastScreen.route, destination = destination)
    }

    /** Clears the consumed restore so it isn't triggered again. */
    fun onRestoreHandled() {
        val ready = startupState as? StartupState.Ready ?: return
        // The route is kept and only the restore is dropped. No new state is written when nothing
        // is pending.
        if (ready.restore != null) startupState = ready.copy(restore = null)
    }

    /**
     * Called on navigation changes to save the screen visited. Login clears the
     * saved screen, Home is saved without a URL. [contentUrl] is the content URL
     * argument of the signed-URL screens, already decoded by navigation; its canonical
     * part is saved, and a missing value saves nothing.
     */
    fun onDestinationChanged(route: String?, contentUrl: String?) {
        if (route == null) return
        when (route) {
            Screen.Login.route -> viewModelScope.launch { lastScreenStore.clear() }
            Screen.Home.route -> viewModelScope.launch { lastScreenStore.save(LastScreen(route, null)) }
            Screen.Player.route, Screen.PdfViewer.route, Screen.ContentDetail.route -> {
                // A missing argument returns early, so the previously saved screen is kept.
                val signedUrl = contentUrl ?: return
                // Strips the signature query, so "a/b.mp4?sig=x" is saved as "a/b.mp4". A URL that
                // is blank before its "?" saves nothing.
                val canonicalUrl = signedUrl.substringBefore("?").takeIf { it.isNotBlank() } ?: return
                viewModelScope.launch { lastScreenStore.save(LastScreen(route, canonicalUrl)) }
            }
            // Any other destination — ignore.
        }
    }
}
