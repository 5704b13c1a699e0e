/*
 * Decides where the app goes after the splash screen. With Debug.debug off, onResume asks the
 * server for the latest version code. If that version is newer than the installed one, a dialog
 * that cannot be cancelled sends the user to the store page. Otherwise the runnable is scheduled
 * after a 3000 ms delay. The runnable opens MapActivity or LoginActivity depending on the stored
 * session and closes the splash. onPause removes the pending runnable, so leaving the screen
 * cancels the navigation and each resume starts the process again.
 */
package com.fentavex.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fentavex.R
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.Version
import com.fentavex.retrofit.Debug
import com.fentavex.retrofit.RestService
import com.fentavex.utility.CommonUtility
import org.jetbrains.anko.alert
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val DEFAULT_VERSION = 26
val UPDATE_REQUEST_CODE = 101
private const val appName = "SEE IT SAY IT SEND IT"
private const val LATEST_APP_VERSION_CODE = "latest_app_version_code"

class SplashActivity : AppCompatActivity() {

    val handler = Handler()
    /**
     * Lazy creation keeps one Runnable instance. postDelayed and removeCallbacks match by
     * instance, so onPause and the update check can cancel exactly what was posted.
     */
    internal val runnable: Runnable by lazy {
        Runnable {
            SessionUtility(this@SplashActivity.baseContext)
            val userId = SessionUtility.getInstance().user_ID
            val token = SessionUtility.getInstance().token
            // Both checks must pass to reach the map. A non-empty user ID with a one-character
            // token such as "x" still goes to LoginActivity.
            if (userId.isNotEmpty() && token.length > 1) {
                CommonUtility.startNewActivity(this@SplashActivity, MapActivity::class.java, true)
            } else {
                CommonUtility.startNewActivity(this@SplashActivity, LoginActivity::class.java, true)
            }
            this@SplashActivity.finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plash)
    }

    override fun onResume() {
        super.onResume()
        if (Debug.debug) {
            handler.postDelayed(runnable, 3000)
        } else {
            checkForUpdates()
        }
    }

    private fun checkForUpdates() {
        RestService.getInstance().restInterface.getVersionCode().enqueue(object : Callback<Version> {
            override fun onResponse(call: Call<Version>, response: Response<Version>) {
                // A missing body or a false status only shows a toast. No runnable is posted, so
                // the splash stays until the next resume checks again.
                if (response.body() == null || !response.body()!!.status) {
                    showToast("Something Wrong")
                } else {
                    // A null data or appVersion skips both the dialog and the navigation.
                    response.body()!!.data?.appVersion?.run {
                        // the server offers a newer build than this one
                        if (versionCode > packageManager.getPackageInfo(packageName, 0).versionCode) {
                            alert("A new version is available. Please update now.", "Update Available") {
                                positiveButton("Update") {
                                    // The store link is built from this app's own packageName.
                                    val uri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                                    val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                                    try {
                                        startActivity(myAppLinkToMarket)
                                        finish()
                                    } catch (e: ActivityNotFoundException) {
                                        Toast.makeText(this@SplashActivity, "Unable to find market app", Toast.LENGTH_LONG).show()
                                    }
                                }
                                // The dialog cannot be dismissed by back or by an outside tap, so
                                // Update is the only way out of it.
                                isCancelable = false
                            }.show()

                        } else {
                            // one navigation, however many checks answer
                            handler.removeCallbacks(runnable)
                            handler.postDelayed(runnable, 3000)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<Version>, t: Throwable) {
                showToast("Something Wrong")
            }
        })
    }

    internal fun showToast(msg: String?) {
        msg?.run {
            val toast: Toast = Toast.makeText(this@SplashActivity, msg, Toast.LENGTH_SHORT)
            toast.show()
            toast.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // A delayed navigation pending when the screen pauses is dropped. onResume schedules it
        // again, directly or after a new version check.
        handler.removeCallbacks(runnable)

    }


}
