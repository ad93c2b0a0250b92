/*
 * Shows the splash layout, waits half a second on a background thread, then opens ProverbActivity.
 */
package devs.app.davortes.mislatattigrigna

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val thread = object : Thread() {
            override fun run() {
                try {
                    sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } finally {
                    // Placed in finally, so the main screen opens even if the wait is interrupted.
                    startActivity(Intent(this@SplashActivity, ProverbActivity::class.java))
                }
            }
        }
        thread.start()
    }

    override fun onPause() {
        super.onPause()
        // Finishing on pause keeps the splash screen out of the back stack.
        finish()
    }
}
