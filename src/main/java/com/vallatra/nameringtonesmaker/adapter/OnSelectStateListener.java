/*
 * Callback receiving an item and whether it is now selected.
 */
package com.vallatra.nameringtonesmaker.adapter;

public interface OnSelectStateListener<T> {
    void OnSelectStateChanged(boolean state, T t);
}
