package work.gonsm.shiunapp.domain.repository

import work.gonsm.shiunapp.data.model.ContentResponse
import work.gonsm.shiunapp.domain.model.Result

interface ContentRepository {
    /** The content categories, each with its contents. */
    suspend fun getContents(): Result<List<ContentResponse>>
}
