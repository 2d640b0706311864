/*
 * Shows a user's profile: a header image sits behind a transparent top bar, and below it appears a
 * spinner, an error with a retry button, or the profile content, depending on the view model's
 * state. ProfileContent builds a scrolling list whose cards differ between business accounts and
 * other accounts. For each societal performance type in performanceTypeLabelPositions, it groups
 * the ratings by indicator category and averages them. The averages are drawn as a radar chart
 * with text labels laid over the canvas. The refresh, retry and logout buttons call back into the
 * view model, and logout also calls the screen's onLogout.
 */
package com.example.slurp_v0.ui.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.slurp_v0.R
import com.example.slurp_v0.SlurpApplication
import com.example.slurp_v0.data.model.Rating
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/**
 * Offsets for the Economic chart's labels, one per axis in axis order. Each chart multiplies x and
 * y by 180 to get dp from the chart box's top-left corner, so (0.6, 0.7) lands at 108 dp right and
 * 126 dp down, and the negative y here places the first label about 12.6 dp above the box.
 */
private val economicLabelPositions = listOf(
    LabelPosition(0.05f, -0.07f),
    LabelPosition(-0.35f, 0.7f),
    LabelPosition(0.6f, 0.7f)
)
/**
 * Social chart label offsets, read the same way as the Economic list; only the first three axes
 * get fixed spots.
 */
private val socialLabelPositions = listOf(
    LabelPosition(0.4f, 0.0f),
    LabelPosition(0.0f, 0.7f),
    LabelPosition(0.85f, 0.7f)
)
/**
 * Environmental chart label offsets; axes beyond the third fall back to the chart's computed ring
 * position.
 */
private val environmentalLabelPositions = listOf(
    LabelPosition(0.25f, 0.0f),
    LabelPosition(-0.2f, 0.7f),
    LabelPosition(0.85f, 0.7f)
)
/**
 * Keys must equal Rating.societalPerformance exactly, or the rating is never charted. mapOf keeps
 * insertion order, so the sections render as Economic, Social, Environmental.
 */
internal val performanceTypeLabelPositions = mapOf(
    "Economic" to economicLabelPositions,
    "Social" to socialLabelPositions,
    "Environmental" to environmentalLabelPositions
)

/**
 * Default view model comes from the application container whenever the caller passes none.
 */
