/*
 * A command-line entry point that runs StartRun through JUnit, prints each failure with its stack
 * trace, and exits.
 */
package com.example.raccoon.dialogwidget.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): runs the app in Robolectric, its host here, and shows what each
 * screen and widget shows. Pictures go to target/start/.
 */
public final class AppStart {
    private AppStart() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
        }
        // Exit status 0 only when every test passed, so a calling script can detect a failed run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
