package com.selvevik;

public final class BuildConfig {
}
