/*
 * Declares an Exception subtype whose only state is the message string.
 */
package com.fenrivan.miai.network.exception

class ApiException(msg: String):Exception(msg)
