// Stand-in for the parts of Anko (org.jetbrains.anko, library not served) the app uses:
// alerts, selector, intents and a small layout DSL, all building real Android views.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

class AlertBuilder(val ctx: Context) {
    internal val builder = AlertDialog.Builder(ctx)

    var isCancelable: Boolean = true
        set(value) {
            field = value
            builder.setCancelable(value)
        }

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): DialogInterface = builder.show()
}

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

fun Context.alert(message: CharSequence, title: CharSequence, init: AlertBuilder.() -> Unit): AlertBuilder =
    AlertBuilder(this).apply {
        builder.setTitle(title).setMessage(message)
        init()
    }

fun AlertBuilder.customView(dsl: ViewManager.() -> Unit) {
    val ui = AnkoContext.create(ctx, ctx, false)
    ui.dsl()
    builder.setView(ui.view)
}

fun Context.selector(title: CharSequence, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
        .show()
}

/** Holds the single root view a DSL block adds; sets it as the activity's content if asked. */
class AnkoContext<out T> private constructor(val ctx: Context, private val setContentView: Boolean) : ViewManager {
    lateinit var view: View
        private set

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        check(!this::view.isInitialized) { "A view is already set for this AnkoContext" }
        this.view = view
        // Casts ctx straight to Activity, so any other context fails with ClassCastException;
        // Anko's own context looks through ContextWrapper layers for an Activity and throws
        // IllegalStateException if none.
        if (setContentView) (ctx as Activity).setContentView(view)
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }

    companion object {
        /**
         * The owner argument is dropped and not kept, though Anko's AnkoContext exposes it as a
         * property.
         */
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean): AnkoContext<T> = AnkoContext(ctx, setContentView)
    }
}

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(AnkoInternals.createIntent(this, T::class.java, params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(AnkoInternals.createIntent(this, T::class.java, params), requestCode)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/**
 * Reading it throws UnsupportedOperationException here; Anko's property has no usable getter
 * either, but throws its own AnkoException.
 */
var View.padding: Int
    get() = throw UnsupportedOperationException("'padding' has no getter")
    set(value) = setPadding(value, value, value, value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.singleLine: Boolean
    get() = isSingleLine
    set(value) = setSingleLine(value)

var LinearLayout.horizontalGravity: Int
    get() = gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
    set(value) = setHorizontalGravity(value)

@Suppress("ClassName")
class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(init: LinearLayout.LayoutParams.() -> Unit): T {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.init()
        this.layoutParams = params
        return this
    }
}

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout {
    val view = _LinearLayout(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout = linearLayout {
    orientation = LinearLayout.VERTICAL
    init()
}

inline fun ViewManager.textView(text: CharSequence, init: TextView.() -> Unit): TextView {
    val view = TextView(AnkoInternals.getContext(this))
    view.text = text
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
