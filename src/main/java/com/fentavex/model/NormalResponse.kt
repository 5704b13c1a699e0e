/*
 * Plain reply with a status flag that defaults to false and an empty message.
 */
package com.fentavex.model

data class NormalResponse(
    var status: Boolean = false,
    var message:String = "",
)
