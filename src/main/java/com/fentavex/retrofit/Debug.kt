/*
 * Holds the single switch that RestInterface uses to choose test or live addresses.
 */
package com.fentavex.retrofit

object Debug {
    val debug: Boolean = false
}
