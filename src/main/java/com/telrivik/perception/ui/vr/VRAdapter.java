/*
 * Fills each VR row with its title and portrait, and on a tap opens the item's link in
 * WithTitleWebActivity under the item's title. The rows are built through the two hooks
 * WithFootAdapter declares.
 */
package com.telrivik.perception.ui.vr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.perception.R;
import com.telrivik.perception.app.ImageLoader;
import com.telrivik.perception.biz.model.VR;
import com.telrivik.perception.ui.web.WithTitleWebActivity;
import com.telrivik.perception.widget.WithFootAdapter;

import java.util.List;

/**
 * Rows of VR panoramas; tapping one opens its page. The list may be null.
 */
public class VRAdapter extends WithFootAdapter<VR> {

    public VRAdapter(List<VR> data) {
        super(data);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_vr, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, final VR item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Set on every bind because holders are recycled; the listener captures this item, so a
        // tap opens the row's current VR.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is also the text of the web screen's title bar.
                WithTitleWebActivity.startWeb(v.getContext(), item.getLink(), item.getTitle());
            }
        });
        viewHolder.title.setText(item.getTitle());
        ImageLoader.loadImageInto(viewHolder.itemView.getContext(), item.getPortrait(), viewHolder.portrait);
    }

    /**
     * Holds the two views, so that binding doesn't look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView portrait;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.item_vr_portrait);
            title = view.findViewById(R.id.item_vr_title);
        }
    }
}
