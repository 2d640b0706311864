package com.example.slurp_v0.ui.profile

import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.UserProfile

data class ProfileState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val userProfile: UserProfile? = null,
    val userRatings: List<Rating> = emptyList()
)

/** A chart label's place, as fractions of the chart's 180 dp side from its top-left corner. */
data class LabelPosition(val x: Float, val y: Float)
