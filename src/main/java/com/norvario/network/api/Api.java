/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.norvario.network.api;

public interface Api {


}
