/*
 * Declares an empty widget class with no members and no supertype.
 */
package com.fenrivan.miai.widget

class EditWithTextLengthView
