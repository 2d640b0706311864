package com.example.slurp_v0.ui.submit

import com.example.slurp_v0.ui.components.DropdownField
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.example.slurp_v0.data.model.SectorConstants

/**
 * Location, sector and actor fields. Delegations follow the governorate and meso sectors the macro
 * sector. An Economic rating by a permitted non-business user skips sector and actor (as
 * SubmitClickAction does), so only the location is shown then.
 */
@Composable
internal fun SectorAndActorContent(
    viewModel: SubmitRatingViewModel,
    stateDelegate: State<SubmitRatingState>
) {
    val state = stateDelegate.value
    DropdownField(
        label = "Governorate",
        options = SectorConstants.governorates.keys.toList(),
        selected = state.selectedGovernorate,
        onSelected = viewModel::updateGovernorate
    )
    DropdownField(
        label = "Delegation",
        options = SectorConstants.governorates[state.selectedGovernorate].orEmpty(),
        selected = state.selectedDelegation,
        onSelected = viewModel::updateDelegation
    )
    val economicOnly = !state.isBusinessUser &&
        state.selectedSocietalPerformance == "Economic" && state.canSubmitEconomicRatings
    if (!economicOnly) {
        DropdownField(
            label = "Macro Sector",
            options = SectorConstants.macroSectors.keys.toList(),
            selected = state.selectedMacroSector,
            onSelected = viewModel::updateMacroSector
        )
        DropdownField(
            label = "Meso Sector",
            options = SectorConstants.macroSectors[state.selectedMacroSector].orEmpty(),
            selected = state.selectedMesoSector,
            onSelected = viewModel::updateMesoSector
        )
        OutlinedTextField(
            value = state.actorName,
            onValueChange = viewModel::updateActorName,
            label = { Text("Actor Name") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
