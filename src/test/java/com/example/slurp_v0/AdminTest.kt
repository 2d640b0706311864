package com.example.slurp_v0

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.slurp_v0.ui.auth.AdminScreen
import com.example.slurp_v0.ui.auth.AdminViewModel
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun setUp() = resetFirebase()

    private fun user(uid: String) = FirebaseFirestore.getInstance().collection("users").document(uid).get().result

    private fun shown(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertIsDisplayed() }

    @Test
    fun loginRefusesEmptyAndWrongCredentials() {
        val viewModel = AdminViewModel()
        viewModel.showLoginDialog()
        viewModel.authenticateAdmin()
        assertEquals("Please enter both username and password", viewModel.state.value.error)
        viewModel.updateUsername("admin_user")
        viewModel.updatePassword("YOUR_ADMIN_PASSWORD")
        viewModel.authenticateAdmin()
        assertEquals("Invalid credentials", viewModel.state.value.error)
        assertFalse(viewModel.state.value.isAuthenticated)
        viewModel.hideLoginDialog()
        assertEquals(listOf("", "", null), viewModel.state.value.let { listOf(it.username, it.password, it.error) })
    }

    @Test
    fun consoleCountsAndChangesStoredUsers() {
        val permitted = createUser("a@example.com", fields = mapOf("canSubmitEconomicRatings" to true))
        val free = createUser("b@example.com")
        createUser("c@example.com", "BUSINESS_USER")
        addRating(permitted, "Social", "Customer Relations", 4.0)
        addRating(free, "Economic", "Market Position", 2.0)
        val viewModel = AdminViewModel().apply {
            updateUsername("ADMIN_USERNAME_PLACEHOLDER")
            updatePassword("ADMIN_PASSWORD_PLACEHOLDER")
            authenticateAdmin()
        }
        var left = false
        rule.setContent { AdminScreen(onBack = { left = true }, viewModel = viewModel) }
        shown("Free users: 2", "Business users: 1", "Ratings: 2", "Economic permission: 1", "b@example.com")

        rule.onNodeWithTag("permission_$free").performClick()
        idleMainLooper(200)
        assertEquals(true, user(free).getBoolean("canSubmitEconomicRatings"))
        shown("Economic permission: 2", "Permission updated successfully for b@example.com")
        rule.onNodeWithText("Dismiss").performClick()
        assertEquals(0, rule.onAllNodesWithText("Permission updated", substring = true).fetchSemanticsNodes().size)

        rule.onAllNodesWithText("Business")[1].performClick()
        rule.waitForIdle()
        assertEquals("BUSINESS_USER", user(free).getString("accountType"))
        shown("Free users: 1", "Business users: 2")

        rule.onNodeWithText("Initialize Permissions").performClick()
        rule.waitForIdle()
        assertEquals(false, user(permitted).getBoolean("canSubmitEconomicRatings"))
        shown("Economic permission: 1")

        rule.onNodeWithContentDescription("Sign Out").performClick()
        assertTrue(left)
        assertFalse(viewModel.state.value.isAuthenticated)
    }
}
