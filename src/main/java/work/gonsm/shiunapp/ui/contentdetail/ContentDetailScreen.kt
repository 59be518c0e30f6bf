/*
 * Shows the image at contentUrl below a top bar whose back button calls onBack, and shows a text
 * message in its place once loading fails.
 */
package work.gonsm.shiunapp.ui.contentdetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * 署名付き URL のコンテンツを画像として表示する画面。
 * Coil の共有 ImageLoader は "cloudfront" の OkHttpClient を通るため、Cookie も付く。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContentDetailScreen(contentUrl: String, onBack: () -> Unit) {
    // Set once the image fails to load; a new URL starts over without the message.
    var loadFailed by remember(contentUrl) { mutableStateOf(false) }

    // innerPadding keeps the content clear of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("コンテンツ") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The description is what accessibility services read for this icon.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "戻る")
                    }
                },
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.Center,
        ) {
            // Once loading has failed, AsyncImage leaves the composition, so no further load of
            // this URL is made until the URL changes.
            if (loadFailed) {
                Text("コンテンツを読み込めませんでした")
            } else {
                // Fit keeps the whole image visible with its aspect ratio, leaving empty space
                // where its shape differs from the box. The model is the URL string itself, so the
                // shared image loader makes the request.
                AsyncImage(
                    model = contentUrl,
                    contentDescription = "コンテンツ",
                    modifier = Modifier.fillMaxSize(),
                    onError = { loadFailed = true },
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}
