/*
 * Holds just two constants, FULL and NONE, with no fields or methods.
 */
package com.pingan.anydoor.library.hflog;

public enum LogLevel {
    FULL,
    NONE
}
