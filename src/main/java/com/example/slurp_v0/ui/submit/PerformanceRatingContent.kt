package com.example.slurp_v0.ui.submit

import com.example.slurp_v0.ui.components.DropdownField
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.example.slurp_v0.data.model.SectorConstants

/**
 * Performance, indicator category and type, the 1-5 star rating and the comment. Current and
 * potential values appear where SubmitClickAction requires them: for business users, and for an
 * Economic rating by a user with canSubmitEconomicRatings.
 */
@Composable
internal fun PerformanceRatingContent(
    viewModel: SubmitRatingViewModel,
    state: State<SubmitRatingState>
) {
    val form = state.value
    DropdownField(
        label = "Societal Performance",
        options = SectorConstants.indicatorCategories.keys.toList(),
        selected = form.selectedSocietalPerformance,
        onSelected = viewModel::updateSocietalPerformance
    )
    DropdownField(
        label = "Indicator Category",
        options = SectorConstants.indicatorCategories[form.selectedSocietalPerformance].orEmpty(),
        selected = form.selectedIndicatorCategory,
        onSelected = viewModel::updateIndicatorCategory
    )
    DropdownField(
        label = "Indicator Type",
        options = SectorConstants.indicatorTypes[form.selectedIndicatorCategory].orEmpty(),
        selected = form.selectedIndicatorType,
        onSelected = viewModel::updateIndicatorType
    )
    Text("Rating", style = MaterialTheme.typography.bodyMedium)
    Row {
        (1..5).forEach { star ->
            IconButton(onClick = { viewModel.updateRating(star.toFloat()) }) {
                Icon(
                    imageVector = if (star <= form.rating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                    contentDescription = "Rate $star",
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
    OutlinedTextField(
        value = form.comment,
        onValueChange = viewModel::updateComment,
        label = { Text("Comment") },
        modifier = Modifier.fillMaxWidth()
    )
    if (form.isBusinessUser || (form.selectedSocietalPerformance == "Economic" && form.canSubmitEconomicRatings)) {
        OutlinedTextField(
            value = form.currentValue,
            onValueChange = viewModel::updateCurrentValue,
            label = { Text("Current Value") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = form.potentialValue,
            onValueChange = viewModel::updatePotentialValue,
            label = { Text("Potential Value") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
