/*
 * Exercises the sign-in screen end to end, covering sign-up with its verification dialog and the
 * refusals for a taken address, a short password and a wrong password. It also covers routing
 * after sign-in by account type and business data, the remember-me flag, password reset and the
 * admin login dialog. Results are checked on screen, in the Firestore users collection, in
 * FirebaseAuth's current user and in the auth_prefs shared preferences, whose flags decide what a
 * later launch shows.
 */
package com.example.slurp_v0

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetFirebase()

    private fun users() = FirebaseFirestore.getInstance().collection("users").get().result.documents

    /**
     * Matches a substring and takes the first node, so part of a longer error text is enough;
     * assertGone needs an exact match.
     */
    private fun assertShown(text: String) = rule.onAllNodesWithText(text, substring = true).onFirst().assertIsDisplayed()

    private fun assertGone(text: String) = assertEquals(0, rule.onAllNodesWithText(text).fetchSemanticsNodes().size)

    /**
     * Mode 0 is private mode; this file holds the remember-me and verification flags the tests
     * inspect.
     */
    private fun prefs() = ApplicationProvider.getApplicationContext<SlurpApplication>().getSharedPreferences("auth_prefs", 0)

    private fun signUp(email: String, password: String, business: Boolean = false) {
        rule.onNodeWithText("Don't have an account? Sign Up").performClick()
        rule.typeInto("Email", email)
        rule.typeInto("Password", password)
        // The second selectable node is the business account option, as the stored BUSINESS_USER
        // type below confirms.
        if (business) rule.onAllNodes(isSelectable())[1].performClick()
        // An exact match picks the button, not the link whose text ends in Sign Up.
        rule.onNodeWithText("Sign Up").performClick()
        rule.waitForIdle()
    }

    @Test
    fun signUpCreatesAccountAndAsksForVerification() {
        val scenario = launchApp()
        signUp("new@example.com", "secret1", business = true)
        assertShown("Verify your email")
        assertShown("Please check your email to verify your account")
        val document = users().single()
        assertEquals("new@example.com", document.getString("email"))
        assertEquals("BUSINESS_USER", document.getString("accountType"))
        assertEquals(false, document.getBoolean("canSubmitEconomicRatings"))
        assertNotNull(document.getTimestamp("registrationDate"))
        // getBoolean is given the opposite default here and below, so a missing key fails the
        // check instead of passing it.
        assertTrue(prefs().getBoolean("show_verification_dialog", false))
        scenario.close()
        // While the flag is set the dialog comes back on a fresh launch, and only OK clears it.
        val reopened = launchApp()
        assertShown("Verify your email")
        rule.clickInDialog("OK")
        assertGone("Verify your email")
        assertFalse(prefs().getBoolean("show_verification_dialog", true))
        reopened.close()
        launchApp()
        assertGone("Verify your email")
    }

    @Test
    fun signUpRefusesTakenAddress() {
        createUser("taken@example.com")
        launchApp()
        signUp("taken@example.com", "secret1")
        assertShown("already in use")
        // Nothing new is stored: the seeded document is still the only one.
        assertEquals(1, users().size)
        assertGone("Verify your email")
    }

    @Test
    fun signUpRefusesShortPassword() {
        launchApp()
        signUp("short@example.com", "abc")
        assertShown("at least 6 characters")
        assertEquals(0, users().size)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun signInTakesFreeUserToDashboard() {
        createUser("free@example.com")
        launchApp()
        rule.signIn("free@example.com")
        assertShown("No ratings yet")
        assertGone("Sign In")
        // Free users get no Business Info tab.
        assertGone("Business Info")
    }

    @Test
    fun wrongPasswordShowsErrorAndStays() {
        createUser("free@example.com")
        launchApp()
        rule.signIn("free@example.com", "wrong1")
        assertShown("credential is incorrect")
        assertShown("Sign In")
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun businessWithBlankInfoGoesToBusinessInfoAndSavesIt() {
        // Only companyName is set, so the other business fields are blank and sign-in opens the
        // Business Info form.
        val uid = createUser("shop@example.com", "BUSINESS_USER", mapOf("companyName" to "Acme"))
        launchApp()
        rule.signIn("shop@example.com")
        rule.typeInto("Company Name", "Acme Foods")
        rule.onNodeWithText("Save").performClick()
        // Saving with any field empty is refused and stays on the form.
        assertShown("Please fill in all fields")
        rule.choose("Macro Sector", "Industry")
        rule.choose("Meso Sector", "Food Processing")
        rule.choose("Governorate", "Beja")
        rule.choose("Delegation", "Testour")
        rule.onNodeWithText("Save").performClick()
        rule.waitForIdle()
        assertShown("No ratings yet")
        val document = FirebaseFirestore.getInstance().collection("users").document(uid).get().result
        assertEquals(
            listOf("Acme Foods", "Industry", "Food Processing", "Beja", "Testour"),
            listOf("companyName", "macroSector", "mesoSector", "governorate", "delegation").map { document.getString(it) }
        )
    }

    @Test
    fun rememberMeDecidesWhetherReopeningSkipsSignIn() {
        createUser("free@example.com")
        // Signed in without remember me, then closed.
        launchApp().also { rule.signIn("free@example.com") }.close()
        launchApp()
        // Without remember me, reopening shows sign-in and no current user is kept.
        assertShown("Sign In")
        assertNull(FirebaseAuth.getInstance().currentUser)
        // The only toggleable node is the remember-me control, as the stored remember_me flag
        // below confirms.
        rule.onNode(isToggleable()).performClick()
        rule.signIn("free@example.com")
        assertTrue(prefs().getBoolean("remember_me", false))
        assertShown("No ratings yet")
        // With the flag set, a relaunch skips sign-in and keeps the user.
        launchApp()
        rule.waitForIdle()
        assertGone("Sign In")
        assertNotNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun passwordResetNeedsAKnownAddress() {
        createUser("free@example.com")
        launchApp()
        rule.onNodeWithText("Forgot Password?").performClick()
        // Send with an empty email is refused before any lookup.
        rule.clickInDialog("Send")
        assertShown("Please enter your email")
        rule.typeInDialog("Email", "nobody@example.com")
        rule.clickInDialog("Send")
        assertShown("no user record")
        rule.typeInDialog("Email", "free@example.com")
        rule.clickInDialog("Send")
        assertShown("Password reset email sent")
        // Cancel closes the dialog along with its status message.
        rule.clickInDialog("Cancel")
        assertGone("Password reset email sent")
    }

    @Test
    fun adminLoginOpensAdminScreenOnlyWithTheRightCredentials() {
        launchApp()
        rule.onNodeWithText("Admin Login").performClick()
        rule.typeInDialog("Username", "admin_user")
        rule.typeInDialog("Password", "nope")
        rule.clickInDialog("Login")
        assertShown("Invalid credentials")
        rule.clickInDialog("Cancel")
        // Reopening after Cancel gives an empty dialog: neither the error nor the typed username
        // remains.
        rule.onNodeWithText("Admin Login").performClick()
        assertGone("Invalid credentials")
        assertGone("admin_user")
        rule.typeInDialog("Username", "admin_user")
        rule.typeInDialog("Password", "YOUR_ADMIN_PASSWORD")
        rule.clickInDialog("Login")
        assertGone("Sign In")
        // The console opens with its own login dialog.
        rule.onNode(hasText("Username") and hasAnyAncestor(isDialog())).assertExists()
    }
}
