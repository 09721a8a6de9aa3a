// Stand-in for Google Play services' GoogleAuthException (not served): a token request failed.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
}
