/*
 * Plays a bundled raw video full screen through an ExoPlayer that is kept across recompositions
 * and released when the composable leaves. A player listener and a clickable overlay both call the
 * same guarded lambda. That lambda flips a remembered flag before it calls the latest navigation
 * callback, so only the first of end, error or tap has any effect.
 */
package work.gonsm.shiunapp.ui.opening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import work.gonsm.shiunapp.R

/**
 * オープニング動画を全画面で再生する画面。
 * 再生が終わるか、再生エラーになるか、画面がタップされると一度だけ [onNavigateToHome] を呼ぶ。
 */
@Composable
fun OpeningScreen(onNavigateToHome: () -> Unit) {
    val context = LocalContext.current
    // The player listener outlives recompositions, so it must call the latest callback.
    val currentOnNavigateToHome by rememberUpdatedState(onNavigateToHome)
    // End of playback, an error and a tap can all happen; only the first one navigates.
    var navigated by remember { mutableStateOf(false) }
    // Remembered without keys, so the overlay gets the same lambda on each recomposition. It reads
    // the flag and the updated callback only when it runs.
    val navigateOnce: () -> Unit = remember {
        {
            if (!navigated) {
                navigated = true
                currentOnNavigateToHome()
            }
        }
    }

    // Keyed on context. A new context builds a new player, and the DisposableEffect keyed on the
    // player then disposes and releases the old one.
    val player = remember(context) {
        ExoPlayer.Builder(context).build().apply {
            val uri = RawResourceDataSource.buildRawResourceUri(R.raw.app_op_test01)
            setMediaItem(MediaItem.fromUri(uri))
            // prepare() starts loading the item, and playWhenReady makes playback begin as soon as
            // it is ready, with no later play() call.
            prepare()
            playWhenReady = true
        }
    }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) navigateOnce()
            }

            override fun onPlayerError(error: PlaybackException) {
                navigateOnce()
            }
        }
        player.addListener(listener)
        // The listener is removed before release, so nothing reported during release reaches
        // navigateOnce.
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = false
                    this.player = player
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        // The overlay fills the screen and lies above the PlayerView, so it takes the tap before
        // the view can.
        OpeningOverlay(
            lines = listOf(stringResource(R.string.app_name)),
            modifier = Modifier.clickable(onClick = navigateOnce),
        )
    }
}
