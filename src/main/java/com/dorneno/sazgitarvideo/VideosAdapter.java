/*
 * Mirrors CategoryAdapter for Video objects: rows show the title in the bold asset font, and a tap
 * hands the video's link to whichever activity Android resolves for it.
 */
package com.dorneno.sazgitarvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lists the videos by title. A tap opens the video's VideoLink in a viewer through ACTION_VIEW.
 * A null list, left by a failed download, shows nothing.
 */
public class VideosAdapter extends RecyclerView.Adapter<ListItemHolder> {
    private final ArrayList<Video> videoList;
    private final Context context;
    private final Typeface tf;

    public VideosAdapter(ArrayList<Video> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/font_bold.ttf");
    }

    @Override
    public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(ListItemHolder holder, int position) {
        // This is final so the listener can capture it; each bind sets a new listener, so a
        // recycled row never opens the video it showed before.
        final Video video = videoList.get(position);
        holder.txt_item.setText(video.getTITLE());
        holder.txt_item.setTypeface(tf);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit Intent with no target class, so the system chooses the viewer from
                // the link's scheme and type.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideoLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }
}
