/*
 * Stand-in for the Getui push SDK's notification message (com.igexin.sdk.message, not served by
 * any registry). The app reads nothing from it.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
