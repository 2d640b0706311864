/*
 * Renders the rating form's full-width submit button as a lazy list item.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun LazyItemScope.SubmitButtonItem(
    cardHorizontalPadding: Dp,
    viewModel: SubmitRatingViewModel,
    state: State<SubmitRatingState>,
    showDialog: MutableState<Boolean>
) {
    // The click handler shares this item's view model, state and dialog flag, so each click reads
    // the current form values and either submits the rating or sets showDialog to true.
    Button(
        onClick = SubmitClickAction(
            viewModel = viewModel,
            state = state,
            showDialog = showDialog
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = cardHorizontalPadding)
    ) {
        Text("Submit Rating")
    }
}
