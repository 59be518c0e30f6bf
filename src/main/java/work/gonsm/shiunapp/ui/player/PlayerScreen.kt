/*
 * Plays a video with ExoPlayer, sending CloudFront cookie values as a Cookie header on every HTTP
 * request and removing the signature query parameters from the URL. An effect keyed on the URL
 * builds the player and stores it in state. A spinner shows until that state is set. Once a player
 * exists, it is released on disposal. A listener and a 3-second polling loop share the
 * pausedForNetwork flag: they pause playback when buffering starts with no network and resume it
 * once a network returns. PlayerView then shows the player.
 */
package work.gonsm.shiunapp.ui.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider

/**
 * CloudFront + ExoPlayer で動画を再生する Compose 画面。
 * 動画 URL（署名パラメータ付き）を受け取り、ExoPlayer の HTTP データソースに
 * SignedCookieProvider から取得した Cookie を付与して再生する。
 *
 * @param videoUrl 再生対象の動画 URL（CloudFront の署名パラメータを含む）
 */
@Composable
fun PlayerScreen(videoUrl: String) {
    val context = LocalContext.current

    // Keyed on context so the entry-point lookup runs once per context, not on every
    // recomposition.
    val provider = remember(context) {
        EntryPointAccessors
            .fromApplication(context.applicationContext, PlayerEntryPoint::class.java)
            .signedCookieProvider()
    }

    // Stays null until the effect below finishes building a player; the screen branches on this
    // value.
    var player by remember { mutableStateOf<ExoPlayer?>(null) }

    // Keyed on videoUrl, so a new URL builds a new player. Setting it changes the DisposableEffect
    // key, which releases the previous instance.
    LaunchedEffect(videoUrl) {
        val values = provider.getValidCookie().values
        // One header holding three pairs joined by "; ", as in "CloudFront-Policy=p;
        // CloudFront-Signature=s; CloudFront-Key-Pair-Id=k".
        val cookieHeader =
            "CloudFront-Policy=${values.cloudfrontPolicy}" +
                "; CloudFront-Signature=${values.cloudfrontSignature}" +
                "; CloudFront-Key-Pair-Id=${values.cloudfrontKeyPairId}"

        // Default request properties are added to each request the factory's data sources make, so
        // every fetch for the media carries the cookie.
        val httpFactory =
            DefaultHttpDataSource.Factory()
                .setDefaultRequestProperties(mapOf("Cookie" to cookieHeader))

        val exo =
            ExoPlayer
                .Builder(context)
                .setMediaSourceFactory(DefaultMediaSourceFactory(httpFactory))
                .build()

        // CloudFront 署名は Cookie で渡すため URL の署名クエリは除去する
        exo.setMediaItem(MediaItem.fromUri(removeCloudFrontSignature(videoUrl)))
        exo.prepare()
        exo.playWhenReady = true
        // Assigning the state triggers recomposition past the spinner branch below.
        player = exo
    }

    val current = player
    if (current == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        // Returning here means the effects and view below are composed only once a player exists.
        return
    }

    // Runs on leaving composition or when a newer player replaces this one.
    DisposableEffect(current) {
        onDispose { current.release() }
    }

    // Set while the player is paused for a lost network, so that only that pause is undone and a
    // pause the user made stays.
    val pausedForNetwork = remember(current) { booleanArrayOf(false) }

    // 再生エラーや再生状態の変化を監視し、ネットワーク接続時に再生を回復する。
    LaunchedEffect(current) {
        // Starts at 0, so the first error always passes the 2-second check. For example, errors at
        // 10.0 s and 11.5 s handle only the first, while one at 13.0 s is handled again.
        val lastErrorTime = longArrayOf(0L)
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                val now = System.currentTimeMillis()
                // デバウンス: 2秒以内の短期間でのリカバリを抑制
                if (now - lastErrorTime[0] <= 2000L) return
                lastErrorTime[0] = now

                // When offline, the error is left as it is.
                if (isNetworkConnected(context)) {
                    // Moves to the item's default position and reloads it with prepare, so
                    // playback restarts from there rather than resuming.
                    current.seekToDefaultPosition()
                    current.prepare()
                    current.playWhenReady = true
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // BUFFERING中にネットワーク未接続なら playWhenReady を false に
                if (playbackState == Player.STATE_BUFFERING && !isNetworkConnected(context)) {
                    current.playWhenReady = false
                    // Recording the pause lets the READY branch and the polling loop undo only
                    // this pause.
                    pausedForNetwork[0] = true
                }
                // READY 復帰時・通信断で一時停止中にネットワークが接続されていれば自動再開
                if (playbackState == Player.STATE_READY && pausedForNetwork[0] && isNetworkConnected(context)) {
                    current.playWhenReady = true
                }
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // Any resume, the user's or the app's, ends the pause for the network.
                if (playWhenReady) pausedForNetwork[0] = false
            }
        }
        current.addListener(listener)
        try {
            // Suspends until the key changes or the screen leaves composition; finally then
            // detaches the listener from this player.
            awaitCancellation()
        } finally {
            current.removeListener(listener)
        }
    }

    // onPlayerError/onPlaybackStateChanged の他に定期的に再生状態をチェックして再開する
    LaunchedEffect(current) {
        // The loop ends only when the effect is cancelled. While a network is connected, a pause
        // made for a lost network is undone within 3 seconds.
        while (true) {
            delay(3.seconds)
            // The ENDED check keeps a finished video from being set to play again.
            if (isNetworkConnected(context) && pausedForNetwork[0] && current.playbackState != Player.STATE_ENDED) {
                current.playWhenReady = true
            }
        }
    }

    // factory runs once per view; update runs on recompositions.
    AndroidView(
        factory = { ctx -> PlayerView(ctx).apply { this.player = current } },
        // A new video builds a new player, which the view must show in place of the released one.
        update = { it.player = current },
        modifier = Modifier.fillMaxSize(),
    )
}

/** ネットワークに接続されているかを判定する。 */
private fun isNetworkConnected(context: Context): Boolean {
    // A missing service, active network or capabilities each count as disconnected.
    val cm =
        context.getSystemService(ConnectivityManager::class.java)
            ?: return false
    val network = cm.activeNetwork ?: return false
    val caps = cm.getNetworkCapabilities(network) ?: return false
    // Only Wi-Fi, cellular and Ethernet transports count as connected.
    return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}

/** CloudFront の署名クエリパラメータを URL から除去する（Cookie 認証を使うため）。 */
private fun removeCloudFrontSignature(url: String): Uri {
    // These names are dropped. For example, "v.m3u8?Expires=1&Signature=s&q=2" becomes
    // "v.m3u8?q=2".
    val signatureParams = setOf("Expires", "Policy", "Signature", "Key-Pair-Id")
    val uri = Uri.parse(url)
    return uri
        .buildUpon()
        .clearQuery()
        .apply {
            uri.queryParameterNames.forEach { name ->
                if (name !in signatureParams) {
                    // A name that repeats keeps every one of its values.
                    for (value in uri.getQueryParameters(name)) {
                        appendQueryParameter(name, value)
                    }
                }
            }
        }.build()
}
