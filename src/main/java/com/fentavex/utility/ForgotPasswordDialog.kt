/*
 * Builds and at once shows a forgot-password alert whose body is an Anko vertical layout: a title,
 * an instruction line, an email field inside a hinted input layout, and a row of Cancel and Send
 * text views aligned to the end. All of the work happens in init, so the dialog is on screen as
 * soon as an instance exists. The email field and both buttons are exposed for the caller to read
 * and wire up, since no click handling is set on them here, and the dialog field holds the shown
 * interface so it can be dismissed.
 */
package com.fentavex.utility

import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.fentavex.R

import org.jetbrains.anko.alert
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.horizontalGravity

class ForgotPasswordDialog(ui: AnkoContext<View>) {

    /**
     * Set from the result of show() in init, so it is non-null after construction even though its
     * type allows null.
     */
    var dialog: DialogInterface?
    lateinit var emailText: TextInputEditText
    lateinit var cancelButton: TextView
    lateinit var okButton: TextView

    //View creation for forgetPassword dialog.
    init {
        dialog = ui.ctx.alert {
            customView {
                //LinearLayout class
                verticalLayout {
                    // Padding is given in dip so it scales with screen density.
                    padding = context.dip(16)
                    //Textview class for forgetPassword dialog
                    textView("Forgot Password") {
                        textSize = 18f
                        textColor = Color.BLACK
                    }.lparams {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = context.dip(16)
                    }
                    //Textview class for forgetPassword dialog description
                    textView("Please enter your registered email. Code will be sent to your registered email") {
                        textSize = 14f
                        textColor = Color.BLACK
                    }.lparams {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = context.dip(16)
                    }
                    //TextInputLayout Class
                    textInputLayout() {
                        hint = "Enter email"
                        //TextInputEditText class for email entry
                        emailText = textInputEditText {
                            textSize = 16f
                            textColor = Color.BLACK
                            singleLine = true
                            maxLines = 1
                        }
                    }
                    //LinearLayout class for cancel and send buttons
                    linearLayout {
                        topPadding = context.dip(20)
                        orientation = LinearLayout.HORIZONTAL
                        // Pushes Cancel and Send to the end edge of the row, and the end margin on
                        // Cancel keeps the two apart.
                        horizontalGravity = Gravity.END
                        //Textview class cancel button
                        cancelButton = textView("Cancel") {
                            textSize = 18f
                            setTextColor(resources.getColor(R.color.login_button))
                        }.lparams {
                            marginEnd = context.dip(16)
                        }
                        //Textview class send button
                        okButton = textView("Send") {
                            setTextColor(
                                resources.getColor(R.color.login_button)
                            )
                            textSize = 18f
                        }
                    }

                }
            }
        }.show()
    }
}
