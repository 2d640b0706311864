package com.example.slurp_v0.ui.submit

/**
 * Form state of the submit rating screen; the defaults describe an empty form. The two account
 * flags come from the signed-in user's profile and survive a form reset.
 */
data class SubmitRatingState(
    val isBusinessUser: Boolean = false,
    val canSubmitEconomicRatings: Boolean = false,
    val selectedGovernorate: String = "",
    val selectedDelegation: String = "",
    val selectedMacroSector: String = "",
    val selectedMesoSector: String = "",
    val actorName: String = "",
    val selectedSocietalPerformance: String = "",
    val selectedIndicatorCategory: String = "",
    val selectedIndicatorType: String = "",
    val rating: Float = 0f,
    val comment: String = "",
    val currentValue: String = "",
    val potentialValue: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false
)
