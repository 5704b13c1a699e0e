/*
 * Reply to account updates; Gson matches these keys by property name.
 */
package com.fentavex.model.login

data class UpdateData(
        var status: Boolean,
        var token: String,
        var message: String
)
