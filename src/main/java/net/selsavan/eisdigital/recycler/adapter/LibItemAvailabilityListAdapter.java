/*
 * Lists library book search results, handing each LibraryBookSearchDto to
 * LibItemAvailabilityListViewHolder for display. An optional position handler is told of every
 * bind, with the bound index and the list size. The adapter has no click handling.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavan.library.dto.LibraryBookSearchDto;

import java.util.List;

import net.selsavan.eisdigital.R;

public class LibItemAvailabilityListAdapter extends RecyclerView.Adapter<LibItemAvailabilityListViewHolder> {

    Context context;

    /**
     * Kept by reference from the constructor, so the caller must notify the adapter after changing
     * it.
     */
    List<LibraryBookSearchDto> libItemList;

    MyRecyclerPositionHandler myRecyclerPositionHandler;

    public LibItemAvailabilityListAdapter(Context context, List<LibraryBookSearchDto> libItemList) {
        this.context = context;
        this.libItemList = libItemList;
    }

    @Override
    public LibItemAvailabilityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_item_availability_layout, parent, false);
        return new LibItemAvailabilityListViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(LibItemAvailabilityListViewHolder holder, final int position) {

        holder.bind(libItemList.get(position));

        // Fires on each bind, including rebinds when scrolling back, e.g. 0 and 25 for the first
        // of 25 rows.
        if (myRecyclerPositionHandler != null)
            myRecyclerPositionHandler.newRowAdded(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return libItemList.size();
    }

    public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
        this.myRecyclerPositionHandler = myRecyclerPositionHandler;
    }
}
