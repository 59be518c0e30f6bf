/*
 * Wires the app's screens into one Compose navigation host, which starts at login unless the
 * caller passes another start route. Login leads to the opening screen and then to home, and each
 * hop pops the screen it leaves so Back cannot return to it. From home, logout or an invalid token
 * pops home and goes back to login. Tapping content picks the player, PDF viewer or detail screen
 * by its type string, and each of those routes carries the URL as one string argument.
 */
package work.gonsm.shiunapp.ui.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import work.gonsm.shiunapp.ui.contentdetail.ContentDetailScreen
import work.gonsm.shiunapp.ui.home.HomeScreen
import work.gonsm.shiunapp.ui.home.HomeViewModel
import work.gonsm.shiunapp.ui.login.LoginScreen
import work.gonsm.shiunapp.ui.login.LoginViewModel
import work.gonsm.shiunapp.ui.opening.OpeningScreen
import work.gonsm.shiunapp.ui.pdf.PdfViewerScreen

@Composable
fun NavGraph(
    navController: NavHostController,
    startDestination: String = Screen.Login.route
) {
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        composable(Screen.Login.route) {
            val viewModel: LoginViewModel = hiltViewModel()
            LoginScreen(
                viewModel = viewModel,
                onLoginSuccess = {
                    navController.navigate(Screen.Opening.route) {
                        // Popping Login inclusively removes it from the back stack, so pressing
                        // Back on Opening leaves the app instead of showing login again.
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                }
            )
        }

        composable(Screen.Opening.route) {
            OpeningScreen(
                onNavigateToHome = {
                    navController.navigate(Screen.Home.route) {
                        popUpTo(Screen.Opening.route) { inclusive = true }
                    }
                }
            )
        }

        composable(Screen.Home.route) {
            val viewModel: HomeViewModel = hiltViewModel()
            val uiState = viewModel.uiState

            // For content taps, "video" goes to the player and both "pdf" and "book" go to the PDF
            // viewer. Any other type string, including an unknown one, falls to the detail screen,
            // and the URL goes through each route's createRoute.
            HomeScreen(
                uiState = uiState,
                onRetry = viewModel::loadContents,
                onLogout = {
                    viewModel.logout {
                        // Navigation waits inside the callback given to logout, so it runs only
                        // when the view model calls it back. Popping Home leaves Login as the only
                        // entry.
                        navController.navigate(Screen.Login.route) {
                            popUpTo(Screen.Home.route) { inclusive = true }
                        }
                    }
                },
                onTokenInvalid = {
                    navController.navigate(Screen.Login.route) {
                        popUpTo(Screen.Home.route) { inclusive = true }
                    }
                },
                onContentClick = { url, type ->
                    when (type) {
                        "video" -> navController.navigate(Screen.Player.createRoute(url))
                        "pdf", "book" -> navController.navigate(Screen.PdfViewer.createRoute(url))
                        else -> navController.navigate(Screen.ContentDetail.createRoute(url))
                    }
                }
            )
        }

        // The body comes from playerScreenContent rather than an inline lambda, while videoUrl is
        // still declared here as a string argument.
        composable(
            route = Screen.Player.route,
            arguments = listOf(
                navArgument("videoUrl") { type = NavType.StringType }
            ),
            content = playerScreenContent
        )

        composable(
            route = Screen.PdfViewer.route,
            arguments = listOf(
                navArgument("pdfUrl") { type = NavType.StringType }
            )
        ) {backStackEntry ->
            // A missing argument falls back to an empty string. Navigation has already decoded it.
            val pdfUrl = backStackEntry.arguments?.getString("pdfUrl") ?: ""
            PdfViewerScreen(
                pdfUrl = pdfUrl,
                onBackClick = { navController.navigateUp() }
            )
        }

        composable(
            route = Screen.ContentDetail.route,
            arguments = listOf(
                navArgument("contentUrl") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            val contentUrl = backStackEntry.arguments?.getString("contentUrl") ?: ""
            // As with the PDF route, a missing contentUrl reaches the screen as an empty string.
            // Back pops to whichever screen opened this one.
            ContentDetailScreen(
                contentUrl = contentUrl,
                onBack = { navController.navigateUp() }
            )
        }
    }
}
