package com.google.devtools.build.android.desugar.runtime;

/**
 * Stands in for the desugar runtime's ThrowableExtension (Android build tools), which the
 * first commit's code calls directly. Only the member it calls.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
