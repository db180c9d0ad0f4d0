/*
 * Feeds a list of account strings to a RecyclerView: each row is inflated from the item_fq_account
 * layout and bound with its string and position. Every holder gets the same click listener, which
 * receives a position.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

public class FqAccountAdapter extends RecyclerView.Adapter<FqAccountViewHolder> {

    private List<String> accounts;
    private OnItemClickListener listener;

    public FqAccountAdapter(List<String> accounts, OnItemClickListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so a change to it shows only after the adapter is
        // notified.
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FqAccountViewHolder holder, int position) {
        holder.bind(accounts.get(position), position);
    }

    @NonNull
    @Override
    public FqAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = AppUtils.getContext();
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(AppUtils.getResourceId("item_fq_account", "layout"), parent, false);
        return new FqAccountViewHolder(view,listener);
    }
    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
