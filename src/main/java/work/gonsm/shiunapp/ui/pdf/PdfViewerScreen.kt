/*
 * Downloads a PDF from a URL into the app cache, opens it with the platform PdfRenderer and shows
 * its pages in a zoomable, pannable column. PdfViewerScreen drives the flow: a keyed effect
 * downloads and opens the file, and the renderer, page count and error states pick which of three
 * layouts shows. A disposable effect closes each renderer when it is replaced or leaves
 * composition. PdfPage renders each page into a bitmap under one shared Mutex, the same lock that
 * closing waits for. Buttons, double taps and pinches all go through applyPdfTransform, which
 * updates the scale and offset states that the graphicsLayer reads.
 */
package work.gonsm.shiunapp.ui.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** ピンチイン（ズームアウト）で到達できる最小スケール。1.0 = 未ズーム。 */
internal const val MIN_SCALE = 1f

/** ズームの上限スケール。 */
private const val MAX_SCALE = 4f

/** +Z / -Z ボタン1回あたりの倍率。 */
private const val ZOOM_STEP = 1.5f

/** ダブルタップで切り替える目標スケール。 */
internal const val DOUBLE_TAP_SCALE = 2.5f

/**
 * Owns the load state and the zoom state and passes them to the helpers below; onBackClick is
 * called only from the top bar's back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PdfViewerScreen(pdfUrl: String, onBackClick: () -> Unit) {
    val context = LocalContext.current
    // Keyed on the context, so the client lookup through the Hilt entry point runs once per
    // context rather than on every recomposition.
    val okHttpClient = remember(context) {
        EntryPointAccessors.fromApplication(context.applicationContext, PdfDownloadEntryPoint::class.java)
            .cloudFrontOkHttpClient()
    }

    // These states decide the body: an error wins over everything, a null renderer means loading,
    // and otherwise pageCount pages are listed.
    val pageCount = remember { mutableStateOf(0) }
    val renderer = remember { mutableStateOf<PdfRenderer?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // Shared by every PdfPage and by the close in DisposableEffect, so a page render and closing
    // the renderer never overlap.
    val renderLock = remember { Mutex() }

    // Zoom state: scale stays within MIN_SCALE..MAX_SCALE, offset is the graphicsLayer translation
    // in pixels, and viewSize is the measured box size used for the view center and the clamp
    // limits.
    val scale = remember { mutableFloatStateOf(MIN_SCALE) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val viewSize = remember { mutableStateOf(IntSize.Zero) }

    // Restarts whenever pdfUrl changes and is cancelled when the screen leaves composition; the
    // error is cleared first so a previous failure does not hide the new load.
    LaunchedEffect(pdfUrl) {
        error.value = null
        withContext(Dispatchers.IO) {
            try {
                val file = downloadPdfToCache(okHttpClient, context.cacheDir, pdfUrl)
                val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                // The open descriptor keeps the data readable, so the cache file can go at once.
                file.delete()
                // If the constructor throws, for example on a file that is not a valid PDF, the
                // descriptor is closed here because no renderer will own it, and the exception
                // goes on to the catch below.
                val pdfRenderer = runCatching { PdfRenderer(pfd) }.onFailure { pfd.close() }.getOrThrow()
                renderer.value = pdfRenderer
                pageCount.value = pdfRenderer.pageCount
            } catch (e: CancellationException) {
                // A load cancelled for a new URL or by leaving the screen is not an error.
                throw e
            } catch (t: Throwable) {
                // Any other failure, from HTTP status to parsing, becomes the text shown in place
                // of the document; a throwable without a message shows its class name instead.
                error.value = t.message ?: t::class.java.simpleName
            }
        }
    }

    // Keyed on the renderer value, so each renderer gets its own dispose that closes that exact
    // instance, not whichever renderer is current later.
    DisposableEffect(renderer.value) {
        val current = renderer.value
        onDispose {
            // This closes the renderer when a new one replaces it or the screen leaves composition.
            // A page may still be rendering on the IO thread, so the close waits for the render lock.
            current?.let { CoroutineScope(Dispatchers.IO).launch { renderLock.withLock { it.close() } } }
        }
    }

    // Minus divides by ZOOM_STEP and plus multiplies by it, both around the view center, and the
    // percentage button resets to 100%. Each button is disabled at the bound it would push
    // against; from 1.0, plus gives 1.5, 2.25, 3.375, then 5.06 clamped to 4.0.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("PDF") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                actions = {
                    IconButton(
                        onClick = { applyScale(viewSize, scale, offset, scale.floatValue / ZOOM_STEP) },
                        enabled = scale.floatValue > MIN_SCALE,
                    ) { Icon(Icons.Default.Remove, null) }
                    // クリックで100%（未ズーム・原点）へ戻す。
                    TextButton(
                        onClick = { applyScale(viewSize, scale, offset, MIN_SCALE) },
                        enabled = scale.floatValue > MIN_SCALE,
                    ) { Text("${(scale.floatValue * 100).toInt()}%") }
                    IconButton(
                        onClick = { applyScale(viewSize, scale, offset, scale.floatValue * ZOOM_STEP) },
                        enabled = scale.floatValue < MAX_SCALE,
                    ) { Icon(Icons.Default.Add, null) }
                },
            )
        },
    ) { innerPadding ->
        when {
            // Replaces the spinner and the pages until pdfUrl changes and the effect clears the
            // error.
            error.value != null -> Box(
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) { Text(error.value ?: "") }
            renderer.value == null -> Box(
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }
            else -> {
                // The whole column scales as one layer while the LazyColumn still scrolls inside
                // it. Double tap passes target divided by the current scale, so the result lands
                // exactly on the target: at 1.0 the factor is 2.5, at 3.0 it is 1/3 and the view
                // resets.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .onSizeChanged { viewSize.value = it }
                        .pointerInput(Unit) {
                            // ダブルタップ位置を中心に DOUBLE_TAP_SCALE と未ズームを切り替える。
                            detectTapGestures(
                                onDoubleTap = { tapPosition ->
                                    val target = if (scale.floatValue > MIN_SCALE) MIN_SCALE else DOUBLE_TAP_SCALE
                                    applyPdfTransform(
                                        scale,
                                        offset,
                                        viewSize,
                                        target / scale.floatValue,
                                        Offset.Zero,
                                        tapPosition,
                                    )
                                },
                            )
                        }
                        // ピンチ・パンによるズーム。スケールは MIN_SCALE〜MAX_SCALE にクランプされる。
                        .pointerInput(Unit) {
                            // Each event gives a relative zoom factor, a pan delta and the
                            // centroid in Box coordinates; rotation is ignored.
                            detectTransformGestures { centroid, pan, zoom, _ ->
                                applyPdfTransform(scale, offset, viewSize, zoom, pan, centroid)
                            }
                        }
                        .graphicsLayer {
                            // graphicsLayer scales around the layer center by default, which is
                            // why applyPdfTransform measures the centroid from viewCenter.
                            scaleX = scale.floatValue
                            scaleY = scale.floatValue
                            translationX = offset.value.x
                            translationY = offset.value.y
                        },
                ) {
                    // Pages are listed by index only; each item renders its own bitmap when it is
                    // composed.
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        val pages = (0 until pageCount.value).toList()
                        items(pages) { page ->
                            PdfPage(renderer.value!!, page, renderLock)
                        }
                    }
                }
            }
        }
    }
}

/** 拡大したコンテンツが view の外側へはみ出さない範囲に translation をクランプする。 */
private fun clampOffset(size: IntSize, offset: Offset, newScale: Float): Offset {
    // The layer scales around its center, so at scale s the content overhangs each side by
    // size*(s-1)/2, the largest shift before an edge moves inside the view. A 1000-wide view at
    // scale 2 allows x from -500 to 500; at scale 1 the limit is 0 and any offset becomes zero.
    val limitX = size.width * (newScale - 1f) / 2f
    val limitY = size.height * (newScale - 1f) / 2f
    return Offset(
        x = offset.x.coerceIn(-limitX, limitX),
        y = offset.y.coerceIn(-limitY, limitY),
    )
}

