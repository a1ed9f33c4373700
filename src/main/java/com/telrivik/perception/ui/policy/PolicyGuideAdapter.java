/*
 * Turns a list of Policy objects into clickable rows for a RecyclerView, built on WithFootAdapter,
 * which supplies the inflater and the data list read here. Each row shows the title, intro, date
 * and portrait image, and opens a web page for that policy when tapped. The row at the last index
 * of data hides its divider.
 */
package com.telrivik.perception.ui.policy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivik.perception.R;
import com.telrivik.perception.app.ImageLoader;
import com.telrivik.perception.biz.model.Policy;
import com.telrivik.perception.di.AppModule;
import com.telrivik.perception.ui.web.WithTitleWebActivity;
import com.telrivik.perception.widget.WithFootAdapter;

import java.util.List;

public class PolicyGuideAdapter extends WithFootAdapter<Policy> {

    /**
     * Hands the list to WithFootAdapter; the row binder later reads its data field for the
     * last-row check.
     */
    public PolicyGuideAdapter(List<Policy> data) {
        super(data);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so the row gets the parent's layout
        // params while the RecyclerView does the attaching.
        View v = inflater.inflate(R.layout.item_policy_guid, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The cast relies on createItemViewHolder returning this ViewHolder type for item rows;
     * position is passed along for the divider check.
     */
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, Policy item) { 
        ((ViewHolder)holder).bindView(item, position);
    }

    /**
     * Non-static inner class, so bindView can read the adapter's data list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_policy_title)
        TextView title;

        @BindView(R.id.item_policy_content)
        TextView intro;

        @BindView(R.id.item_policy_date2)
        TextView date;

        @BindView(R.id.item_policy_icon)
        ImageView image;

        @BindView(R.id.line)
        View line;

        /**
         * Row root, used for the click listener and as the Context for image loading.
         */
        View view;
        ViewHolder(View view) {
            super(view);

            this.view = view;
            // Runs after super(view) and fills the five @BindView fields through the matching view
            // binding class.
            ButterKnife.bind(this, view);
        }
        
        void bindView(final Policy policy, int position) {
            // The listener is replaced on every bind, so a recycled row opens the policy it shows
            // now rather than the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends the id as a query parameter; for example, id 42 yields baseUrl()
                    // followed by "app/policies/jump?Id=42".
                    WithTitleWebActivity.startWeb(v.getContext(),
                            AppModule.baseUrl() + "app/policies/jump?Id=" + policy.getId(), "政策详情");
                }
            });

            title.setText(policy.getTitle());
            intro.setText(policy.getIntro());
            date.setText(policy.getDate());

            ImageLoader.loadImageInto(view.getContext(), policy.getPortrait(), image);
            
            // With 5 items, position 4 equals data.size() - 1 and hides the divider, while
            // positions 0 to 3 show it.
            line.setVisibility(position == data.size() - 1 ? View.GONE :View.VISIBLE);
        }
    }
}
