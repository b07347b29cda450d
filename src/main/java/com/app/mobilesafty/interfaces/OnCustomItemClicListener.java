/*
 * Both adapters call this with the tapped row's position and type 1.
 */
package com.app.mobilesafty.interfaces;

public interface OnCustomItemClicListener {
    public void onItemClickListener(int pos, int type);
}
