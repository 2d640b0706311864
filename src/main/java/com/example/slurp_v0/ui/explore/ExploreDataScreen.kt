package com.example.slurp_v0.ui.explore

import com.example.slurp_v0.ui.components.DropdownField
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.slurp_v0.R
import com.example.slurp_v0.data.model.SectorConstants

/** Values of Rating.societalPerformance, in display order. */
private val performanceTypes = listOf("Economic", "Social", "Environmental")

private const val ALL_DELEGATIONS = "All delegations"

@Composable
fun ExploreDataScreen(viewModel: ExploreDataViewModel = viewModel()) {
    val state by viewModel.state.collectAsState()
    LaunchedEffect(viewModel) { viewModel.loadRatings() }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            Image(
                painter = painterResource(id = R.drawable.header_explore),
                contentDescription = "Explore Header",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentScale = ContentScale.Crop
            )
        }
        item {
            Text(
                "Explore Data",
                modifier = Modifier.padding(horizontal = 16.dp),
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold
            )
        }
        item {
            // Only Beja has its own detailed map; every other choice shows the whole country.
            Image(
                painter = painterResource(
                    id = if (state.governorate == "Beja") R.drawable.beja_map_with_labels else R.drawable.tunisia_map_with_labels
                ),
                contentDescription = "Map",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .padding(horizontal = 16.dp),
                contentScale = ContentScale.Fit
            )
        }
        item {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                DropdownField(
                    label = "Governorate",
                    selected = state.governorate,
                    options = SectorConstants.governorates.keys.toList(),
                    onSelected = viewModel::selectGovernorate
                )
                if (state.governorate.isNotEmpty()) {
                    DropdownField(
                        label = "Delegation",
                        selected = state.delegation.ifEmpty { ALL_DELEGATIONS },
                        options = listOf(ALL_DELEGATIONS) + SectorConstants.governorates[state.governorate].orEmpty(),
                        onSelected = { viewModel.selectDelegation(if (it == ALL_DELEGATIONS) "" else it) }
                    )
                }
            }
        }
        when {
            state.isLoading -> item { CircularProgressIndicator(Modifier.padding(horizontal = 16.dp)) }
            state.error != null -> item {
                Text(state.error!!, modifier = Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error)
            }
            state.governorate.isNotEmpty() -> {
                val ratings = state.ratingsThere
                item {
                    Card(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Text("Ratings: ${ratings.size}", fontWeight = FontWeight.Bold)
                            // Mean of Rating.rating per type, two decimals; "-" for a type nobody rated.
                            performanceTypes.forEach { type ->
                                val scores = ratings.filter { it.societalPerformance == type }.map { it.rating }
                                Text("$type: " + (if (scores.isEmpty()) "-" else String.format("%.2f", scores.average())))
                            }
                        }
                    }
                }
                items(ratings) { rating ->
                    Card(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Text(rating.actorName, style = MaterialTheme.typography.titleMedium)
                            Text(
                                "${String.format("%.2f", rating.rating)}/5",
                                color = MaterialTheme.colorScheme.primary
                            )
                            Text(rating.indicatorCategory, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
