package com.example.slurp_v0.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.Rating
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** All stored ratings; the screen derives the summary from them. */
data class DashboardState(
    val isLoading: Boolean = true,
    val ratings: List<Rating> = emptyList(),
    val error: String? = null
)

class DashboardViewModel : ViewModel() {

    private val ratingRepository = RatingRepository()

    private val _state = MutableStateFlow(DashboardState())
    val state: StateFlow<DashboardState> = _state.asStateFlow()

    /** Reads the stored ratings again; the screen calls it each time it is shown. */
    fun loadRatings() {
        viewModelScope.launch {
            try {
                val ratings = ratingRepository.getAllRatings()
                _state.update { it.copy(isLoading = false, ratings = ratings) }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }
}
