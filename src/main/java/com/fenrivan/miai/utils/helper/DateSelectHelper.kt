/*
 * Declares a singleton helper object that holds no members or state.
 */
package com.fenrivan.miai.utils.helper

object DateSelectHelper {

}
