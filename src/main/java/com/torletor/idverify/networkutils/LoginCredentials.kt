package com.torletor.idverify.networkutils

// Data class to represent the login credentials
data class LoginCredentials(
    val username: String,
    val password: String
)
