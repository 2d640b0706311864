/*
 * Renders a profile's ratings as one radar chart per performance type, in the fixed order
 * Economic, Social, Environmental. For each type it finds that type's indicator categories and
 * averages the user's ratings per category. An unrated category counts as 0.0. The mean of those
 * category averages appears as a two-decimal heading above the chart. For a business, the Economic
 * chart instead plots average current value against average potential value on a 0..5 scale, while
 * its heading still uses rating averages.
 */
package com.example.slurp_v0.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.slurp_v0.data.model.SectorConstants

@Composable
fun ProfileRatingsSection(state: ProfileState, isBusiness: Boolean) {
    val ratings = state.userRatings
    val performanceTypes = listOf("Economic", "Social", "Environmental")
    val indicatorCategories = SectorConstants.indicatorCategories

    Column(
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A type missing from SectorConstants.indicatorCategories gets no categories, so its
        // heading reads 0.00 and its chart gets empty lists.
        performanceTypes.forEach { perfType ->
            val categories = indicatorCategories[perfType] ?: emptyList()
            if (perfType == "Economic" && isBusiness) {
                val economicCategoryAverages = categories.map { cat ->
                    val catRatings = ratings.filter { it.societalPerformance == perfType && it.indicatorCategory == cat }
                    // Ratings must match both societalPerformance and indicatorCategory; ratings 3
                    // and 4 in one category give 3.5.
                    if (catRatings.isNotEmpty()) catRatings.map { it.rating }.average() else 0.0
                }
                // This is a mean of category means, so categories averaging 3.5, 0.0 and 5.0 give
                // 2.83, however many ratings sit behind each.
                val economicAvg = if (economicCategoryAverages.isNotEmpty()) economicCategoryAverages.average() else 0.0
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // String.format uses the default locale, so the decimal separator may show as
                    // a comma.
                    Text(
                        text = "$perfType Performance: ${String.format("%.2f", economicAvg)}",
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // Ratings with a null currentValue are dropped before averaging, so they do
                    // not lower the mean; a category with none gives 0.0.
                    val currentValues = categories.map { cat ->
                        val catRatings = ratings.filter { it.societalPerformance == perfType && it.indicatorCategory == cat && it.currentValue != null }
                        if (catRatings.isNotEmpty()) catRatings.map { it.currentValue!! }.average() else 0.0
                    }
                    val potentialValues = categories.map { cat ->
                        val catRatings = ratings.filter { it.societalPerformance == perfType && it.indicatorCategory == cat && it.potentialValue != null }
                        if (catRatings.isNotEmpty()) catRatings.map { it.potentialValue!! }.average() else 0.0
                    }
                    // Current value relative to potential value, scaled to a 0..5 rating
                    val economicRatings = categories.mapIndexed { i, _ ->
                        val current = currentValues.getOrNull(i) ?: 0.0
                        val potential = potentialValues.getOrNull(i) ?: 0.0
                        // For example, current 30 against potential 60 gives 30 / 60 * 5 = 2.5.
                        // Current above potential is capped at 5.0. A zero potential, which
                        // includes a category with no potential values, yields 0.0 rather than
                        // dividing by zero.
                        if (potential > 0.0) (current / potential * 5.0).coerceIn(0.0, 5.0) else 0.0
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(220.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The heading average is not passed to the chart; it gets the 0..5 ratios,
                        // the full rating list, and label positions for this type, or an empty
                        // list if none exist.
                        EconomicRadarChart(
                            currentScores = economicRatings,
                            labels = categories,
                            ratings = ratings,
                            modifier = Modifier.size(180.dp),
                            labelPositions = performanceTypeLabelPositions[perfType] ?: emptyList()
                        )
                    }
                }
            } else {
                // These averages feed both the heading and the chart scores, in category order.
                val categoryAverages = categories.map { cat ->
                    val catRatings = ratings.filter { it.societalPerformance == perfType && it.indicatorCategory == cat }
                    if (catRatings.isNotEmpty()) catRatings.map { it.rating }.average() else 0.0
                }
                val avgRating = if (categoryAverages.isNotEmpty()) categoryAverages.average() else 0.0
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = "$perfType: ${String.format("%.2f", avgRating)}",
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(220.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Each score's index lines up with its label in categories, so both lists
                        // must keep the same order.
                        RadarChart(
                            scores = categoryAverages,
                            labels = categories,
                            ratings = ratings,
                            modifier = Modifier.size(180.dp),
                            labelPositions = performanceTypeLabelPositions[perfType] ?: emptyList()
                        )
                    }
                }
            }
        }
    }
}
