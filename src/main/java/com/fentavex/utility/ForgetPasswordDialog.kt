/*
 * Supplies Anko-style builders for the Material text input widgets so they can be nested inside
 * Anko layout blocks. Each builder wraps the parent's context with the optional theme, creates the
 * widget, runs the caller's block on it, then attaches it to the parent and returns it.
 */
package com.fentavex.utility

import android.content.Context
import android.view.ViewManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.jetbrains.anko.internals.AnkoInternals

private const val ACTIVITY_PADDING = 16

//Builds a TextInputEditText and adds it to this ViewManager
inline fun ViewManager.textInputEditText(
    theme: Int = 0, init:
    TextInputEditText.() -> Unit
): TextInputEditText {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = TextInputEditText(context)
    // The caller's block runs before the view is added, so its settings are already applied when
    // the parent receives the view.
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

//Builds a TextInputLayout and adds it to this ViewManager
inline fun ViewManager.textInputLayout(
    theme: Int = 0, init:
    TextInputLayout.() -> Unit
): TextInputLayout {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = TextInputLayout(context)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
