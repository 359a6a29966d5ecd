/*
 * Holder that just wraps the row view it is given; its bind method ignores the object passed in.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecordNotFoundViewHolder extends RecyclerView.ViewHolder {

    public RecordNotFoundViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    void bind(Object obj){

    }
}
