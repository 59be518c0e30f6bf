package work.gonsm.shiunapp.domain.repository

import work.gonsm.shiunapp.data.model.ImageItem

interface ImageRepository {
    /** Fetches up to [limit] images; failures are thrown, not wrapped. */
    suspend fun fetchImages(limit: Int): List<ImageItem>
}
