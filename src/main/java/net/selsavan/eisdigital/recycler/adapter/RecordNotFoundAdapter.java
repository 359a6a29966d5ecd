/*
 * Shows exactly one row: the view passed to the constructor, wrapped in a
 * RecordNotFoundViewHolder. The count is fixed at one and binding does nothing, so the row shows
 * whatever content that view already holds.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecordNotFoundAdapter extends RecyclerView.Adapter{
    View itemView;
    public RecordNotFoundAdapter(View itemView){
        this.itemView=itemView;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Each call wraps the same view instance that was given to the constructor.
        return new RecordNotFoundViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }
}
