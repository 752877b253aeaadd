/*
 * Declares a tag bean class that has no fields, constructor or methods.
 */
package com.fenrivan.miai.mvp_m.bean.mine

class TagBean
