package com.telrivik.perception.ui.home;

import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.ui.company.CompanyListAdapter;

import java.util.List;

/**
 * The home page's companies: the company list's rows, which open the company's page, without the
 * list's foot. The list may be null.
 */
public class HomeCompanyAdapter extends CompanyListAdapter {

    public HomeCompanyAdapter(List<Company> data) {
        super(data);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
