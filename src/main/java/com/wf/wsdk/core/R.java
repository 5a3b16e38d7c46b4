package com.wf.wsdk.core;

public final class R {
    private R() { /* cannot be instantiated */ }
}
