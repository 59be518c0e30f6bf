/*
 * Registers the PDF pinch and pan handling as a pointer input handler, passing the shared scale,
 * offset and viewport states to handlePdfGestures.
 */
package work.gonsm.shiunapp.ui.pdf

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

internal class PdfPointerInputHandler(
    private val scale: MutableFloatState,
    private val offsetState: MutableState<Offset>,
    private val viewportSize: MutableState<IntSize>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // awaitEachGesture runs handlePdfGestures again for each new gesture, after every pointer
        // from the previous one has lifted.
        awaitEachGesture {
            handlePdfGestures(scale, offsetState, viewportSize)
        }
    }
}
