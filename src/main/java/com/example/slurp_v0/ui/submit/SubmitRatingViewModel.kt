/*
 * Holds the submit-rating form as one immutable SubmitRatingState in a StateFlow that the screen
 * observes, and each update function copies its value into it. Choosing a governorate, macro
 * sector, societal performance or indicator category blanks the fields that depend on it. On
 * creation it loads the signed-in user's profile asynchronously, so the two account flags read
 * false until that load ends. submitRating takes a snapshot of the form and writes it through
 * RatingRepository. It then either replaces the whole state with a fresh form marked success, or
 * keeps the form and sets error, which the screen acknowledges through clearError and
 * resetSuccess.
 */
package com.example.slurp_v0.ui.submit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.Rating
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date

class SubmitRatingViewModel : ViewModel() {

    private val ratingRepository = RatingRepository()
    private val auth = FirebaseAuth.getInstance()

    /**
     * Every write goes through update, which reapplies its lambda to the latest value until it is
     * stored, so a profile result arriving while the user types neither overwrites the edit nor is
     * overwritten by it.
     */
    private val _state = MutableStateFlow(SubmitRatingState())
    val state: StateFlow<SubmitRatingState> = _state.asStateFlow()

    init {
        loadUserProfile()
    }

    // The account flags decide which fields SubmitClickAction requires
    private fun loadUserProfile() {
        // Without a signed-in user nothing is loaded and both flags keep their false defaults.
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            try {
                // A missing profile document ends the coroutine quietly, leaving both flags false
                // and no error set.
                val profile = ratingRepository.getUserProfile(uid) ?: return@launch
                _state.update {
                    it.copy(
                        isBusinessUser = profile.accountType == "BUSINESS_USER",
                        canSubmitEconomicRatings = profile.canSubmitEconomicRatings
                    )
                }
            } catch (e: Exception) {
                _state.update { it.copy(error = e.message ?: "Failed to load profile") }
            }
        }
    }

    // A new governorate invalidates the chosen delegation
    fun updateGovernorate(governorate: String) {
        _state.update { it.copy(selectedGovernorate = governorate, selectedDelegation = "") }
    }

    fun updateDelegation(delegation: String) {
        _state.update { it.copy(selectedDelegation = delegation) }
    }

    // A new macro sector invalidates the chosen meso sector
    fun updateMacroSector(macroSector: String) {
        _state.update { it.copy(selectedMacroSector = macroSector, selectedMesoSector = "") }
    }

    fun updateMesoSector(mesoSector: String) {
        _state.update { it.copy(selectedMesoSector = mesoSector) }
    }

    fun updateActorName(actorName: String) {
        _state.update { it.copy(actorName = actorName) }
    }

    // Categories and types depend on the performance, so both are cleared
    fun updateSocietalPerformance(performance: String) {
        _state.update {
            it.copy(selectedSocietalPerformance = performance, selectedIndicatorCategory = "", selectedIndicatorType = "")
        }
    }

    /**
     * A new category blanks only the type; the performance above it is kept.
     */
    fun updateIndicatorCategory(category: String) {
        _state.update { it.copy(selectedIndicatorCategory = category, selectedIndicatorType = "") }
    }

    fun updateIndicatorType(type: String) {
        _state.update { it.copy(selectedIndicatorType = type) }
    }

    fun updateRating(rating: Float) {
        _state.update { it.copy(rating = rating) }
    }

    fun updateComment(comment: String) {
        _state.update { it.copy(comment = comment) }
    }

    fun updateCurrentValue(value: String) {
        _state.update { it.copy(currentValue = value) }
    }

    fun updatePotentialValue(value: String) {
        _state.update { it.copy(potentialValue = value) }
    }

    /** Stores the form as a rating; validation is SubmitClickAction's job. */
    fun submitRating() {
        val uid = auth.currentUser?.uid
        if (uid == null) {
            _state.update { it.copy(error = "You must be signed in to submit a rating") }
            return
        }
        // The form is read once, before the coroutine starts, so edits made while the write is
        // running do not enter this rating.
        val form = _state.value
        viewModelScope.launch {
            // Only the catch branch sets isLoading back to false; on success the replacing state's
            // default does it.
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                ratingRepository.submitRating(
                    Rating(
                        userId = uid,
                        actorName = form.actorName,
                        macroSector = form.selectedMacroSector,
                        mesoSector = form.selectedMesoSector,
                        governorate = form.selectedGovernorate,
                        delegation = form.selectedDelegation,
                        societalPerformance = form.selectedSocietalPerformance,
                        indicatorCategory = form.selectedIndicatorCategory,
                        indicatorType = form.selectedIndicatorType,
                        rating = form.rating.toDouble(),
                        comment = form.comment,
                        currentValue = form.currentValue.toDoubleOrNull(),
                        potentialValue = form.potentialValue.toDoubleOrNull(),
                        timestamp = Date()
                    )
                )
                // Clear the form but keep the account flags
                _state.update {
                    SubmitRatingState(
                        isBusinessUser = it.isBusinessUser,
                        canSubmitEconomicRatings = it.canSubmitEconomicRatings,
                        success = true
                    )
                }
            } catch (e: Exception) {
                // On failure the form is kept as typed, so the user can submit again without
                // re-entering it.
                _state.update { it.copy(isLoading = false, error = e.message ?: "Failed to submit rating") }
            }
        }
    }

    fun clearError() {
        _state.update { it.copy(error = null) }
    }

    /**
     * After a submission success stays true, even through later edits, until this is called.
     */
    fun resetSuccess() {
        _state.update { it.copy(success = false) }
    }
}
