/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.rendano.mxx.web.presenter;

public class PageType {
}
