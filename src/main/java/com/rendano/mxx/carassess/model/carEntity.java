/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.rendano.mxx.carassess.model;

public class carEntity{
}
