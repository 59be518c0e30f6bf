/*
 * Shows a black full-screen box while the startup view model is loading, then builds the
 * navigation graph from the start route it reports as ready. Two effects link navigation back to
 * the view model: one performs a pending restore navigation, and the other reports each back-stack
 * change along with the first URL argument found.
 */
package work.gonsm.shiunapp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import work.gonsm.shiunapp.ui.navigation.NavGraph
import work.gonsm.shiunapp.ui.startup.AppStartViewModel
import work.gonsm.shiunapp.ui.startup.StartupState

@Composable
fun AppContent() {
    val viewModel: AppStartViewModel = hiltViewModel()

    Scaffold(modifier = Modifier) { _ ->
        when (val state = viewModel.startupState) {
            is StartupState.Loading -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
            )

            is StartupState.Ready -> {
                val navController = rememberNavController()
                NavGraph(
                    navController = navController,
                    startDestination = state.route,
                )

                // ViewModel が復元ルートを返してきたら状態をクリアしてから navigate。
                val restore = state.restore
                // This effect is keyed on restore, so it reruns for each new restore value.
                // onRestoreHandled runs before the route check, so a restore that already matches
                // the current destination is still cleared and not retried.
                LaunchedEffect(navController, restore) {
                    if (restore == null) return@LaunchedEffect
                    viewModel.onRestoreHandled()
                    if (navController.currentDestination?.route == restore.route) return@LaunchedEffect
                    navController.navigate(restore.destination)
                }

                // 表示中の destination と、その引数にある最初の URL を ViewModel に通知する。
                LaunchedEffect(navController) {
                    // This runs for as long as the Ready branch stays composed, with one report
                    // per emitted back-stack entry. url is null when none of the keys holds a
                    // string.
                    navController.currentBackStackEntryFlow.collect { entry ->
                        val url = URL_ARG_KEYS.firstNotNullOfOrNull { key ->
                            entry.arguments?.getString(key)
                        }
                        viewModel.onDestinationChanged(entry.destination.route, url)
                    }
                }
            }
        }
    }
}

/**
 * The keys are checked in this order, so pdfUrl wins when an entry carries more than one of them.
 */
private val URL_ARG_KEYS = listOf(
    "pdfUrl",
    "videoUrl",
    "contentUrl",
)
