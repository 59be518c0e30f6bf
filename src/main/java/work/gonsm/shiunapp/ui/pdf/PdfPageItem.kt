package work.gonsm.shiunapp.ui.pdf

import android.graphics.pdf.PdfRenderer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.sync.Mutex

/**
 * Emits one [PdfPage] per page index. The renderer must already be open when
 * the list is composed; the shared [renderLock] serialises page rendering.
 */
internal fun LazyListScope.pdfPageItems(
    items: List<Int>,
    rendererState: MutableState<PdfRenderer?>,
    renderLock: Mutex,
) {
    // The renderer is read when each item is composed, so if it has been set back to null by then,
    // the `!!` throws.
    items(items) { pageIndex ->
        PdfPage(rendererState.value!!, pageIndex, renderLock)
    }
}
