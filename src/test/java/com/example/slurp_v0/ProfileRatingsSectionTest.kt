/*
 * Renders ProfileRatingsSection alone with a fixed ProfileState and flips the business flag
 * through Compose state to check both layouts against the same three ratings.
 */
package com.example.slurp_v0

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.ui.profile.ProfileRatingsSection
import com.example.slurp_v0.ui.profile.ProfileState
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileRatingsSectionTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun sectionsAverageEveryCategoryAndBusinessesChartCurrentAgainstPotential() {
        val state = ProfileState(userRatings = listOf(
            Rating(societalPerformance = "Economic", indicatorCategory = "Financial Performance", rating = 4.0, currentValue = 30.0, potentialValue = 60.0),
            Rating(societalPerformance = "Social", indicatorCategory = "Customer Relations", rating = 3.0),
            Rating(societalPerformance = "Social", indicatorCategory = "Customer Relations", rating = 5.0)
        ))
        val isBusiness = mutableStateOf(true)
        // Reading isBusiness.value inside setContent makes the section recompose when the flag
        // changes.
        rule.setContent { ProfileRatingsSection(state, isBusiness.value) }
        // Business layout: the economic rating shows current against potential, 30 / 60 of 5 =
        // 2.5, instead of its 4.0, and Customer Relations averages (3 + 5) / 2 = 4.0. Both section
        // values of 1.33 equal a category average of 4.0 divided by 3, and an unrated section
        // shows 0.00.
        listOf(
            "Economic Performance: 1.33", "Financial Performance (current: 30 // potential: 60 // rating: 2.5/5)",
            "Social: 1.33", "Customer Relations: 4.0/5", "Environmental: 0.00"
        ).forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        isBusiness.value = false
        // The non-business layout drops Performance from the label and shows the raw 4.0 rating.
        rule.onNodeWithText("Economic: 1.33").assertIsDisplayed()
        rule.onNodeWithText("Financial Performance: 4.0/5").assertIsDisplayed()
    }
}
