/*
 * Declares a bean class that has no fields, constructor or methods.
 */
package com.fenrivan.miai.mvp_m.bean.mine

class MyPhotoBean
