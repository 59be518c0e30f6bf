/*
 * Draws one PDF page into a new bitmap at twice the page's size and publishes it to a Compose
 * state.
 */
package work.gonsm.shiunapp.ui.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Renders a single PDF page at twice its size while holding the render lock. */
internal suspend fun renderPdfPage(
    renderLock: Mutex,
    renderer: PdfRenderer,
    pageIndex: Int,
    bitmapState: MutableState<Bitmap?>,
) {
    // PdfRenderer allows one open page at a time, so every page render for the same renderer
    // shares this lock.
    val bitmap = renderLock.withLock {
        renderer.openPage(pageIndex).use { page ->
            Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).also {
                page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
        }
    }
    // The state is written only after the lock is released and the page is closed.
    bitmapState.value = bitmap
}
