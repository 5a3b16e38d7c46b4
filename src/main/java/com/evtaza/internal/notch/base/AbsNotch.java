/*
 * Base type NotchHelper uses to hold whichever notch adapter it picks.
 */
package com.evtaza.internal.notch.base;

public abstract class AbsNotch implements INotch {
}
