/*
 * Callback that receives the position of a clicked item.
 */
package gigo.rider.utils;

public interface ItemClickListener {
    void onItemClick(int position);
}
