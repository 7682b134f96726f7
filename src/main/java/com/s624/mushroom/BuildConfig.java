package com.s624.mushroom;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