@Composable
fun ProfileScreen(
    onBack: () -> Unit = {},
    onLogout: () -> Unit = {},
    viewModel: ProfileViewModel = SlurpApplication.instance.container.provideProfileViewModel()
) {
    // Reading through the delegate makes this screen recompose whenever the view model publishes
    // new state.
    val state by viewModel.state.collectAsState()
    // System back is consumed and routed to onBack, so with the default empty lambda, back does
    // nothing on this screen.
    BackHandler(onBack = onBack)
    // Shared by the image height and the content's top padding, so the list starts just below the
    // header picture.
    val headerHeight = 200.dp
    // Box children stack in order, so the header image is drawn first and the Scaffold lies on top
    // of it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(id = R.drawable.header_profile),
            contentDescription = "Profile Header",
            modifier = Modifier
                .fillMaxWidth()
                .height(headerHeight)
                .align(Alignment.TopCenter),
            contentScale = ContentScale.Crop
        )
        // Both the Scaffold and the app bar are transparent so the header image shows through
        // behind the title and actions.
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = { Text("Profile") },
                    actions = {
                        IconButton(onClick = { viewModel.refreshUserRatings() }) {
                            // Refresh reloads ratings in place. The Logout button next to it calls
                            // viewModel.logout() before onLogout(), so the view model clears its
                            // session before the caller navigates away.
                            Icon(
                                imageVector = Icons.Default.Refresh,
                                contentDescription = "Refresh Ratings"
                            )
                        }
                        IconButton(onClick = { viewModel.logout(); onLogout() }) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ExitToApp,
                                contentDescription = "Logout"
                            )
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = Color.Transparent
                    )
                )
            },
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onBackground
        ) { padding ->
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Branch order sets priority: loading beats error and error beats profile. If none
                // of them holds, the body stays empty.
                when {
                    state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                    // The error branch shows even when a profile is also present in the state.
                    state.error != null -> Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = state.error!!,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyLarge,
                            textAlign = TextAlign.Center
                        )
                        // Retry uses the same reload call as the top-bar refresh icon.
                        Button(onClick = { viewModel.refreshUserRatings() }) { Text("Retry") }
                    }
                    // Content only appears once a profile has loaded, offset down by the header
                    // height.
                    state.userProfile != null -> Box(
                        modifier = Modifier.padding(
                            top = headerHeight
                        ), contentAlignment = Alignment.TopStart
                    ) {
                        ProfileContent(
                            state = state
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out the profile as a LazyColumn of cards, choosing between a business layout and a personal
 * layout from the account type.
 */
@Composable
private fun ProfileContent(
    state: ProfileState,
) {
    val profile = state.userProfile
    // Exact string match; a null profile or any other value, including a different case, uses the
    // personal layout.
    val isBusiness = profile?.accountType == "BUSINESS_USER"

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        if (isBusiness) {
            item {
                ProfileCard(title = "Business Information", icon = Icons.Default.Info) {
                    Text(
                        text = "Account type: ${profile?.accountType ?: ""}",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // Business performance card: one titled chart per performance type that has at least
            // one rating.
            item {
                ProfileCard(title = "Performance", icon = Icons.Default.Star) {
                    // For a type, labels are the distinct indicator categories in first-seen
                    // order, and each score is the mean of that category's ratings. For example,
                    // categories Jobs, Tax, Jobs rated 4, 3, 2 give labels [Jobs, Tax] and scores
                    // [3.0, 3.0].
                    performanceTypeLabelPositions.forEach { (type, positions) ->
                        val typeRatings = state.userRatings.filter { it.societalPerformance == type }
                        val labels = typeRatings.map { it.indicatorCategory }.distinct()
                        // A type with no matching ratings is skipped entirely, heading included.
                        if (labels.isNotEmpty()) {
                            Text(text = type, fontWeight = FontWeight.Bold)
                            val scores = labels.map { label ->
                                typeRatings.filter { it.indicatorCategory == label }.map { it.rating }.average()
                            }
                            // Economic ratings use the chart that annotates labels with current
                            // and potential values; the other types use the average-score chart.
                            if (isBusiness && profile != null && type == "Economic") {
                                EconomicRadarChart(
                                    currentScores = scores,
                                    labels = labels,
                                    ratings = typeRatings,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(250.dp),
                                    labelPositions = positions
                                )
                            } else {
                                RadarChart(
                                    scores = scores,
                                    labels = labels,
                                    ratings = typeRatings,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(250.dp),
                                    labelPositions = positions
                                )
                            }
                        }
                    }
                }
            }
            item {
                ProfileCard(title = "Statistics", icon = Icons.Default.Info) {
                    // Counts every rating in state, across all performance types; only the caption
                    // changes with the account type.
                    Text(
                        text = (if (isBusiness) "Ratings received: " else "Ratings given: ") + state.userRatings.size,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // Badge states are derived from the current state on each composition, not stored.
            item {
                ProfileCard(title = "Badges", icon = Icons.Default.Star) {
                    BadgeItem(
                        name = "First Rating",
                        description = "Submitted a first rating",
                        isEarned = state.userRatings.isNotEmpty()
                    )
                    // Earned only when the profile exists and its sector has non-whitespace text.
                    BadgeItem(
                        name = "Sector Set",
                        description = "Chose a business sector",
                        isEarned = profile?.mesoSector?.isNotBlank() == true
                    )
                }
            }
            // Sector card is added only for business accounts with a non-blank sector, matching
            // the Sector Set badge test.
            if (isBusiness && profile != null && profile.mesoSector.isNotBlank()) {
                item {
                    ProfileCard(title = "Sector", icon = Icons.Default.Info) {
                        Text(
                            text = state.userProfile?.mesoSector ?: "",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            // In the business layout, no ratings means no heading and no placeholder message.
            if (state.userRatings.isNotEmpty()) {
                item { Text("My Ratings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
                // Item i re-sorts the whole list newest first and takes index i, so the rows
                // appear by descending timestamp.
                items(state.userRatings.sortedByDescending { it.timestamp }.size) { index ->
                    RatingItem(state.userRatings.sortedByDescending { it.timestamp }[index])
                }
            }
        } else {
            // Personal layout: same card structure, but every performance type uses the plain
            // average chart.
            item {
                ProfileCard(title = "Personal Information", icon = Icons.Default.Person) {
                    Text(
                        text = "Account type: ${profile?.accountType ?: ""}",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            item {
                ProfileCard(title = "Performance", icon = Icons.Default.Star) {
                    performanceTypeLabelPositions.forEach { (type, positions) ->
                        val typeRatings = state.userRatings.filter { it.societalPerformance == type }
                        val labels = typeRatings.map { it.indicatorCategory }.distinct()
                        // This chart also requires a loaded profile, unlike the business branch.
                        if (profile != null && labels.isNotEmpty()) {
                            Text(text = type, fontWeight = FontWeight.Bold)
                            RadarChart(
                                scores = labels.map { label ->
                                    typeRatings.filter { it.indicatorCategory == label }.map { it.rating }.average()
                                },
                                labels = labels,
                                ratings = typeRatings,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(250.dp),
                                labelPositions = positions
                            )
                        }
                    }
                }
            }
            item {
                ProfileCard(title = "Statistics", icon = Icons.Default.Info) {
                    Text(
                        text = "Ratings given: ${state.userRatings.size}",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // The Member badge is earned whenever a profile is present.
            item {
                ProfileCard(title = "Badges", icon = Icons.Default.Star) {
                    BadgeItem(
                        name = "Member",
                        description = "Created a profile",
                        isEarned = profile != null
                    )
                }
            }
            // Personal accounts get a newest-first rating list, or an encouragement message when
            // there are no ratings.
            if (state.userRatings.isNotEmpty()) {
                item {
                    Text("My Social Ratings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                }
                items(state.userRatings.sortedByDescending { it.timestamp }.size) { index ->
                    RatingItem(state.userRatings.sortedByDescending { it.timestamp }[index])
                }
            } else {
                item {
                    Text(
                        "No ratings yet. Start rating businesses to see your impact!",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}

/**
 * Card wrapper: a row with the icon and bold title, followed by the caller's content, all in a
 * column spaced 8 dp apart.
 */
@Composable
private fun ProfileCard(title: String, icon: ImageVector, content: @Composable () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The icon has no content description, so accessibility services read only the
                // title.
                Icon(imageVector = icon, contentDescription = null)
                Text(text = title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }
            content()
        }
    }
}

/**
 * One badge row, with name and description on the left and a check mark on the right only when
 * earned; unearned badges show no marker.
 */
@Composable
private fun BadgeItem(name: String, description: String, isEarned: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = name, style = MaterialTheme.typography.bodyLarge)
            Text(text = description, style = MaterialTheme.typography.bodySmall)
        }
        if (isEarned) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "Earned",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

/**
 * Card summarising one rating: actor and score, sector pair, location pair, optional performance,
 * indicator and comment lines, then the date.
 */
@Composable
private fun RatingItem(rating: Rating) {
    Card(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1 lets the name take the leftover width and cut to one line, so the score
                // beside it stays visible.
                Text(
                    text = rating.actorName,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1
                )
                // Two decimals over five, so 4.0 shows as 4.00/5. String.format uses the default
                // locale, so some locales print a decimal comma.
                Text(
                    text = "${String.format("%.2f", rating.rating)}/5",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            Text(
                text = "${rating.macroSector} - ${rating.mesoSector}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = "${rating.governorate}, ${rating.delegation}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            // Performance and indicator lines are omitted when their strings are empty.
            if (rating.societalPerformance.isNotEmpty()) {
                Text(
                    text = "Performance: ${rating.societalPerformance}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            if (rating.indicatorCategory.isNotEmpty()) {
                Text(
                    text = "Indicator: ${rating.indicatorCategory}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Comment is shown only if it has non-whitespace text, capped at two lines.
            if (rating.comment.isNotBlank()) {
                Text(
                    text = rating.comment,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 2,
                )
            }
            // A fresh formatter in the device locale turns the timestamp into an abbreviated
            // month, day and year.
            Text(
                text = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(rating.timestamp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Radar chart for Economic ratings. Each axis is plotted from the averaged score, and its label
 * shows the category's current value, potential value and their ratio scaled to five.
 */
@Composable
internal fun EconomicRadarChart(
    currentScores: List<Double>,
    labels: List<String>,
    ratings: List<Rating>,
    modifier: Modifier = Modifier,
    maxScore: Double = 5.0,
    labelPositions: List<LabelPosition> = emptyList()
) {
    // Empty input draws nothing at all.
    if (currentScores.isEmpty()) return
    val n = currentScores.size
    // Axis i sits at i·360/n + 90 degrees, so the first axis points straight up. With n = 3 the
    // axes are at 90, 210 and 330 degrees.
    val angles = List(n) { i -> Math.toRadians((i * 360.0 / n) + 90) }
    // Scores become fractions of maxScore clamped to 0..1, so 6.0 plots at the rim as 1.0 and
    // negatives plot at the centre.
    val currentNormalized = currentScores.map { it / maxScore }.map { it.coerceIn(0.0, 1.0) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Radius is 80% of half the shorter side in pixels; a 400 by 250 px canvas gives 100
            // px.
            val radius = size.minDimension / 2f * 0.8f
            val center = Offset(size.width / 2f, size.height / 2f)
            // Draw background lines
            for (level in 1..5) {
                // Five grid polygons at 20%, 40% and so on up to 100% of the radius, each joining
                // the n axis points.
                val r = radius * level / 5
                val path = Path()
                for (i in 0 until n) {
                    val angle = angles[i]
                    val x = center.x + r * cos(angle).toFloat()
                    // The sine is subtracted because canvas y grows downward, which keeps 90
                    // degrees pointing up.
                    val y = center.y - r * sin(angle).toFloat()
                    if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                path.close()
                drawPath(path, color = Color.LightGray, style = Stroke(width = 1f))
            }
            // Draw axis lines
            for (i in 0 until n) {
                val angle = angles[i]
                val x = center.x + radius * cos(angle).toFloat()
                val y = center.y - radius * sin(angle).toFloat()
                drawLine(color = Color.Gray, start = center, end = Offset(x, y), strokeWidth = 2f)
            }
            // Draw current data path
            val currentPath = Path()
            // The data polygon joins each axis at its normalised distance from the centre. With n
            // = 1 it is a single point and with n = 2 a line.
            for (i in 0 until n) {
                val r = radius * currentNormalized[i].toFloat()
                val angle = angles[i]
                val x = center.x + r * cos(angle).toFloat()
                val y = center.y - r * sin(angle).toFloat()
                if (i == 0) currentPath.moveTo(x, y) else currentPath.lineTo(x, y)
            }
            currentPath.close()
            // Translucent fill first, then an opaque 3 px outline over it.
            drawPath(currentPath, color = Color(0xFF1976D2).copy(alpha = 0.4f))
            drawPath(currentPath, color = Color(0xFF1976D2), style = Stroke(width = 3f))
        }
        // Overlay composables for labels
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // One label per axis. A fixed position is used when the list has an entry for this
            // index; otherwise the label sits on a ring computed from the axis angle.
            repeat(n) { i ->
                val pos = if (labelPositions.isNotEmpty() && i < labelPositions.size) labelPositions[i] else {
                    val angle = angles[i]
                    // The fallback ring is 1.18 × 0.4 from the middle in position units. For the
                    // top axis this gives (0.5, 0.028), which is 90 dp right and about 5 dp down.
                    val radius = 1.18f
                    LabelPosition(
                        0.5f + radius * 0.4f * cos(angle).toFloat(),
                        0.5f - radius * 0.4f * sin(angle).toFloat()
                    )
                }
                // Re-filters for Economic as well as the category, so ratings of another type
                // yield zero values here.
                val categoryRatings = ratings.filter {
                    it.societalPerformance == "Economic" && it.indicatorCategory == labels[i]
                }
                // Takes the first rating in the category that has a current value, or 0.0 when
                // none has one.
                val currentValue = categoryRatings.firstOrNull { it.currentValue != null }?.currentValue ?: 0.0
                val potentialValue = categoryRatings.firstOrNull { it.potentialValue != null }?.potentialValue ?: 0.0
                // Ratio of current to potential scaled to five and clamped. Current 30 with
                // potential 60 gives 2.5, and a potential of zero or less gives 0 instead of
                // dividing.
                val ratingRatio = if (potentialValue > 0.0) {
                    (currentValue / potentialValue * 5.0).coerceIn(0.0, 5.0)
                } else 0.0
                val label = labels[i]
                Text(
                    text = "$label (current: ${String.format("%.0f", currentValue)} // potential: ${String.format("%.0f", potentialValue)} // rating: ${String.format("%.1f", ratingRatio)}/5)",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .let {
                            // Offsets use fixed 180 dp units regardless of the chart's actual
                            // width, so labels do not move when the box is resized.
                            val offsetX = pos.x * 180f
                            val offsetY = pos.y * 180f
                            it.offset(x = offsetX.dp, y = offsetY.dp)
                        },
                    style = MaterialTheme.typography.bodySmall,
                    softWrap = true,
                    maxLines = 3
                )
            }
        }
    }
}

/**
 * General radar chart, drawn with the same geometry as the Economic one; labels show each
 * category's average rating when ratings are supplied.
 */
@Composable
internal fun RadarChart(
    scores: List<Double>,
    labels: List<String>,
    ratings: List<Rating> = emptyList(),
    modifier: Modifier = Modifier,
    maxScore: Double = 5.0,
    labelPositions: List<LabelPosition> = emptyList()
) {
    // No early return: with empty scores n is 0, so the loops do not run, empty paths are drawn
    // and no labels appear.
    val n = scores.size
    val angles = List(n) { i -> Math.toRadians((i * 360.0 / n) + 90) }
    // Plotted values are clamped to the rim, while the label text below uses unclamped averages.
    val normalized = scores.map { it / maxScore }.map { it.coerceIn(0.0, 1.0) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val radius = size.minDimension / 2f * 0.8f
            val center = Offset(size.width / 2f, size.height / 2f)
            // Draw background lines
            for (level in 1..5) {
                val r = radius * level / 5
                val path = Path()
                for (i in 0 until n) {
                    val angle = angles[i]
                    val x = center.x + r * cos(angle).toFloat()
                    val y = center.y - r * sin(angle).toFloat()
                    if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                path.close()
                drawPath(path, color = Color.LightGray, style = Stroke(width = 1f))
            }
            // Draw axis lines
            for (i in 0 until n) {
                val angle = angles[i]
                val x = center.x + radius * cos(angle).toFloat()
                val y = center.y - radius * sin(angle).toFloat()
                drawLine(color = Color.Gray, start = center, end = Offset(x, y), strokeWidth = 2f)
            }
            // Draw data path
            val dataPath = Path()
            for (i in 0 until n) {
                val r = radius * normalized[i].toFloat()
                val angle = angles[i]
                val x = center.x + r * cos(angle).toFloat()
                val y = center.y - r * sin(angle).toFloat()
                if (i == 0) dataPath.moveTo(x, y) else dataPath.lineTo(x, y)
            }
            dataPath.close()
            drawPath(dataPath, color = Color(0xFF1976D2).copy(alpha = 0.4f))
            drawPath(dataPath, color = Color(0xFF1976D2), style = Stroke(width = 3f))
        }
        // Overlay composables for labels
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            repeat(n) { i ->
                val pos = if (labelPositions.isNotEmpty() && i < labelPositions.size) labelPositions[i] else {
                    // Fallback label spot on the ring, used when no fixed position exists for this
                    // axis.
                    val angle = angles[i]
                    val radius = 1.18f
                    LabelPosition(
                        0.5f + radius * 0.4f * cos(angle).toFloat(),
                        0.5f - radius * 0.4f * sin(angle).toFloat()
                    )
                }
                // Averages all supplied ratings in the category. Ratings 4 and 5 in Jobs give
                // "Jobs: 4.5/5". With filtered input from ProfileContent, this matches the plotted
                // score.
                val label = if (ratings.isNotEmpty()) {
                    val categoryRatings = ratings.filter { it.indicatorCategory == labels[i] }
                    if (categoryRatings.isNotEmpty()) {
                        val avgRating = categoryRatings.map { it.rating }.average()
                        "${labels[i]}: ${String.format("%.1f", avgRating)}/5"
                    } else {
                        // A category with no supplied ratings, or an empty ratings list, shows the
                        // bare label.
                        labels[i]
                    }
                } else {
                    labels[i]
                }
                Text(
                    text = label,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .let {
                            // Same 180 dp scaling as the Economic chart; labels wrap to at most
                            // two lines.
                            val offsetX = pos.x * 180f
                            val offsetY = pos.y * 180f
                            it.offset(x = offsetX.dp, y = offsetY.dp)
                        },
                    style = MaterialTheme.typography.bodySmall,
                    softWrap = true,
                    maxLines = 2
                )
            }
        }
    }
}
