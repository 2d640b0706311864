package com.example.slurp_v0.ui.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.Rating
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** An empty governorate means none chosen yet; an empty delegation means all of its delegations. */
data class ExploreDataState(
    val isLoading: Boolean = true,
    val ratings: List<Rating> = emptyList(),
    val error: String? = null,
    val governorate: String = "",
    val delegation: String = ""
) {
    /** The stored ratings that lie in the chosen governorate and, if one is chosen, delegation. */
    val ratingsThere: List<Rating>
        get() = ratings.filter {
            it.governorate == governorate && (delegation.isEmpty() || it.delegation == delegation)
        }
}

class ExploreDataViewModel : ViewModel() {

    private val ratingRepository = RatingRepository()

    private val _state = MutableStateFlow(ExploreDataState())
    val state: StateFlow<ExploreDataState> = _state.asStateFlow()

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

    /** A new governorate drops the delegation, which belonged to the previous one. */
    fun selectGovernorate(governorate: String) {
        _state.update { it.copy(governorate = governorate, delegation = "") }
    }

    fun selectDelegation(delegation: String) {
        _state.update { it.copy(delegation = delegation) }
    }
}
