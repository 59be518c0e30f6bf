package work.gonsm.shiunapp.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import work.gonsm.shiunapp.ui.player.PlayerScreen

// Player destination: decodes the "videoUrl" route argument (empty when absent) and shows the player
internal val playerScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
  val videoUrl = backStackEntry.arguments?.getString("videoUrl") ?: ""
  val decodedUrl = URLDecoder.decode(videoUrl, StandardCharsets.UTF_8.toString())
  PlayerScreen(decodedUrl)
}
