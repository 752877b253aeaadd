package com.fenrivan.miai.start

import android.content.Intent
import com.fenrivan.miai.TestApp
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the stand-in server, boots
 * MyApplication, launches the manifest's LAUNCHER activity, follows the screens it opens and prints
 * where it lands and the texts shown there (the first start lands on the image-only guide).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = TestApp.app()
        // A fresh install: nobody signed in, first start.
        TestApp.logout()
        TestApp.firstRun(true)
        println("[start] server ${stubserver.MiaiServer.ensureStarted().url()}")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<android.app.Activity>, launcher).setup().get()
        TestApp.idle()
        while (true) {
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            println("[start] ${activity.javaClass.simpleName} -> ${next.component?.className}")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
            TestApp.idle()
        }
        println("[start] screen: ${activity.javaClass.name}")
        println("[start] texts: ${TestApp.texts(activity)}")
        assertNotEquals(launcher.component!!.className, activity.javaClass.name)
    }
}
