/*
 * Fetches one page of image items; with no arguments it sends page 1 and limit 60.
 */
package work.gonsm.shiunapp.data.remote

import retrofit2.http.GET
import retrofit2.http.Query
import work.gonsm.shiunapp.data.model.ImageItem

interface ImageService {
    @GET("v2/list")
    suspend fun listImages(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 60,
    ): List<ImageItem>
}
