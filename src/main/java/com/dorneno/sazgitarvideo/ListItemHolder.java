/*
 * Inflates one list_item row and keeps its txt_item view, so binding needs no further lookup.
 */
package com.dorneno.sazgitarvideo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one row of list_item, the layout that CategoryAdapter and VideosAdapter both list with.
 */
public class ListItemHolder extends RecyclerView.ViewHolder {
    TextView txt_item;

    public ListItemHolder(ViewGroup parent) {
        // parent supplies the layout params, and false leaves attaching the row to RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
        txt_item = itemView.findViewById(R.id.txt_item);
    }
}
