package com.pellelix.blufff.utils;

/**
 * In-memory app settings. isVerified is the paid ("verified") state for this run; nothing
 * persists it, HomeFragment recomputes it on every load.
 */
public class AppConfig {

    public static boolean isVerified = false;

    public static boolean isVerifiedUser = false;

    /** Every adInterval-th feed row is a native ad; 1 or less means no ads. */
    public static int adInterval = 10;

    public static int adIndex = 0;

    /** Rows per ad group used to map a post index to its feed row (see PostListFragment). */
    public static final int PAGE_SIZE = 10;
}
