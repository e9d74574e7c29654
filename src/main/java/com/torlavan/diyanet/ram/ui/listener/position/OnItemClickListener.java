/*
 * Click callback that reports only the tapped item's position in the list.
 */
package com.torlavan.diyanet.ram.ui.listener.position;

public interface OnItemClickListener {

    void onItemClick(int position);

}
