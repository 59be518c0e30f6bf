/*
 * Fetches the PDF and publishes either a ready renderer with its page count or an error message
 * into the caller's Compose states.
 */
package work.gonsm.shiunapp.ui.pdf

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import androidx.compose.runtime.MutableState

import okhttp3.OkHttpClient

/** Downloads the PDF file and creates a [PdfRenderer] backed by the local cache file. */
internal suspend fun loadPdfRenderer(
    client: OkHttpClient,
    context: Context,
    pdfUrl: String,
    rendererState: MutableState<PdfRenderer?>,
    pageCountState: MutableState<Int>,
    errorState: MutableState<String?>,
) {
    try {
        // The PDF is read from a file in the app cache directory, not streamed.
        val target = downloadPdfToCache(client, context.cacheDir, pdfUrl)
        val pfd = ParcelFileDescriptor.open(target, ParcelFileDescriptor.MODE_READ_ONLY)
        // If the renderer cannot be built, the descriptor is closed here and the failure is
        // rethrown so the catch below reports it. On success the renderer owns the descriptor.
        val newRenderer = runCatching { PdfRenderer(pfd) }.onFailure { pfd.close() }.getOrThrow()
        rendererState.value = newRenderer
        pageCountState.value = newRenderer.pageCount
    } catch (e: Exception) {
        // Any failure in downloading, opening or parsing ends here, and the renderer and page
        // count are left unchanged.
        errorState.value = "PDFを読み込めませんでした"
    }
}
