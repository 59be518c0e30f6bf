/*
 * Calls the same contents endpoint in two ways: parsed into a list of ContentResponse, or as the
 * raw response with its status and body.
 */
package work.gonsm.shiunapp.data.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import work.gonsm.shiunapp.data.model.ContentResponse

interface ContentService {
    @GET("contents")
    suspend fun getContents(): List<ContentResponse>

    @GET("contents")
    suspend fun getContentsRaw(): Response<ResponseBody>
}
