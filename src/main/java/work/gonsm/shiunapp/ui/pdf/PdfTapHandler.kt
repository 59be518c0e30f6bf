/*
 * Makes double tap toggle the zoom: when scale is above MIN_SCALE it returns to MIN_SCALE,
 * otherwise it zooms to DOUBLE_TAP_SCALE, through the same applyPdfTransform used by the pinch
 * gestures.
 */
package work.gonsm.shiunapp.ui.pdf

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

internal class PdfTapHandler(
    private val scale: MutableFloatState,
    private val offsetState: MutableState<Offset>,
    private val viewportSize: MutableState<IntSize>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // zoomChange is the target divided by the current scale. For example, at a current scale
        // of 2.5 with MIN_SCALE as the target, the factor is MIN_SCALE / 2.5. The tapped point is
        // given as the centroid, and no pan is added.
        detectTapGestures(
            onDoubleTap = { tapOffset ->
                val targetScale = if (scale.floatValue > MIN_SCALE) MIN_SCALE else DOUBLE_TAP_SCALE
                applyPdfTransform(
                    scale = scale,
                    offsetState = offsetState,
                    viewportSize = viewportSize,
                    zoomChange = targetScale / scale.floatValue,
                    panChange = Offset.Zero,
                    centroid = tapOffset,
                )
            },
        )
    }
}
