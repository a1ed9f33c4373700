package com.telrivik.perception.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.perception.R;
import com.telrivik.perception.app.ImageLoader;
import com.telrivik.perception.biz.model.Policy;
import com.telrivik.perception.di.AppModule;
import com.telrivik.perception.ui.web.WithTitleWebActivity;

import java.util.List;

/**
 * The home page's policies, in the policy guide's rows; tapping one opens its detail page as
 * PolicyGuideAdapter does. The list may be null.
 */
public class HomePolicyAdapter extends RecyclerView.Adapter<HomePolicyAdapter.ViewHolder> {
    private final List<Policy> data;

    public HomePolicyAdapter(List<Policy> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_guid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Policy policy = data.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithTitleWebActivity.startWeb(v.getContext(),
                        AppModule.baseUrl() + "app/policies/jump?Id=" + policy.getId(), "政策详情");
            }
        });
        holder.title.setText(policy.getTitle());
        holder.intro.setText(policy.getIntro());
        holder.date.setText(policy.getDate());
        ImageLoader.loadImageInto(holder.itemView.getContext(), policy.getPortrait(), holder.image);
        holder.line.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView intro;
        final TextView date;
        final ImageView image;
        final View line;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_policy_title);
            intro = (TextView) view.findViewById(R.id.item_policy_content);
            date = (TextView) view.findViewById(R.id.item_policy_date2);
            image = (ImageView) view.findViewById(R.id.item_policy_icon);
            line = view.findViewById(R.id.line);
        }
    }
}
