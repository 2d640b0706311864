package com.example.slurp_v0.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.RatingRepository
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Loads the signed-in user's profile with the ratings it gave, or for a business the ratings it received. */
class ProfileViewModel(
    private val ratingRepository: RatingRepository = RatingRepository()
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileState())
    val state: StateFlow<ProfileState> = _state.asStateFlow()

    init {
        refreshUserRatings()
    }

    fun refreshUserRatings() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val uid = FirebaseAuth.getInstance().currentUser?.uid ?: throw IllegalStateException("Not signed in")
                val profile = ratingRepository.getUserProfile(uid) ?: throw IllegalStateException("Profile not found")
                val ratings = if (profile.accountType == "BUSINESS_USER") {
                    ratingRepository.getBusinessRatings(profile.companyName)
                } else {
                    ratingRepository.getUserRatings(uid)
                }
                _state.update { it.copy(isLoading = false, userProfile = profile, userRatings = ratings) }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }

    fun logout() {
        FirebaseAuth.getInstance().signOut()
    }
}