/** 目標スケールへ、view 中心を基準に切り替える。 */
private fun applyScale(
    size: MutableState<IntSize>,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    target: Float,
) {
    // Clamping first turns a request past a bound, such as 4.0*1.5, into a factor that lands
    // exactly on MAX_SCALE.
    val newScale = target.coerceIn(MIN_SCALE, MAX_SCALE)
    // Zooming about the view center keeps the content at the middle of the screen in place.
    val viewCenter = Offset(size.value.width / 2f, size.value.height / 2f)
    applyPdfTransform(scale, offset, size, newScale / scale.floatValue, Offset.Zero, viewCenter)
}

/**
 * スケールを変更し、指定した centroid(view座標)を画面上の同じ位置に保ったまま translation を補正する。
 * 画像座標系での centroid の位置 (=(centroid - view中心 - translation)/scale) を固定点とし、panChange を加える。
 */
internal fun applyPdfTransform(
    scale: MutableFloatState,
    offsetState: MutableState<Offset>,
    viewportSize: MutableState<IntSize>,
    zoomChange: Float,
    panChange: Offset,
    centroid: Offset,
) {
    // zoomChange is relative, so pinch events compound: two events of 1.1 from scale 1 give 1.21.
    val newScale = (scale.floatValue * zoomChange).coerceIn(MIN_SCALE, MAX_SCALE)
    // At MIN_SCALE the clamp limits are zero anyway, so the centroid math is skipped and any pan is
    // dropped.
    if (newScale == MIN_SCALE) {
        // 未ズーム(100%)へ戻すとき、translation を直接原点へリセットする。
        scale.floatValue = newScale
        offsetState.value = Offset.Zero
        return
    }
    val viewCenter = Offset(viewportSize.value.width / 2f, viewportSize.value.height / 2f)
    // The content point under the centroid is kept in unscaled coordinates, relative to the view
    // center. With a 1000x800 view, offset 0, scale 1, a centroid at (700,400) and a new scale of 2,
    // centroidInContent is (200,0) and newOffset becomes (-200,0), so that point stays at x=700.
    val centroidInContent = (centroid - viewCenter - offsetState.value) / scale.floatValue
    // Written only after centroidInContent is computed, since that step divides by the old scale.
    scale.floatValue = newScale
    // Solves the fixed-point relation for the new translation and then adds the pan, so one event
    // can both zoom and move.
    val newOffset = centroid - viewCenter - centroidInContent * newScale + panChange
    // Clamped last, so near an edge the centroid point may shift instead of staying exactly fixed.
    offsetState.value = clampOffset(viewportSize.value, newOffset, newScale)
}

