/*
 * Declares the class aaa, which has no members or behavior of its own.
 */
package com.fenrivan.miai.widget.webview2.js

class aaa {
}
