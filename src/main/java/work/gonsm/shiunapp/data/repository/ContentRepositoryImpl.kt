/*
 * Fetches the content list through ContentService and wraps it in a Result, logging the exchange
 * along the way. getContents calls the service twice: first for the raw response, whose body is
 * logged as text, then for the parsed list that is returned. Any exception from either call
 * becomes Result.Error instead of propagating.
 */
package work.gonsm.shiunapp.data.repository

import android.util.Log
import javax.inject.Inject
import work.gonsm.shiunapp.data.model.ContentResponse
import work.gonsm.shiunapp.data.remote.ContentService
import work.gonsm.shiunapp.domain.model.Result
import work.gonsm.shiunapp.domain.repository.ContentRepository

class ContentRepositoryImpl @Inject constructor(
    private val contentService: ContentService
) : ContentRepository {

    companion object {
        private const val TAG = "ContentRepositoryImpl"
    }

    override suspend fun getContents(): Result<List<ContentResponse>> {
        return try {
            Log.d(TAG, "========================================")
            Log.d(TAG, "Fetching contents from API...")
            Log.d(TAG, "URL: https://content.example/api/v1/contents")

            // raw JSONを取得してログ出力
            val response = contentService.getContentsRaw()
            // A missing body yields an empty string, so only an empty line is logged.
            val rawJson = response.body()?.string() ?: ""
            Log.d(TAG, "========================================")
            Log.d(TAG, "RAW JSON RESPONSE:")
            Log.d(TAG, rawJson)
            Log.d(TAG, "========================================")

            // パースされたレスポンスを取得
            val contents = contentService.getContents()

            Log.d(TAG, "========================================")
            Log.d(TAG, "Parsed Response:")
            Log.d(TAG, "Contents fetched successfully: ${contents.size} items")
            Log.d(TAG, "========================================")

            // Reached only when both calls succeed; the count logged above is the size of this
            // same list.
            Result.Success(contents)
        } catch (e: Exception) {
            Log.e(TAG, "========================================")
            Log.e(TAG, "ERROR fetching contents", e)
            Log.e(TAG, "Error message: ${e.message}")
            Log.e(TAG, "========================================")
            Result.Error(e)
        }
    }
}
