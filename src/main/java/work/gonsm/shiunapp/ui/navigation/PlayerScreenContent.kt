package work.gonsm.shiunapp.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import work.gonsm.shiunapp.ui.player.PlayerScreen

// Player destination: shows the player for the "videoUrl" route argument (empty when absent), which
// navigation has already decoded
internal val playerScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
  val videoUrl = backStackEntry.arguments?.getString("videoUrl") ?: ""
  PlayerScreen(videoUrl)
}
