/*
 * Declares one callback, onClicked, which receives an int row position.
 */
package net.selsavan.eisdigital.recycler.adapter;

public interface MyRowClickHandler {
    void onClicked(int postion);

}
