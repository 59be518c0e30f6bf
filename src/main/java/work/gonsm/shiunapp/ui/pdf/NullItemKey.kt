/*
 * Supplies a key function that ignores its item and returns null for every input.
 */
package work.gonsm.shiunapp.ui.pdf

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
