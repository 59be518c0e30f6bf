/*
 * Holds one content section decoded by kotlinx.serialization, with SerialName mapping the
 * snake_case JSON keys to these properties.
 */
package work.gonsm.shiunapp.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so each key must appear when decoding; only the four nullable ones
 * accept null.
 */
@Serializable
data class ContentSectionDto(
    val id: Int,
    @SerialName("content_category_id")
    val contentCategoryId: Int,
    val title: String,
    val url: String?,
    @SerialName("vr_projection")
    val vrProjection: String?,
    @SerialName("is_new")
    val isNew: Boolean,
    val thumbnail: String?,
    val description: String?,
    val sort: Int,
)
