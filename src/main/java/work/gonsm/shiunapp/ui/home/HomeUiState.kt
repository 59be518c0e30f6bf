/*
 * Immutable home screen state: loading flag, optional error, sections and token validity.
 */
package work.gonsm.shiunapp.ui.home

data class HomeUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val sections: List<ContentSection> = emptyList(),
    val isTokenValid: Boolean? = null
)
