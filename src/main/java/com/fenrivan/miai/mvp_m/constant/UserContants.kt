/*
 * Declares the UserContants singleton object, which has no members.
 */
package com.fenrivan.miai.mvp_m.constant

object UserContants
