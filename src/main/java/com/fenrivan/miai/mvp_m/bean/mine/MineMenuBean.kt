/*
 * Declares an empty class with no properties, constructor parameters or behaviour.
 */
package com.fenrivan.miai.mvp_m.bean.mine

class MineMenuBean
