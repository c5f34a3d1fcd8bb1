package com.rendano.mxx.helper;

/**
 * Empty holder; the drawing variants live in the $-suffixed classes.
 */
class ItemTouchUIUtilImpl {
}
