/*
 * Shows a list of entries as rows, each displaying its title. onCreateViewHolder inflates a row,
 * and ViewHolder binds the row's title view through ButterKnife. onBindViewHolder then reads the
 * title of the entry at the row's position from the list passed to the constructor, and
 * getItemCount reports that list's size. The list is held by reference, so the adapter shows the
 * caller's later changes once the caller notifies it.
 */
package com.belrotia.indiantv.adapters.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.models.news.NewsUpdateResponse;
import com.belrotia.indiantv.utils.customviews.CustomTextView;

import java.util.ArrayList;

/**
 * One cell per entry, showing its title. The entry list is shared with the caller, which fills it
 * and calls notifyDataSetChanged; the labels are taken as handed over and not shown.
 */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<NewsUpdateResponse> newsUpdateResponses;

    public HomeListAdapter(Context context, ArrayList<String> labels,
                           ArrayList<NewsUpdateResponse> newsUpdateResponses) {
        this.mContext = context;
        this.newsUpdateResponses = newsUpdateResponses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleTV.setText(newsUpdateResponses.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return newsUpdateResponses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleTV)
        CustomTextView titleTV;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
