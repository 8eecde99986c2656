/* Stand-in for the Facebook SDK's FacebookException (not served by any registry here): a failed login or dialog. */
package com.facebook;

/** A failure reported to a FacebookCallback. */
public class FacebookException extends RuntimeException {
}
