/*
 * Binding adapters for chat text views. setDate turns a "MM-dd-yyyy HH:mm:ss" timestamp into a
 * short label, and nameAlpha shows only the first character of a name.
 */
package com.fentavex.binding_adapter

import android.widget.TextView
import androidx.databinding.BindingAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ChatBindingAdapter {
    @JvmStatic
    @BindingAdapter(
        value = ["setDate"],
        requireAll = false
    )
    fun setData(view: TextView, value: String) {
        // parse throws ParseException when the start of value does not match this pattern.
        val date = SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.getDefault()).parse(value)
        val messageDay = SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(date)
        val dayFormat = SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault())
        // Show only the time for today's dates, otherwise the date
        if (dayFormat.format(Date(System.currentTimeMillis())) == messageDay) {
            view.text = SimpleDateFormat(
                "HH:mm",
                Locale.getDefault()
            ).format(date)

        } else {
            view.text = SimpleDateFormat(
                "MM-dd-yyyy",
                Locale.getDefault()
            ).format(date)
        }

    }
    @JvmStatic
    @BindingAdapter(
        value = ["nameAlpha"],
        requireAll = false
    )
    fun setNameAlphaData(view: TextView, value: String) {

            // value must hold at least one character.
            view.text = value[0].toString()

    }
}
