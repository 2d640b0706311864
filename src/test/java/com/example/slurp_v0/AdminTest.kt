/*
 * Drives the admin console through the launched activity under Robolectric, with Firebase reset
 * before each test. openAdmin passes the sign-in screen's Admin Login dialog, after which the
 * console asks for its own login with a different pair of credentials, and logIn fills that second
 * dialog. Tests seed users and ratings in Firestore, act on the console's switches and buttons,
 * and check both the text shown and the user documents read back from Firestore.
 */
package com.example.slurp_v0

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The admin console, reached from the sign-in screen through NavGraph's Admin route. */
@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetFirebase()

    /**
     * Task.result throws if the read has not completed, so this is only called after the UI has
     * been idled.
     */
    private fun user(uid: String) = FirebaseFirestore.getInstance().collection("users").document(uid).get().result

    private fun shown(vararg texts: String) = texts.forEach { rule.find(it).assertIsDisplayed() }

    /**
     * Leaves the app on the console's own login dialog, not yet signed in to the console.
     */
    private fun openAdmin() {
        launchApp()
        rule.onNodeWithText("Admin Login").performClick()
        rule.typeInDialog("Username", "admin_user")
        rule.typeInDialog("Password", "YOUR_ADMIN_PASSWORD")
        rule.clickInDialog("Login")
    }

    private fun logIn(username: String, password: String) {
        rule.typeInDialog("Username", username)
        rule.typeInDialog("Password", password)
        rule.clickInDialog("Login")
    }

    @Test
    fun loginRefusesEmptyAndWrongCredentialsAndCancelLeaves() {
        openAdmin()
        // Empty fields give the fill-in message, and the pair accepted on the sign-in screen is
        // refused here. Cancel then returns to the sign-in screen.
        rule.clickInDialog("Login")
        shown("Please enter both username and password")
        logIn("admin_user", "YOUR_ADMIN_PASSWORD")
        shown("Invalid credentials")
        rule.clickInDialog("Cancel")
        shown("Sign In")
    }

    @Test
    fun consoleCountsAndChangesStoredUsers() {
        // Seed: two free users, one with the economic permission, and one business user, giving
        // free 2, business 1, permission 1, ratings 2.
        val permitted = createUser("a@example.com", fields = mapOf("canSubmitEconomicRatings" to true))
        val free = createUser("b@example.com")
        createUser("c@example.com", "BUSINESS_USER")
        addRating(permitted, "Social", "Customer Relations", 4.0)
        addRating(free, "Economic", "Market Position", 2.0)
        openAdmin()
        logIn("ADMIN_USERNAME_PLACEHOLDER", "ADMIN_PASSWORD_PLACEHOLDER")
        shown("Free users: 2", "Business users: 1", "Ratings: 2", "Economic permission: 1", "b@example.com")

        // Switches are tagged with the user's uid; turning on b's raises the permission count from
        // 1 to 2, checked in the stored document as well as on screen.
        rule.onNodeWithTag("permission_$free").performClick()
        idleMainLooper(200)
        assertEquals(true, user(free).getBoolean("canSubmitEconomicRatings"))
        shown("Economic permission: 2", "Permission updated successfully for b@example.com")
        rule.onNodeWithText("Dismiss").performClick()
        assertEquals(0, rule.onAllNodesWithText("Permission updated", substring = true).fetchSemanticsNodes().size)

        // Index 1 picks the second node whose text is exactly Business; the checks below show it
        // moves b from free to business, so free goes 2 to 1 and business 1 to 2.
        rule.onAllNodesWithText("Business")[1].performClick()
        rule.waitForIdle()
        assertEquals("BUSINESS_USER", user(free).getString("accountType"))
        shown("Free users: 1", "Business users: 2")

        // The seeded permission holder is stored as false and the count falls from 2 to 1.
        rule.onNodeWithText("Initialize Permissions").performClick()
        rule.waitForIdle()
        assertEquals(false, user(permitted).getBoolean("canSubmitEconomicRatings"))
        shown("Economic permission: 1")

        rule.onNodeWithContentDescription("Sign Out").performClick()
        shown("Sign In")
    }

    @Test
    fun permissionTogglesInFlightTogetherBothStay() {
        val first = createUser("a@example.com")
        val second = createUser("b@example.com")
        openAdmin()
        logIn("ADMIN_USERNAME_PLACEHOLDER", "ADMIN_PASSWORD_PLACEHOLDER")
        // Both switches are clicked before the looper is idled, so the second update starts while
        // the first is pending; both must end on and be counted.
        rule.onNodeWithTag("permission_$first").performClick()
        rule.onNodeWithTag("permission_$second").performClick()
        idleMainLooper(200)
        rule.onNodeWithTag("permission_$first").assertIsOn()
        rule.onNodeWithTag("permission_$second").assertIsOn()
        shown("Economic permission: 2")
    }
}
