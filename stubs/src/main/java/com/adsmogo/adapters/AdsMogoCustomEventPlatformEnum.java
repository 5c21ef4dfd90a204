/*
 * Stand-in for the ad SDK, not the real SDK: written for this build so the app compiles and runs.
 * It serves no ads; AdsMogoLayout shows a plain bar instead.
 */
package com.adsmogo.adapters;

/** Custom ad platforms. The stand-in defines none, since nothing in the app names one. */
public enum AdsMogoCustomEventPlatformEnum {
}
