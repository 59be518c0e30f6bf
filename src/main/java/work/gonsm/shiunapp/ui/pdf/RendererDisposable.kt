/*
 * Closes whatever renderer the shared state holds when the disposable effect ends, and does
 * nothing when the state is null.
 */
package work.gonsm.shiunapp.ui.pdf

import android.graphics.pdf.PdfRenderer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class RendererDisposable(
    private val rendererState: MutableState<PdfRenderer?>,
) : DisposableEffectResult {
    override fun dispose() {
        rendererState.value?.close()
    }
}
