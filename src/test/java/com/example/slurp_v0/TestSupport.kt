/*
 * Shared test helpers: resetting the Firebase and view-model singletons, seeding accounts and
 * ratings straight into the store, and Compose steps for finding, typing, choosing and capturing
 * the screen. Seeding goes through FirebaseAuth and FirebaseFirestore getInstance, so
 * resetFirebase must run before it for a test to start empty. The UI steps scroll a node into view
 * before acting, and those that change screens wait for idle afterwards.
 */
package com.example.slurp_v0

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * Drops the in-memory Firebase stand-ins so each test starts with no accounts and no documents, and the
 * view model factory that would keep an earlier test's Application.
 */
fun resetFirebase() {
    // Each pair names a class and its static singleton field; nulling it on a null receiver makes
    // the next getInstance build an empty object, and a field name absent from the class makes
    // getDeclaredField throw.
    listOf(
        FirebaseAuth::class.java to "instance", FirebaseFirestore::class.java to "instance",
        ViewModelProvider.AndroidViewModelFactory::class.java to "_instance"
    ).forEach { (type, field) -> type.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
}

/**
 * Runs tasks queued on the Robolectric main looper that fall due within millis; the default 0 runs
 * only those due now.
 */
fun idleMainLooper(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** An account with its users/{uid} document, signed out again; returns the uid. */
fun createUser(email: String, accountType: String = "FREE_USER", fields: Map<String, Any?> = emptyMap()): String {
    val auth = FirebaseAuth.getInstance()
    // Reading result of a failed task throws, so a repeated email or a password under six
    // characters fails here.
    val uid = auth.createUserWithEmailAndPassword(email, "secret1").result.user!!.uid
    // Keys in fields override the defaults: fields of mapOf("accountType" to "X") would replace
    // the accountType argument.
    FirebaseFirestore.getInstance().collection("users").document(uid).set(
        mapOf("email" to email, "accountType" to accountType, "registrationDate" to Timestamp.now()) + fields
    )
    auth.signOut()
    return uid
}

fun addRating(
    userId: String, performance: String, category: String, rating: Double, governorate: String = "Tunis",
    delegation: String = "Carthage", actor: String = "Acme", time: Long = 0, values: Pair<Double, Double>? = null
) {
    // time is milliseconds since the epoch; with values null both value keys are still written,
    // holding null.
    FirebaseFirestore.getInstance().collection("ratings").add(
        mapOf(
            "userId" to userId, "actorName" to actor, "governorate" to governorate, "delegation" to delegation,
            "societalPerformance" to performance, "indicatorCategory" to category, "rating" to rating,
            "currentValue" to values?.first, "potentialValue" to values?.second, "timestamp" to Timestamp(Date(time))
        )
    )
}

/** Scrolls the node into view where it sits in a scrolling container. */
fun SemanticsNodeInteraction.inView() = try { performScrollTo() } catch (e: AssertionError) { this }

/** The node with this text, scrolled into view, also where a lazy list has not composed it yet. */
fun ComposeTestRule.find(text: String): SemanticsNodeInteraction {
    // Only the first scrollable container is scrolled to the text; with none, this step is skipped
    // and inView alone is tried.
    val lists = onAllNodes(hasScrollToNodeAction())
    if (lists.fetchSemanticsNodes().isNotEmpty()) lists.onFirst().performScrollToNode(hasText(text))
    return onNodeWithText(text).inView()
}

/**
 * performTextInput inserts into what the field already holds, whereas typeInDialog replaces it.
 */
fun ComposeTestRule.typeInto(label: String, text: String) =
    onNode(hasSetTextAction() and hasText(label)).inView().performTextInput(text)

/**
 * The dialog ancestor keeps a same-labelled field behind the dialog from matching too.
 */
fun ComposeTestRule.typeInDialog(label: String, text: String) =
    onNode(hasSetTextAction() and hasText(label) and hasAnyAncestor(isDialog())).performTextReplacement(text)

fun ComposeTestRule.clickInDialog(text: String) = onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

fun ComposeTestRule.signIn(email: String, password: String = "secret1") {
    typeInto("Email", email)
    typeInto("Password", password)
    onNodeWithText("Sign In").performClick()
    // Waiting lets sign-in finish and the next screen compose before the caller continues.
    waitForIdle()
}

fun ComposeTestRule.choose(label: String, option: String) {
    find(label).performClick()
    // The option's text must match exactly one node once the menu is open.
    onNodeWithText(option).inView().performClick()
    waitForIdle()
}

fun render(scenario: ActivityScenario<MainActivity>): Bitmap {
    lateinit var bitmap: Bitmap
    // onActivity runs the block on the main thread and returns after it, so bitmap is set before
    // it is returned.
    scenario.onActivity { activity ->
        val view = activity.window.decorView
        bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
    }
    return bitmap
}

fun screenshot(scenario: ActivityScenario<MainActivity>, file: File) {
    file.parentFile!!.mkdirs()
    // PNG ignores the quality 100; use closes the stream even when compressing throws.
    file.outputStream().use { render(scenario).compress(Bitmap.CompressFormat.PNG, 100, it) }
}
