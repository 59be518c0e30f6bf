/*
 * Implements ImageRepository by passing the limit straight to ImageService.listImages and
 * returning its list unchanged, with no caching or error wrapping.
 */
package work.gonsm.shiunapp.data.repository

import javax.inject.Inject
import work.gonsm.shiunapp.data.model.ImageItem
import work.gonsm.shiunapp.data.remote.ImageService
import work.gonsm.shiunapp.domain.repository.ImageRepository

class ImageRepositoryImpl @Inject constructor(
    private val imageService: ImageService
) : ImageRepository {

    override suspend fun fetchImages(limit: Int): List<ImageItem> {
        return imageService.listImages(limit = limit)
    }
}
