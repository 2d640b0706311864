package com.example.slurp_v0.data.model

import java.util.Date

// Data models

data class UserProfile(
    val uid: String,
    val email: String,
    val registrationDate: Date,
    val accountType: String = "free",
    val ranking: Int? = null,
    val totalRatings: Int = 0,
    val averageRating: Double = 0.0,
    val lastActive: Date = Date(),
    val companyName: String = "",
    val macroSector: String = "",
    val mesoSector: String = "",
    val governorate: String = "",
    val delegation: String = "",
    val economicScore: Double = 0.0,
    val socialScore: Double = 0.0,
    val environmentalScore: Double = 0.0,
    val canSubmitEconomicRatings: Boolean = false
)
