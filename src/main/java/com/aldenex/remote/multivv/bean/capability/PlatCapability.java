/*
 * Declares an empty capability type with no fields or methods.
 */
package com.aldenex.remote.multivv.bean.capability;

public class PlatCapability {
}
