/*
 * Click callback that passes the tapped item itself instead of its position.
 */
package com.torlavan.diyanet.ram.ui.listener.object;

public interface OnItemClickListener {
    void onItemClick(Object data);
}
