/*
 * Holds one rating as stored in the ratings collection; every field has a default, so Rating()
 * builds an empty record, and only currentValue and potentialValue may be null.
 */
package com.example.slurp_v0.data.model

import java.util.Date

data class Rating(
    val userId: String = "",
    val actorName: String = "",
    val macroSector: String = "",
    val mesoSector: String = "",
    val governorate: String = "",
    val delegation: String = "",
    val societalPerformance: String = "",
    val indicatorCategory: String = "",
    val indicatorType: String = "",
    val rating: Double = 0.0,
    val comment: String = "",
    val currentValue: Double? = null,
    val potentialValue: Double? = null,
    val timestamp: Date = Date()
)
