/*
 * Empty interface that declares no constants or methods.
 */
package com.norvario.network;

public interface NetCode
{
}
