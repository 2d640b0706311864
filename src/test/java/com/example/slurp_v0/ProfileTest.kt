/*
 * Tests the profile screen after a real sign-in: a personal profile listing the ratings given, a
 * business profile listing ratings received, back navigation and logout. It also tests how
 * RatingRepository.getUserProfile reads the economic permission. Ratings are seeded directly in
 * Firestore before launch, and Firebase is reset before each test.
 */
package com.example.slurp_v0

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.slurp_v0.data.RatingRepository
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetFirebase()

    private fun shown(text: String) = rule.find(text).assertIsDisplayed()

    /**
     * Top edge in root coordinates, used to compare on-screen order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun openProfile(email: String) {
        rule.signIn(email)
        rule.onNodeWithText("Profile").performClick()
        rule.waitForIdle()
    }

    @Test
    fun personalProfileShowsOwnRatingsNewestFirst() {
        val uid = createUser("free@example.com")
        val other = createUser("other@example.com")
        addRating(uid, "Social", "Customer Relations", 4.0, actor = "Older Cafe", time = 1_000)
        addRating(uid, "Social", "Customer Relations", 3.0, actor = "Newer Cafe", time = 2_000)
        // Another user's rating must not appear on this profile.
        addRating(other, "Social", "Customer Relations", 1.0, actor = "Someone Else")
        launchApp()
        openProfile("free@example.com")
        shown("Ratings given: 2")
        // Average of the two own ratings: (4.0 + 3.0) / 2 = 3.5.
        shown("Customer Relations: 3.5/5")
        assertEquals(0, rule.onAllNodesWithText("Someone Else").fetchSemanticsNodes().size)
        rule.find("Older Cafe")
        // A smaller top is higher on screen, so the rating at time 2_000 is listed above the one
        // at 1_000.
        assertTrue(top("Newer Cafe") < top("Older Cafe"))
    }

    @Test
    fun businessProfileShowsRatingsReceivedWithCurrentAgainstPotential() {
        val shop = createUser("shop@example.com", "BUSINESS_USER", mapOf(
            "companyName" to "Acme", "macroSector" to "Industry", "mesoSector" to "Chemicals",
            "governorate" to "Tunis", "delegation" to "Carthage"
        ))
        val rater = createUser("rater@example.com")
        // Only this rating carries current and potential values: 30 of a potential 60 scales to
        // 2.5 of 5.
        addRating(rater, "Economic", "Financial Performance", 4.0, values = 30.0 to 60.0)
        addRating(rater, "Economic", "Financial Performance", 2.0)
        // A rating the business gave is not counted among those it received.
        addRating(shop, "Social", "Community Impact", 5.0, actor = "Rival")
        launchApp()
        openProfile("shop@example.com")
        shown("Ratings received: 2")
        shown("Financial Performance (current: 30 // potential: 60 // rating: 2.5/5)")
        // The meso sector from the business profile is shown.
        shown("Chemicals")
        assertEquals(0, rule.onAllNodesWithText("Rival").fetchSemanticsNodes().size)
    }

    @Test
    fun backGoesToDashboardAndLogoutLetsASecondUserSeeTheirOwnProfile() {
        val first = createUser("first@example.com")
        createUser("second@example.com")
        addRating(first, "Environmental", "Pollution Control", 2.0)
        val scenario = launchApp()
        openProfile("first@example.com")
        shown("Ratings given: 1")
        // Back from Profile returns to the dashboard.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Total ratings: 1").assertIsDisplayed()
        rule.onNodeWithText("Profile").performClick()
        rule.onNodeWithContentDescription("Logout").performClick()
        rule.waitForIdle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        rule.onNodeWithText("Sign In").assertIsDisplayed()
        // The back stack is cleared: back from sign-in leaves the app instead of returning to Profile.
        scenario.onActivity { assertFalse(it.onBackPressedDispatcher.hasEnabledCallbacks()) }
        // A second user signing in on the same activity sees their own count, not the first
        // user's.
        openProfile("second@example.com")
        shown("Ratings given: 0")
    }

    @Test
    fun userProfileReadsTheEconomicPermissionAsFalseWhenAbsent() = runBlocking {
        val absent = createUser("absent@example.com")
        val granted = createUser("granted@example.com", fields = mapOf("canSubmitEconomicRatings" to true))
        val repository = RatingRepository()
        // A document without the field reads false, one holding true reads true, and a uid with no
        // document gives null.
        assertFalse(repository.getUserProfile(absent)!!.canSubmitEconomicRatings)
        assertTrue(repository.getUserProfile(granted)!!.canSubmitEconomicRatings)
        assertNull(repository.getUserProfile("missing"))
    }
}
