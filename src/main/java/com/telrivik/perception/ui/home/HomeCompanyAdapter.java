package com.telrivik.perception.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrivik.perception.R;
import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.ui.company.CompanyListAdapter;

import java.util.List;

/**
 * The home page's companies, in the company list's rows; the list may be null.
 */
public class HomeCompanyAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {
    private final List<Company> data;

    public HomeCompanyAdapter(List<Company> data) {
        this.data = data;
    }

    @Override
    public CompanyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyListAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company, parent, false));
    }

    @Override
    public void onBindViewHolder(CompanyListAdapter.ViewHolder holder, int position) {
        holder.bindView(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
