package com.rendano.mxx.main;

/**
 * EXIT is not a page, only an event value for exit(). Enum values travel as Serializable intent
 * extras.
 */
public enum MainActivity$Tab {
    HOME, DISCOVER, ME, EXIT
}
