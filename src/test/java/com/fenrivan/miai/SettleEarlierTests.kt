package com.fenrivan.miai

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubserver.MiaiServer

/**
 * Before Robolectric sets the next test up (and clears the main looper), the requests and image loads an earlier
 * test left running are let finish, so none of their answers reaches the looper before the new test's app exists.
 * Registered in META-INF/services; Robolectric loads it in the test sandbox, beside the sandbox's server.
 */
class SettleEarlierTests : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = MiaiServer.ensureStarted().awaitIdle(200)
}
