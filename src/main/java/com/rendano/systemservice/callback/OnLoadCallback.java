/*
 * Declares a generic callback interface that has no methods.
 */
package com.rendano.systemservice.callback;

public interface OnLoadCallback<T> {

}
