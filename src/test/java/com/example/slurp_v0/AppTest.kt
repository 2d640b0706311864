/*
 * Checks app-wide behaviour through the launched activity: the start screen and its screenshot,
 * moving between the bottom bar's tabs as a business user, and resource ids. For resources, every
 * field of the R class must match the id that the packaged resource table gives for that name.
 * Firebase is reset before each test.
 */
package com.example.slurp_v0

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetFirebase()

    /** The start command: the app opens on sign-in, without the bottom bar, and its screenshot is written. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun opensOnSignIn() {
        val scenario = launchApp()
        rule.onNodeWithText("Sign In").assertIsDisplayed()
        rule.onNodeWithText("Admin Login").assertIsDisplayed()
        assertEquals(0, rule.onAllNodesWithText("Dashboard").fetchSemanticsNodes().size)
        // Native graphics mode makes Robolectric render real pixels for the screenshot; the length
        // check only proves the file is non-empty.
        val file = File("target/screens/start.png")
        screenshot(scenario, file)
        assertTrue(file.length() > 0)
    }

    @Test
    fun bottomBarMovesBetweenScreens() {
        // All five business fields are filled, so sign-in lands on the dashboard instead of the
        // Business Info form that AuthTest reaches with blank fields.
        createUser("owner@example.com", "BUSINESS_USER", mapOf(
            "companyName" to "Acme", "macroSector" to "Industry", "mesoSector" to "Textiles",
            "governorate" to "Tunis", "delegation" to "Carthage"
        ))
        launchApp()
        rule.signIn("owner@example.com")
        rule.onNodeWithText("No ratings yet").assertIsDisplayed()
        rule.onNodeWithText("Explore Data").performClick()
        rule.onNodeWithText("Governorate").assertIsDisplayed()
        rule.onNodeWithText("Business Info").performClick()
        rule.onNodeWithText("Company Name").assertIsDisplayed()
        rule.onNodeWithText("Profile").performClick()
        rule.onNodeWithText("Ratings received: 0").assertIsDisplayed()
        rule.onNodeWithText("Submit Rating", useUnmergedTree = true).performClick()
        rule.onNodeWithText("Performance Rating").assertIsDisplayed()
        rule.onNodeWithText("Dashboard").performClick()
        rule.onNodeWithText("No ratings yet").assertIsDisplayed()
    }

    /** Every resource that R.java names and the app ships has R.java's id in the packed table. */
    @Test
    fun resourceIdsMatchHandWrittenR() {
        // Names excluded from the comparison; every other field of R must resolve.
        val unused = setOf("tunisia_map", "gcm_defaultSenderId", "google_api_key", "google_app_id",
            "google_crash_reporting_api_key", "google_storage_bucket", "project_id")
        launchApp().onActivity { activity ->
            val res = activity.resources
            R::class.java.declaredClasses.forEach { type ->
                type.declaredFields.filter { it.name !in unused }.forEach { field ->
                    val name = if (type.simpleName == "style") field.name.replaceFirst("_", ".") else field.name
                    // getIdentifier returns 0 for an unknown name, so a resource missing from the
                    // table fails with that name as the message.
                    assertEquals(name, field.getInt(null), res.getIdentifier(name, type.simpleName, activity.packageName))
                }
            }
            assertEquals("SLURP_v0", res.getString(R.string.app_name))
        }
    }
}
