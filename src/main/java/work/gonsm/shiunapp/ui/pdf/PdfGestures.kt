/*
 * Tracks one touch gesture from first down until every pointer lifts and turns the movement into
 * zoom and pan deltas for applyPdfTransform, which updates the shared scale and offset states. Two
 * or more pressed pointers drive pinch zoom and pan, and the rest of that gesture is then
 * swallowed. With one finger and scale above MIN_SCALE, the drag direction is locked once it
 * passes touch slop, and only horizontal drags move the page.
 */
package work.gonsm.shiunapp.ui.pdf

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.IntSize

import kotlin.math.abs

/** Handles pinch-to-zoom, multi-finger panning, and horizontal panning while zoomed in. */
@Suppress("MagicNumber")
internal suspend fun AwaitPointerEventScope.handlePdfGestures(
    scale: MutableFloatState,
    offsetState: MutableState<Offset>,
    viewportSize: MutableState<IntSize>,
) {
    // The Initial pass reaches this handler before descendants see the event, so consuming here
    // keeps a pinch or horizontal pan from reaching content below. requireUnconsumed = false also
    // starts the gesture when a child has already consumed the down.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var pan = Offset.Zero
    var directionLocked = false
    var isHorizontal = false
    // Once set, this stays true for the whole gesture, so lifting one finger of a pinch does not
    // become a single-finger pan.
    var hadMultiTouch = false

    do {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // Only pointers still pressed count, so a finger lifting in this event already drops the
        // count.
        val pointerCount = event.changes.count { it.pressed }

        if (pointerCount >= 2) {
            // Multi-finger: pinch zoom + pan
            applyPdfTransform(
                scale = scale,
                offsetState = offsetState,
                viewportSize = viewportSize,
                zoomChange = event.calculateZoom(),
                panChange = event.calculatePan(),
                centroid = event.calculateCentroid(),
            )
            event.changes.forEach { it.consume() }
            hadMultiTouch = true
        } else if (hadMultiTouch) {
            // After multi-touch ends, consume remaining events until all fingers up
            event.changes.forEach { it.consume() }
        } else if (scale.floatValue > MIN_SCALE) {
            // Single-finger horizontal pan when zoomed in
            val delta = event.calculatePan()
            if (!directionLocked) {
                pan += delta
                // Example with touchSlop 8: an accumulated pan of (6, -5) is about 7.8 and keeps
                // collecting; (10, -5) is about 11.2, so the lock is set, and since 10 > 5 the
                // drag counts as horizontal.
                if (pan.getDistance() > viewConfiguration.touchSlop) {
                    isHorizontal = abs(pan.x) > abs(pan.y)
                    directionLocked = true
                }
            }
            // Before the lock, and for the rest of a vertical drag, isHorizontal is false, so
            // nothing moves and the events stay free for vertical scrolling.
            if (isHorizontal) {
                // A zoom factor of 1 and a zeroed y component change only the horizontal offset.
                applyPdfTransform(
                    scale = scale,
                    offsetState = offsetState,
                    viewportSize = viewportSize,
                    zoomChange = 1f,
                    panChange = Offset(delta.x, 0f),
                    centroid = event.calculateCentroid(),
                )
                event.changes.forEach { it.consume() }
            }
            // Vertical: leave the events unconsumed
        }
    } while (event.changes.any { it.pressed })
}
