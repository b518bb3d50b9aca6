/*
 * Stand-in for com.ms.com.IUnknown, the base COM interface of the old Microsoft Java VM. The
 * client only receives it (as the context of a DirectDraw mode callback), so it has no
 * members.
 */
package com.ms.com;

public interface IUnknown {
}
