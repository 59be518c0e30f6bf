/*
 * Renders the home screen from a HomeUiState: a black, vertically scrolling column of content
 * sections under a fixed 140dp header that holds a logout button. HomeScreen turns the state into
 * a token check, a spinner, an error block with retry and the sections. Each section goes to
 * HorizontalScrollSection, which takes its column count and thumbnail shape from layoutFor. Each
 * card draws its image through VrThumbnail and reports clicks upward as a URL plus the section's
 * content type, so the caller decides what happens next.
 */
package work.gonsm.shiunapp.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import work.gonsm.shiunapp.R
import work.gonsm.shiunapp.data.model.Content

/**
 * Shared by the card-width calculation and the LazyRow spacing; both must use the same value for a
 * row to fit exactly `columns` cards.
 */
private val CARD_SPACING = 8.dp

/**
 * columns is how many cards fill the visible width; aspectRatio is the thumbnail's width divided
 * by its height.
 */
private data class SectionLayout(val columns: Int, val aspectRatio: Float)

// Sections 1 and 5 show one wide card per row; books and PDFs use square cards three per row.
private fun layoutFor(section: ContentSection): SectionLayout = when {
    /**
     * The id test comes first, so section 1 or 5 stays one card per row even when its content type
     * is book or pdf.
     */
    section.id == 1 || section.id == 5 -> SectionLayout(1, 16f / 9f)
    /**
     * Exact string matches; a null or any other content type falls through to two cards per row at
     * 16:9.
     */
    section.contentType == "book" || section.contentType == "pdf" -> SectionLayout(3, 1f)
    else -> SectionLayout(2, 16f / 9f)
}

@Composable
fun HomeScreen(
    uiState: HomeUiState,
    onRetry: () -> Unit,
    onLogout: () -> Unit,
    onTokenInvalid: () -> Unit,
    onContentClick: (url: String, contentType: String) -> Unit = { _, _ -> }
) {
    // Keyed on isTokenValid, so the effect reruns only when that value changes; null and true do
    // nothing, and only an explicit false calls onTokenInvalid.
    LaunchedEffect(uiState.isTokenValid) {
        if (uiState.isTokenValid == false) {
            onTokenInvalid()
        }
    }

    val scrollState = rememberScrollState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // The 140dp top padding matches the header height, so the first item starts below the
        // header while later content scrolls underneath it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .navigationBarsPadding()
                .padding(top = 140.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Loading, error and sections are checked independently, so a spinner, an error block
            // and earlier sections can all appear at once.
            if (uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            uiState.errorMessage?.let { errorMessage ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = errorMessage,
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Only invokes the callback; clearing the error or reloading is up to whoever
                    // owns the state.
                    Button(onClick = onRetry) {
                        Text("再試行")
                    }
                }
            }

            uiState.sections.forEach { section ->
                val layout = layoutFor(section)
                HorizontalScrollSection(
                    section = section,
                    layout = layout,
                    onContentClick = onContentClick
                )
            }
        }
        // Drawn last so the header overlays the scrolling content.
        HeaderSection(onLogout = onLogout)
    }
}

@Composable
private fun HeaderSection(onLogout: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(140.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.home_header),
            contentDescription = "ホームヘッダー背景",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // statusBarsPadding is applied to the button alone, so the image reaches under the status
        // bar while the button sits below it.
        Button(
            onClick = onLogout,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(top = 8.dp, end = 16.dp)
        ) {
            Text("ログアウト")
        }
    }
}

@Composable
private fun VrThumbnail(content: Content, modifier: Modifier = Modifier) {
    // A title of exactly "ComingSoon" forces the coming-soon drawable even when a thumbnail
    // exists; otherwise a null or blank thumbnail falls back to the no-image drawable. AsyncImage
    // receives either the thumbnail string or a drawable id.
    val placeholder = if (content.title == "ComingSoon") R.drawable.coming_soon else R.drawable.noimage
    val model = if (content.title == "ComingSoon") placeholder
                else content.thumbnail?.takeIf { it.isNotBlank() } ?: placeholder
    Box(modifier = modifier) {
        AsyncImage(
            model = model,
            contentDescription = content.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Exact string match; only then is the 40dp badge drawn in the top-right corner over the
        // image.
        if (content.vrProjection == "Full(360)") {
            Image(
                painter = painterResource(R.drawable.vr_logo),
                contentDescription = "VR",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(40.dp)
            )
        }
    }
}

@Composable
private fun HorizontalScrollSection(
    section: ContentSection,
    layout: SectionLayout,
    onContentClick: (url: String, contentType: String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = section.name,
            color = Color.White,
            style = MaterialTheme.typography.titleMedium
        )
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Fit exactly `columns` cards, with spacing between them, into the available width.
            val cardWidth = (maxWidth - CARD_SPACING * (layout.columns - 1)) / layout.columns
            val contents = section.items
            LazyRow(horizontalArrangement = Arrangement.spacedBy(CARD_SPACING)) {
                // Items are keyed by content id, so ids must be unique within a section, because
                // Compose lazy lists reject duplicate keys.
                items(contents.size, key = { contents[it].id }) { index ->
                    val content = contents[index]
                    // A click does nothing when the content has no url, and a null section content
                    // type is passed on as an empty string.
                    Card(
                        onClick = { content.url?.let { onContentClick(it, section.contentType.orEmpty()) } },
                        modifier = Modifier.width(cardWidth),
                        shape = RoundedCornerShape(14.dp)
                    ) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // The thumbnail height follows the card width through aspectRatio, so
                            // a 114.7dp square card gets a 114.7dp tall image.
                            VrThumbnail(
                                content = content,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(layout.aspectRatio)
                            )
                            // A null or blank description adds no text, so cards in one row can
                            // differ in height. A text longer than 10 characters is cut: a
                            // 12-character text becomes its first 9 characters plus "...", while a
                            // 10-character text is shown whole.
                            content.description?.takeIf { it.isNotBlank() }?.let { desc ->
                                val truncated = if (desc.length > 10) desc.take(9) + "..." else desc
                                Text(
                                    text = truncated,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp, vertical = 4.dp),
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
