package com.example.slurp_v0.ui.business

import com.example.slurp_v0.ui.components.DropdownField
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.SectorConstants
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

/**
 * The business user's company name, sectors and location. Save writes them to users/{uid} and
 * goes back; a blank field is refused and nothing is written.
 */
@Composable
fun BusinessInfoScreen(onBack: () -> Unit) {
    var companyName by remember { mutableStateOf("") }
    var macroSector by remember { mutableStateOf("") }
    var mesoSector by remember { mutableStateOf("") }
    var governorate by remember { mutableStateOf("") }
    var delegation by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    var isSaving by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "Business Information",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        OutlinedTextField(
            value = companyName,
            onValueChange = { companyName = it },
            label = { Text("Company Name") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Changing the macro sector or the governorate clears the choice that depends on it.
        DropdownField("Macro Sector", SectorConstants.macroSectors.keys.toList(), macroSector) {
            macroSector = it
            mesoSector = ""
        }
        DropdownField("Meso Sector", SectorConstants.macroSectors[macroSector].orEmpty(), mesoSector) {
            mesoSector = it
        }
        DropdownField("Governorate", SectorConstants.governorates.keys.toList(), governorate) {
            governorate = it
            delegation = ""
        }
        DropdownField("Delegation", SectorConstants.governorates[governorate].orEmpty(), delegation) {
            delegation = it
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = {
                if (listOf(companyName, macroSector, mesoSector, governorate, delegation).any { it.isBlank() }) {
                    message = "Please fill in all fields"
                } else {
                    message = null
                    isSaving = true
                    scope.launch {
                        try {
                            val uid = checkNotNull(FirebaseAuth.getInstance().currentUser) { "Please sign in first" }.uid
                            RatingRepository().saveBusinessInfo(
                                uid, companyName.trim(), macroSector, mesoSector, governorate, delegation
                            )
                            onBack()
                        } catch (e: Exception) {
                            message = e.message ?: "Could not save the business information"
                        }
                        isSaving = false
                    }
                }
            },
            enabled = !isSaving,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Save")
        }
    }
}
