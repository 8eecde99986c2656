/* Stand-in for WizardPager's ReviewFragment (not served by any registry here): lists the review items of the model's pages. */
package com.tech.freak.wizardpager.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

/** The review step: one row (title, value) per review item; a tap asks to edit that item's page. */
public class ReviewFragment extends ListFragment implements ModelCallbacks {
    /** Implemented by the activity hosting the review step. */
    public interface Callbacks {
        AbstractWizardModel onGetModel();

        void onEditScreenAfterReview(String pageKey);
    }

    private final ArrayList<ReviewItem> items = new ArrayList<>();
    private Callbacks callbacks;
    private AbstractWizardModel model;
    private ArrayAdapter<ReviewItem> adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (Callbacks) context;
        model = callbacks.onGetModel();
        model.registerListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ArrayAdapter<ReviewItem>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ReviewItem item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(item.getDisplayValue());
                return row;
            }
        };
        setListAdapter(adapter);
        onPageDataChanged(null);
    }

    @Override
    public void onPageDataChanged(Page changed) {
        items.clear();
        for (Page page : model.getCurrentPageSequence()) {
            page.getReviewItems(items);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        callbacks.onEditScreenAfterReview(items.get(position).getPageKey());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        model.unregisterListener(this);
        callbacks = null;
    }
}
