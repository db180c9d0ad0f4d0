/*
 * Robolectric test that launches ExampleGameActivity through SdkHarness and pumps the main looper
 * until the top screen's simple class name is LoginActivity. It then runs the looper a while
 * longer and prints the logged callbacks, the chain of started screens and the texts of the top
 * screen.
 */
package com.talvemex.fqgamesdk.example;

import com.talvemex.fqgamesdk.SdkHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric against the account-server stand-in, runs the main
 * looper until the SDK's screens settle, and prints the callbacks and the texts on the top screen:
 * mvn -q test -Dtest=ExampleLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() throws Exception {
        System.out.println("account server stand-in at " + SdkHarness.server().baseUrl());
        SdkHarness harness = new SdkHarness();
        harness.launch(ExampleGameActivity.class);
        // The match is by simple name only, so any class called LoginActivity ends the wait.
        harness.runUntil(() -> harness.top() != null && harness.top().getClass().getSimpleName().equals("LoginActivity"), 20000);
        harness.run(1000);
        for (String line : ExampleGameActivity.callbacks) {
            System.out.println("callback: " + line);
        }
        System.out.println("screens started: " + String.join(" -> ", harness.screens));
        System.out.println("top screen: " + harness.top().getClass().getName());
        for (String text : harness.texts()) {
            System.out.println("  text: " + text);
        }
    }
}
