/*
 * Robolectric tests of rating submission, each starting from emptied Firebase state. One test
 * drives the whole screen: it signs in through the form, fills every field, picks four stars,
 * checks how the stars are drawn, submits, and then checks the stored ratings document, the dialog
 * and the count. The other tests skip the screen: they build a SubmitRatingViewModel for a new
 * signed-in account, set fields through its update methods, and run SubmitClickAction through
 * click(), which reports whether the missing-fields dialog opened.
 */
package com.example.slurp_v0

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.example.slurp_v0.ui.submit.SubmitClickAction
import com.example.slurp_v0.ui.submit.SubmitRatingState
import com.example.slurp_v0.ui.submit.SubmitRatingViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SubmitRatingTest {
    /**
     * An empty rule hosts no content of its own; it finds whatever Compose content MainActivity
     * sets once launchApp starts it.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Without the reset, accounts and documents from an earlier test would remain, and createUser
     * with a reused email would fail.
     */
    @Before
    fun setUp() = resetFirebase()

    /**
     * The task's result is read at once with no wait; documents come in the order they were
     * stored, so last() is the newest.
     */
    private fun ratings(): List<DocumentSnapshot> = FirebaseFirestore.getInstance().collection("ratings").get().result.documents

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun freeUserSubmitsACompleteRating() {
        // createUser signs the account out again, so the app opens signed out and signIn logs in
        // through the form.
        val uid = createUser("free@example.com")
        val scenario = launchApp()
        rule.signIn("free@example.com")
        rule.onNodeWithText("Submit Rating").performClick()
        rule.choose("Governorate", "Tunis")
        rule.choose("Delegation", "Carthage")
        rule.choose("Macro Sector", "Tourism")
        rule.choose("Meso Sector", "Hotels")
        rule.typeInto("Actor Name", "Sea Hotel")
        rule.choose("Societal Performance", "Social")
        rule.choose("Indicator Category", "Customer Relations")
        rule.choose("Indicator Type", "Customer Service")
        rule.onNodeWithContentDescription("Rate 4").performScrollTo().performClick()
        // Pixels unlike each button's corner are counted, so a filled fourth star yields more than
        // the outlined fifth.
        assertTrue("chosen stars are solid, the others outlined", inkedPixels(scenario, "Rate 4") > inkedPixels(scenario, "Rate 5"))
        rule.typeInto("Comment", "Friendly staff")
        // Requiring a scrollable ancestor narrows the text to the button inside the form, so
        // onNode matches one node rather than failing on several.
        val submitButton = hasText("Submit Rating") and hasAnyAncestor(hasScrollToNodeAction())
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(submitButton)
        rule.onNode(submitButton).performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Rating Submitted").assertIsDisplayed()
        // single() also fails when zero or several documents were written.
        val rating = ratings().single()
        assertEquals(uid, rating.getString("userId"))
        assertEquals(4.0, rating.getDouble("rating"))
        assertEquals(
            listOf("Tunis", "Carthage", "Tourism", "Hotels", "Sea Hotel", "Social", "Customer Relations", "Customer Service", "Friendly staff"),
            listOf("governorate", "delegation", "macroSector", "mesoSector", "actorName", "societalPerformance",
                "indicatorCategory", "indicatorType", "comment").map { rating.getString(it) }
        )
        assertTrue(rating.getTimestamp("timestamp") != null)
        rule.onNodeWithText("OK").performClick()
        assertEquals(0, rule.onAllNodesWithText("Rating Submitted").fetchSemanticsNodes().size)
        rule.onNodeWithText("Total ratings: 1").assertIsDisplayed()
    }

    /** Pixels of a star button that differ from its corner, as drawn on the activity's window. */
    private fun inkedPixels(scenario: ActivityScenario<MainActivity>, star: String): Int {
        val bounds = rule.onNodeWithContentDescription(star).fetchSemanticsNode().boundsInWindow
        val bitmap = render(scenario)
        val (left, top) = bounds.left.toInt() to bounds.top.toInt()
        // Each pixel in columns left until right and rows top until bottom that differs from the
        // corner pixel counts once; bounds of 48 by 48 with 300 such pixels give 300.
        return (left until bounds.right.toInt()).sumOf { x ->
            (top until bounds.bottom.toInt()).count { y -> bitmap.getPixel(x, y) != bitmap.getPixel(left, top) }
        }
    }

    /**
     * The account and its permission flag exist and are signed in before the view model is built,
     * so it starts with that user; idling runs work posted to the main looper meanwhile.
     */
    private fun signedInViewModel(email: String, accountType: String = "FREE_USER", permitted: Boolean = false): SubmitRatingViewModel {
        createUser(email, accountType, mapOf("canSubmitEconomicRatings" to permitted))
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1")
        return SubmitRatingViewModel().also { idleMainLooper() }
    }

    /** Clicks submit as the screen does; true when the missing-fields dialog opened. */
    private fun click(viewModel: SubmitRatingViewModel): Boolean {
        val dialog = mutableStateOf(false)
        // The getter reads viewModel.state on each access, so the action sees state as it changes
        // rather than a copy taken here.
        val state = object : State<SubmitRatingState> {
            override val value get() = viewModel.state.value
        }
        SubmitClickAction(viewModel, state, dialog)()
        // Idling lets work the click posted to the main looper finish before the flag and the
        // collection are read.
        idleMainLooper()
        return dialog.value
    }

    /**
     * Leaves macro sector, meso sector and actor name unset, which the business case below depends
     * on.
     */
    private fun SubmitRatingViewModel.economicValues() {
        updateGovernorate("Beja")
        updateDelegation("Testour")
        updateSocietalPerformance("Economic")
        updateIndicatorCategory("Financial Performance")
        updateCurrentValue("30")
        updatePotentialValue("60")
    }

    @Test
    fun missingFieldOpensTheDialogAndStoresNothing() {
        val viewModel = signedInViewModel("free@example.com")
        // Indicator type and comment, which the UI test fills, stay unset here; the click must
        // open the dialog and write nothing.
        viewModel.apply {
            updateGovernorate("Tunis"); updateDelegation("Carthage"); updateMacroSector("Tourism"); updateMesoSector("Hotels")
            updateActorName("Sea Hotel"); updateSocietalPerformance("Social"); updateIndicatorCategory("Customer Relations")
            updateRating(3f)
        }
        assertTrue(click(viewModel))
        assertEquals(0, ratings().size)
    }

    @Test
    fun economicValuesNeedAPermissionOrABusinessAccount() {
        val refused = signedInViewModel("free@example.com").apply { economicValues() }
        assertTrue(click(refused))
        assertEquals(0, ratings().size)

        // With the flag set the same values pass: the texts 30 and 60 are stored as the numbers
        // 30.0 and 60.0.
        val permitted = signedInViewModel("permitted@example.com", permitted = true).apply { economicValues() }
        assertFalse(click(permitted))
        val stored = ratings().single()
        assertEquals(listOf(30.0, 60.0), listOf(stored.getDouble("currentValue"), stored.getDouble("potentialValue")))
        assertEquals("Testour", stored.getString("delegation"))
        assertTrue(permitted.state.value.success)

        // A business account is refused until macro sector, meso sector and actor name are filled;
        // its rating is then the newest document.
        val business = signedInViewModel("shop@example.com", "BUSINESS_USER").apply { economicValues() }
        assertTrue(click(business))
        business.apply { updateMacroSector("Industry"); updateMesoSector("Chemicals"); updateActorName("Acme") }
        assertFalse(click(business))
        assertEquals("Acme", ratings().last().getString("actorName"))
    }
}
