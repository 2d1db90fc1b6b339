package com.xk72.charles.gui.lib;

/**
 * The table that a row editor is called from.
 */
public interface gkkt<T> {
}
