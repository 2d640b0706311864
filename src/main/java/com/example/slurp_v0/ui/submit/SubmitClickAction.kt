package com.example.slurp_v0.ui.submit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Reads state.value on every click, not once at construction, so validation always sees the latest
 * form input.
 */
internal class SubmitClickAction(
    private val viewModel: SubmitRatingViewModel,
    private val state: State<SubmitRatingState>,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * A non-business user who picks Economic without canSubmitEconomicRatings falls through to the
     * full regular check. The "Economic" match is case-sensitive, and whitespace-only strings pass
     * isNotEmpty.
     */
    override fun invoke() {
        // Validate required fields before submission
        val isValid = if (state.value.isBusinessUser) {
            // Business users need location, sector, actor and value fields
            state.value.selectedGovernorate.isNotEmpty() &&
            state.value.selectedDelegation.isNotEmpty() &&
            state.value.selectedMacroSector.isNotEmpty() &&
            state.value.selectedMesoSector.isNotEmpty() &&
            state.value.actorName.isNotEmpty() &&  // Validate actor name for business users
            state.value.selectedSocietalPerformance.isNotEmpty() &&
            state.value.selectedIndicatorCategory.isNotEmpty() &&
            state.value.currentValue.isNotEmpty() &&
            state.value.potentialValue.isNotEmpty()
        } else {
            // Check if user can only do economic ratings
            if (state.value.selectedSocietalPerformance == "Economic" && state.value.canSubmitEconomicRatings) {
                // Economic ratings skip the sector and actor fields
                state.value.selectedGovernorate.isNotEmpty() &&
                state.value.selectedDelegation.isNotEmpty() &&
                state.value.selectedSocietalPerformance.isNotEmpty() &&
                state.value.selectedIndicatorCategory.isNotEmpty() &&
                state.value.currentValue.isNotEmpty() &&
                state.value.potentialValue.isNotEmpty()
            } else {
                // Regular user needs all fields plus indicator type and rating
                state.value.selectedGovernorate.isNotEmpty() &&
                state.value.selectedDelegation.isNotEmpty() &&
                state.value.selectedMacroSector.isNotEmpty() &&
                state.value.selectedMesoSector.isNotEmpty() &&
                state.value.actorName.isNotEmpty() &&
                state.value.selectedSocietalPerformance.isNotEmpty() &&
                state.value.selectedIndicatorCategory.isNotEmpty() &&
                state.value.selectedIndicatorType.isNotEmpty() &&
                state.value.rating > 0f  // Validate rating value for regular users
            }
        }
        
        // Submit if valid, otherwise show the missing-fields dialog
        if (isValid) {
            // Only reached when every field required on the user's path is filled.
            viewModel.submitRating()
        } else {
            // Nothing is submitted on this path; the dialog alone reports the missing fields.
            showDialog.value = true
        }
    }
}
