/*
 * Draws the sign-in and sign-up form for the auth screen. It reads the current AuthState from a
 * State holder and writes what the user types or picks into MutableState holders passed in by the
 * caller. Because invoke reads these values while composing, any change to AuthState or to a
 * holder recomposes the form. The mode flag isSignUp decides which parts appear and whether the
 * main button calls viewModel.signUp or viewModel.signIn. The remember-me checkbox goes through
 * viewModel.setRememberMe, while the forgot-password and admin buttons only set showResetPassword
 * or showAdminLoginDialog to true, leaving the caller to react to those flags.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.slurp_v0.R

/**
 * Body of the auth screen's scaffold: the sign-in / sign-up form.
 */
internal class AuthScreenContent(
    private val state: State<AuthState>,
    private val isSignUp: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val isPasswordVisible: MutableState<Boolean>,
    private val viewModel: AuthViewModel,
    private val showResetPassword: MutableState<Boolean>,
    private val accountType: MutableState<String>,
    private val showAdminLoginDialog: MutableState<Boolean>
) {
    /**
     * Declared as operator invoke, so an instance is called like a composable function, for
     * example content(padding). Every state.value and holder .value read below happens during
     * composition, so Compose tracks them. A change to isLoading, error, rememberMe or any typed
     * character therefore redraws the affected parts with no extra wiring.
     */
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues
    ) {
        // The Box fills the space with 16dp of inner padding, and its one child Column is centred
        // in it. The Column uses spacedBy(16.dp), so every child, including the conditional ones,
        // gets a 16dp gap. When a conditional child is left out, its gap disappears with it rather
        // than leaving a blank slot.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(alignment = Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = {
                        Image(
                            painter = painterResource(R.drawable.ic_launcher_foreground),
                            contentDescription = "SLURP Logo",
                            modifier = Modifier.size(size = 96.dp)
                        )
                        Text(
                            text = "SLURP",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineLarge
                        )
                        Text(
                            text = "Test. Rate. Upgrade.",
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Spacer(
                            modifier = Modifier.height(height = 24.dp)
                        )
                        if ((state.value.isAuthenticated
                                    && !state.value.isEmailVerified) && isSignUp.value
                        ) {
                            // Shown only when all three hold: the user is authenticated, the email
                            // is not yet verified, and the form is still in sign-up mode. For
                            // example, right after signUp gives isAuthenticated = true and
                            // isEmailVerified = false, the message appears. If the user then taps
                            // the mode toggle, isSignUp becomes false and the message hides, even
                            // though AuthState is unchanged.
                            Text(
                                text = "Please check your email to verify your account",
                                modifier = Modifier.padding(horizontal = 32.dp),
                                color = MaterialTheme.colorScheme.primary,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        OutlinedTextField(
                            value = email.value,
                            onValueChange = remember {
                                { value: String -> email.value = value }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !state.value.isLoading,
                            label = { Text(text = "Email") },
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Filled.Email,
                                    contentDescription = "Email"
                                )
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next
                            )
                        )
                        OutlinedTextField(
                            value = password.value,
                            onValueChange = remember {
                                { value: String -> password.value = value }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !state.value.isLoading,
                            label = { Text(text = "Password") },
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Filled.Lock,
                                    contentDescription = "Password"
                                )
                            },
                            trailingIcon = {
                                IconButton(
                                    onClick = { isPasswordVisible.value = !isPasswordVisible.value }
                                ) {
                                    // The icon shows the action the button would take, not the
                                    // current state. While the password is visible, it shows
                                    // VisibilityOff and the description "Hide password". Tapping
                                    // the button flips isPasswordVisible, which also switches
                                    // visualTransformation below, so the icon and the masking
                                    // always change together.
                                    Icon(
                                        imageVector = if (isPasswordVisible.value) {
                                            // Picked when isPasswordVisible is true, meaning the
                                            // text is currently shown in plain form.
                                            Icons.Filled.VisibilityOff
                                        } else {
                                            // Picked when isPasswordVisible is false, meaning the
                                            // text is masked.
                                            Icons.Filled.Visibility
                                        },
                                        contentDescription = if (isPasswordVisible.value) {
                                            "Hide password"
                                        } else {
                                            "Show password"
                                        }
                                    )
                                }
                            },
                            visualTransformation = if (isPasswordVisible.value) {
                                // No transformation, so the typed password is displayed exactly as
                                // stored in password.value.
                                VisualTransformation.None
                            } else {
                                // Masks each typed character on screen. This only changes the
                                // display: password.value still holds the real text that is sent
                                // to signIn or signUp.
                                PasswordVisualTransformation()
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Done
                            )
                        )
                        if (
                            !isSignUp.value
                        ) {
                            // Sign-in mode only. The checkbox is bound to state.value.rememberMe,
                            // not to a local holder, so it only shows as ticked once the view
                            // model has updated AuthState after setRememberMe. "Forgot Password?"
                            // only sets showResetPassword to true. The Row uses SpaceBetween,
                            // which pushes the checkbox group to the left edge and the text button
                            // to the right edge.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                                content = {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        content = {
                                            Checkbox(
                                                checked = state.value.rememberMe,
                                                onCheckedChange = { value: Boolean ->
                                                    viewModel.setRememberMe(value)
                                                }
                                            )
                                            Text(
                                                text = "Remember me"
                                            )
                                        }
                                    )
                                    TextButton(
                                        onClick = remember {
                                            { showResetPassword.value = true }
                                        },
                                        content = { Text(text = "Forgot Password?") }
                                    )
                                }
                            )
                        }
                        state.value.error?.let { error: String ->
                            Text(
                                text = error,
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        if (isSignUp.value) {
                            // Sign-up mode only. The two radio rows each use weight 1f, so they
                            // split the width equally after the 16dp gap. A button is selected
                            // when accountType.value exactly equals its string. If the caller's
                            // starting value matches neither "FREE_USER" nor "BUSINESS_USER", no
                            // button appears selected, but that value is still what signUp
                            // receives until the user taps one.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.Start,
                                content = {
                                    Text(
                                        text = "Account Type",
                                        modifier = Modifier.padding(bottom = 8.dp),
                                        style = MaterialTheme.typography.bodyLarge
                                    )
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                                        content = {
                                            Row(
                                                modifier = Modifier.weight(weight = 1f),
                                                verticalAlignment = Alignment.CenterVertically,
                                                content = {
                                                    RadioButton(
                                                        selected = accountType.value == "FREE_USER",
                                                        onClick = remember {
                                                            { accountType.value = "FREE_USER" }
                                                        }
                                                    )
                                                    Text(
                                                        modifier = Modifier.padding(start = 8.dp),
                                                        text = "Free User"
                                                    )
                                                }
                                            )
                                            Row(
                                                modifier = Modifier.weight(weight = 1f),
                                                verticalAlignment = Alignment.CenterVertically,
                                                content = {
                                                    RadioButton(
                                                        selected = accountType.value == "BUSINESS_USER",
                                                        onClick = remember {
                                                            { accountType.value = "BUSINESS_USER" }
                                                        }
                                                    )
                                                    Text(
                                                        modifier = Modifier.padding(start = 8.dp),
                                                        text = "Business"
                                                    )
                                                }
                                            )
                                        }
                                    )
                                }
                            )
                        }
                        val enableSubmit: Boolean =
                            ((email.value.isNotBlank()) && (password.value.isNotBlank())) && !state.value.isLoading
                        Button(
                            onClick = {
                                if (isSignUp.value) {
                                    viewModel.signUp(email.value, password.value, accountType.value)
                                } else {
                                    // Sign-in passes only email and password. The remember-me
                                    // choice does not travel with this call: it is already held by
                                    // the view model through setRememberMe. The account type
                                    // selection is ignored in this mode.
                                    viewModel.signIn(email.value, password.value)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = enableSubmit,
                            content = {
                                if (state.value.isLoading) {
                                    // While isLoading is true, the spinner replaces the label.
                                    // enableSubmit is also false in that case, so the button
                                    // cannot be pressed again until AuthState reports that loading
                                    // has finished. The email field, the password field and the
                                    // mode toggle are disabled by the same flag.
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(24.dp),
                                        color = MaterialTheme.colorScheme.onPrimary
                                    )
                                } else {
                                    // The label follows isSignUp, matching which view model method
                                    // the onClick above will call.
                                    Text(text = if (isSignUp.value) "Sign Up" else "Sign In")
                                }
                            }
                        )
                        TextButton(
                            onClick = remember {
                                { isSignUp.value = !isSignUp.value }
                            },
                            enabled = !state.value.isLoading,
                            content = {
                                Text(
                                    text = if (isSignUp.value) {
                                        "Already have an account? Sign In"
                                    } else {
                                        "Don't have an account? Sign Up"
                                    }
                                )
                            }
                        )
                        Spacer(
                            modifier = Modifier.height(height = 16.dp)
                        )
                        OutlinedButton(
                            onClick = remember {
                                { showAdminLoginDialog.value = true }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = MaterialTheme.colorScheme.secondary
                            ),
                            content = { Text(text = "Admin Login") }
                        )
                    }
                )
            }
        )
    }
}
