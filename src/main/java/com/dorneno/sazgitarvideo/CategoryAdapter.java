/*
 * Binds each CategoryData to a ListItemHolder row showing its name in the bold asset font, and
 * turns a tap on the row into a start of ListOfVideo for that category. The list is kept by
 * reference, not copied.
 */
package com.dorneno.sazgitarvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lists the categories by name. A tap opens ListOfVideo with the category's id as the int extra
 * "url" and its name as "catName". A null list, left by a failed download, shows nothing.
 */
public class CategoryAdapter extends RecyclerView.Adapter<ListItemHolder> {
    private final ArrayList<CategoryData> categoryList;
    private final Context context;
    private final Typeface tf;

    public CategoryAdapter(ArrayList<CategoryData> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;
        // Loaded once here and reused by every bound row.
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/font_bold.ttf");
    }

    @Override
    public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(ListItemHolder holder, int position) {
        // Never reached with a null list, since getItemCount then reports 0 rows.
        final CategoryData category = categoryList.get(position);
        holder.txt_item.setText(category.getName());
        holder.txt_item.setTypeface(tf);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ListOfVideo.class);
                // The key "url" carries the int id, not an address; in the test data the category
                // at position 1 has id 2, which ListOfVideoTest reads back with getIntExtra.
                intent.putExtra("url", category.getId());
                intent.putExtra("catName", category.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList == null ? 0 : categoryList.size();
    }
}
