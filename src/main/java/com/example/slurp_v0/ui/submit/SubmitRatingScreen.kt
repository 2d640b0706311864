package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.slurp_v0.R

@Composable
fun SubmitRatingScreen(
    onBack: () -> Unit,
    viewModel: SubmitRatingViewModel = viewModel()
) {
    // The State holder itself is handed to the items, which read it only where needed
    val state = viewModel.state.collectAsState()
    val showDialog = remember { mutableStateOf(false) }
    val cardHorizontalPadding = 16.dp

    Column(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.drawable.header_rate),
            contentDescription = "Rate Header",
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            contentScale = ContentScale.Crop
        )
        Text(
            text = "Submit Rating",
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.padding(horizontal = cardHorizontalPadding, vertical = 8.dp)
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Location stays required on every path, so this card is always shown
            item { SectorAndActorItem(cardHorizontalPadding, viewModel, state)(this) }
            item { PerformanceRatingItem(cardHorizontalPadding, viewModel, state) }
            if (state.value.isLoading) {
                item {
                    LinearProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = cardHorizontalPadding)
                    )
                }
            }
            item { SubmitButtonItem(cardHorizontalPadding, viewModel, state, showDialog) }
        }
    }

    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = HideDialogAction(showDialog),
            title = { Text("Missing Fields") },
            text = { Text("Please fill in all required fields.") },
            confirmButton = { TextButton(onClick = HideDialogAction(showDialog)) { Text("OK") } }
        )
    }

    state.value.error?.let { error ->
        AlertDialog(
            onDismissRequest = ClearErrorAction(viewModel),
            title = { Text("Error") },
            text = { Text(error) },
            confirmButton = { TextButton(onClick = ClearErrorAction(viewModel)) { Text("OK") } }
        )
    }

    if (state.value.success) {
        AlertDialog(
            onDismissRequest = NoOpAction,
            title = { Text("Rating Submitted") },
            text = { Text("Thank you for your rating!") },
            confirmButton = {
                TextButton(onClick = SubmissionCompleteAction(viewModel, onBack)) { Text("OK") }
            }
        )
    }
}
