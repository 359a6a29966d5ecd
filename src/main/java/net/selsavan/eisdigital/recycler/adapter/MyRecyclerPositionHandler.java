/*
 * Callback that receives a bound row's position together with the adapter's total row count.
 */
package net.selsavan.eisdigital.recycler.adapter;

public interface MyRecyclerPositionHandler {
    void newRowAdded(int position,int totalRow);

}
