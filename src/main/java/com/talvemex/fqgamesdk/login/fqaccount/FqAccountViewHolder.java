/*
 * Holds one row of the account drop-down: bind sets the text and remembers the row's position, and
 * a click on the row passes that position to the listener given at construction.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class FqAccountViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;
    private FqAccountAdapter.OnItemClickListener listener;
    private int position;

    public FqAccountViewHolder(View itemView, FqAccountAdapter.OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FqAccountViewHolder.this.listener.onItemClick(position);

            }
        });
        textView = itemView.findViewById(AppUtils.getResourceId("fq_account_tv", "id"));
    }

    public void bind(String content, int position) {
        // Stored on every bind because recycled holders move between rows, so a click reports the
        // most recently bound position.
        this.position = position;
        textView.setText(content);
    }
}
