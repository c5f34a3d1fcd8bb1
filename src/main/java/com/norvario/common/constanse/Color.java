/*
 * Empty interface in the constants package; it declares no members.
 */
package com.norvario.common.constanse;

public interface Color {
}
