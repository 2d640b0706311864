/*
 * Holds one user's economic-ratings grant and its granter, denied by default.
 */
package com.example.slurp_v0.data.model

data class AdminPermissions(
    val userId: String,
    val email: String,
    val canSubmitEconomicRatings: Boolean = false,
    val grantedBy: String = "",
    val grantedAt: Long = 0
)
