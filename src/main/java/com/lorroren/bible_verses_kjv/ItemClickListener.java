/*
 * Callback interface with one method, which receives an item position.
 */
package com.lorroren.bible_verses_kjv;

public interface ItemClickListener {
    void openDetail(int position);
}
