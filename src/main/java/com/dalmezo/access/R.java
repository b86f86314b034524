package com.dalmezo.access;

public final class R {
    private R() {}
}
