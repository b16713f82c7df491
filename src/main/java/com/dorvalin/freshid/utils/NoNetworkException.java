package com.dorvalin.freshid.utils;

/**
 * This exception can be used to indicate the absence of network
 */

public class NoNetworkException extends Exception {
}
