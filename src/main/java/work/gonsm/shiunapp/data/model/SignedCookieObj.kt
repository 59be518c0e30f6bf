/*
 * Serializable cookie domain and path plus signed values; absent JSON keys decode to these
 * defaults.
 */
package work.gonsm.shiunapp.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SignedCookieObj(
    val domain: String = "",
    val path: String = "",
    val values: SignedCookieValues = SignedCookieValues()
)
