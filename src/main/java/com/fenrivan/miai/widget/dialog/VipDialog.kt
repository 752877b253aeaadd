/*
 * Declares an empty VipDialog class with no members or behavior.
 */
package com.fenrivan.miai.widget.dialog

class VipDialog
