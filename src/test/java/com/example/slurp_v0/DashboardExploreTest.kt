/*
 * Seeds one user with three ratings across two governorates and signs in before each test, then
 * checks the averages that the dashboard and explore screens show. Averages are per societal
 * performance, printed with two decimals, and a dash marks a performance with no ratings. For
 * example, Economic over the three ratings is (4.0 + 1.0) / 2 = 2.50.
 */
package com.example.slurp_v0

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardExploreTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() {
        resetFirebase()
        val uid = createUser("free@example.com")
        addRating(uid, "Economic", "Market Position", 4.0, "Tunis", "Carthage")
        addRating(uid, "Social", "Employee Wellbeing", 2.0, "Tunis", "Bab Bhar")
        addRating(uid, "Economic", "Market Position", 1.0, "Beja", "Testour")
        launchApp()
        rule.signIn("free@example.com")
    }

    private fun shown(vararg texts: String) = texts.forEach { rule.find(it).assertIsDisplayed() }

    @Test
    fun dashboardSummarisesAllStoredRatings() {
        shown("Total ratings: 3", "Economic: 2.50", "Social: 2.00", "Environmental: -")
    }

    @Test
    fun exploreShowsTheChosenGovernorateAndDelegation() {
        rule.onNodeWithText("Explore Data").performClick()
        rule.choose("Governorate", "Tunis")
        // Tunis keeps the Carthage and Bab Bhar ratings, so Economic is the single 4.00; choosing
        // Bab Bhar narrows it to one Social rating.
        shown("Ratings: 2", "Economic: 4.00", "Social: 2.00", "Environmental: -")
        rule.choose("Delegation", "Bab Bhar")
        shown("Ratings: 1", "Economic: -", "Social: 2.00")
    }
}
