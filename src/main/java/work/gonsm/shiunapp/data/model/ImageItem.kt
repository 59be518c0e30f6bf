/*
 * Decodes one image entry from JSON, including its dimensions and two URLs.
 */
package work.gonsm.shiunapp.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only download_url is renamed, and the other keys match the property names.
 */
@Serializable
data class ImageItem(
    val id: String,
    val author: String,
    val width: Int,
    val height: Int,
    val url: String,
    @SerialName("download_url") val downloadUrl: String
)
