/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.rendano.mxx.takecamera.view;

public interface InitListener {
}
