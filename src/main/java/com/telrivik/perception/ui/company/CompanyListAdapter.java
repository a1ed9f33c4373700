/*
 * Supplies company rows to WithFootAdapter: createItemViewHolder inflates item_company, and
 * onBindItemViewHolder hands each company to its holder. The holder fills in name, intro and
 * portrait, and makes a tap on the row open CompanyHomeActivity with that company's id.
 */
package com.telrivik.perception.ui.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.perception.R;
import com.telrivik.perception.app.ImageLoader;
import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.widget.WithFootAdapter;

import java.util.List;

/**
 * Rows of companies; tapping a row opens that company's page.
 */
public class CompanyListAdapter extends WithFootAdapter<Company> {

    public CompanyListAdapter(List<Company> data) {
        super(data);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView adds the row itself with the
        // parent's layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_company, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, Company item) {
        ((ViewHolder) holder).bindView(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView portrait;
        private final TextView name;
        private final TextView intro;

        public ViewHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.item_company_portrait);
            name = view.findViewById(R.id.item_company_name);
            intro = view.findViewById(R.id.item_company_intro);
        }

        public void bindView(final Company company) {
            // A new listener on every bind, because a recycled holder shows a different company
            // each time and the captured company must be the current one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), CompanyHomeActivity.class);
                    intent.putExtra(CompanyHomeActivity.KEY_ID, company.getId());
                    v.getContext().startActivity(intent);
                }
            });
            name.setText(company.getName());
            intro.setText(company.getIntro());
            // Called on every bind, so a recycled row's portrait view is given this company's
            // image.
            ImageLoader.loadImageInto(itemView.getContext(), company.getPortrait(), portrait);
        }
    }
}