/**
 * Renders one page into a bitmap and shows it at the column width, with a spinner placeholder
 * until the bitmap exists.
 */
@Composable
internal fun PdfPage(renderer: PdfRenderer, pageIndex: Int, renderLock: Mutex) {
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    // Keyed on renderer and page index so a new document or index renders again.
    LaunchedEffect(renderer, pageIndex) {
        withContext(Dispatchers.IO) {
            // PdfRenderer は同時に1ページしか開けないため、ロックで直列化する。
            renderLock.withLock {
                // use closes the page when rendering ends or throws, so the renderer's single open
                // page is released before the lock is.
                renderer.openPage(pageIndex).use { page ->
                    val rendered = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    // The page is drawn over a white fill, so areas the PDF leaves transparent
                    // show as white.
                    rendered.eraseColor(Color.WHITE)
                    page.render(rendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    bitmap.value = rendered
                }
            }
        }
    }
    val current = bitmap.value
    if (current == null) {
        // The fixed 400dp height keeps unrendered items from collapsing to zero, so the list has
        // scrollable extent while pages load.
        Box(Modifier
            .fillMaxWidth()
            .height(400.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else {
        // FillWidth scales the bitmap to the column width and takes the height from its aspect
        // ratio.
        Image(
            bitmap = current.asImageBitmap(),
            contentDescription = "page ${pageIndex + 1}",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }
}

/**
 * Streams the response body into a new temp file in cacheDir and returns it; the caller owns the
 * file and deletes it. A non-2xx status or a missing body throws IOException.
 */
internal suspend fun downloadPdfToCache(client: OkHttpClient, cacheDir: File, url: String): File =
    withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        // use closes the response, and with it the body, on every path.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Failed to download PDF: ${response.code}")
            val body = response.body ?: throw IOException("Empty body")
            // createTempFile picks a unique name, so repeated downloads do not overwrite each
            // other.
            val tempFile = File.createTempFile("pdf_", ".pdf", cacheDir)
            // On a failed copy the partial file is removed and the original exception is rethrown.
            runCatching { body.byteStream().use { input -> FileOutputStream(tempFile).use { output -> input.copyTo(output) } } }
                .onFailure { tempFile.delete() }
                .getOrThrow()
            tempFile
        }
    }
