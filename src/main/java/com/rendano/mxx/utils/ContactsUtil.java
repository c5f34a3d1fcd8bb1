/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.rendano.mxx.utils;

public class ContactsUtil {
}
