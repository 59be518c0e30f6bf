/*
 * Drives the home screen: on creation it checks the session token and fetches content only if the
 * token is valid. Fetched categories become display sections, with items sorted and their URLs
 * signed, and everything is published through a single observable state. Each step replaces
 * uiState with a modified copy, so the loading, error, token and section fields change together.
 * loadContents can also be called from outside to refresh, and logout hands control back through a
 * callback once the repository call returns.
 */
package work.gonsm.shiunapp.ui.home

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import work.gonsm.shiunapp.data.model.ContentResponse
import work.gonsm.shiunapp.domain.model.Result
import work.gonsm.shiunapp.domain.repository.AuthRepository
import work.gonsm.shiunapp.domain.repository.ContentRepository
import work.gonsm.shiunapp.domain.usecase.GetSignedUrlUseCase

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val authRepository: AuthRepository,
    private val getSignedUrlUseCase: GetSignedUrlUseCase
) : ViewModel() {

    companion object {
        private const val TAG = "HomeViewModel"
    }

    /**
     * Compose observes this state. The private setter keeps every change inside this class, and
     * each update assigns a new copy so the UI recomposes.
     */
    var uiState by mutableStateOf(HomeUiState())
        private set

    init {
        verifyTokenAndLoadContents()
    }

    private fun verifyTokenAndLoadContents() {
        viewModelScope.launch {
            // Clears any earlier error before the check so that a stale message does not show
            // while loading.
            uiState = uiState.copy(isLoading = true, errorMessage = null)
            when (val result = authRepository.verifyToken()) {
                is Result.Success -> {
                    // result.data is the token verdict. True goes on to loading, while false is
                    // reported the same way as a session that cannot be used.
                    if (result.data) {
                        // Loading flag stays set; loadContents() clears it when done
                        uiState = uiState.copy(isTokenValid = true)
                        // loadContents launches its own coroutine, so this coroutine finishes
                        // right after the call while loading continues separately.
                        loadContents()
                    } else {
                        uiState = uiState.copy(
                            isLoading = false,
                            errorMessage = "セッションが無効です。ログインしてください。",
                            isTokenValid = false
                        )
                    }
                }
                is Result.Error -> {
                    uiState = uiState.copy(
                        isLoading = false,
                        errorMessage = "セッション確認に失敗しました。ログインしてください。",
                        isTokenValid = false
                    )
                }
                is Result.Loading -> {}
            }
        }
    }

    fun loadContents() {
        viewModelScope.launch {
            Log.d(TAG, "loadContents: Starting to load contents")
            // Resets the flags here too, because this method can be called directly, for example
            // to retry after an error.
            uiState = uiState.copy(isLoading = true, errorMessage = null)
            when (val result = contentRepository.getContents()) {
                is Result.Success -> {
                    Log.d(TAG, "loadContents: Success - received ${result.data.size} contents")
                    result.data.forEach { content ->
                        Log.d(TAG, "Content: id=${content.id}")
                    }
                    // buildSections suspends on every signing call, so sections are published only
                    // after all URLs in all categories are processed.
                    val sections = buildSections(result.data)
                    Log.d(TAG, "loadContents: Built ${sections.size} sections")
                    sections.forEachIndexed { index, section ->
                        Log.d(TAG, "Section[$index]: id=${section.id}, name=${section.name}, items=${section.items.size}")
                    }
                    uiState = uiState.copy(
                        isLoading = false,
                        sections = sections
                    )
                }

                is Result.Error -> {
                    Log.e(TAG, "loadContents: Error loading contents", result.exception)
                    uiState = uiState.copy(
                        isLoading = false,
                        errorMessage = "コンテンツの取得に失敗しました。通信環境を確認してください。"
                    )
                }

                is Result.Loading -> {
                    Log.d(TAG, "loadContents: Loading state")
                    // まだ処理中の場合は何もしない
                }
            }
        }
    }

    /**
     * onComplete runs inside viewModelScope after logout returns. If the ViewModel is cleared
     * first, the coroutine is cancelled and the callback never runs.
     */
    fun logout(onComplete: () -> Unit) {
        viewModelScope.launch {
            authRepository.logout()
            onComplete()
        }
    }

    /**
     * Keeps the incoming category order. Within each category, items are sorted ascending by sort,
     * so values 3, 1, 2 become 1, 2, 3. Items are then signed one after another.
     */
    private suspend fun buildSections(categories: List<ContentResponse>): List<ContentSection> =
        categories.map { category ->
            val signedItems = category.contents
                .sortedBy { it.sort }
                .map { content ->
                    content.copy(
                        url = signContentUrl(content.url)
                    )
                }

            ContentSection(
                id = category.id,
                name = category.name,
                categoryImage = category.categoryImage,
                contentType = category.contentType,
                layoutType = category.layoutType,
                withTitle = category.withTitle,
                items = signedItems
            )
        }

    /**
     * Null or blank URLs pass through unchanged. If signing throws, the unsigned URL is kept, so
     * one failed item does not fail the whole load.
     */
    private suspend fun signContentUrl(url: String?): String? {
        if (url.isNullOrBlank()) return url
        return try {
            getSignedUrlUseCase(url)
        } catch (error: Exception) {
            Log.e(TAG, "Failed to sign content url: $url", error)
            url
        }
    }
}
