// Stand-in for the maker's floating-ball library: a grid of 72dp swatches, each a colour or drawable resource, reporting taps.
package com.huxq17.floatball.libarary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huxq17.floatball.libarary.R;

public class Img_Adapter extends RecyclerView.Adapter<Img_Adapter.ViewHolder> {

    public interface OnImgListener {
        View.OnClickListener img(View view, int index);
    }

    private int[] resIds;
    private OnImgListener listener;

    public Img_Adapter(int[] resIds, OnImgListener listener) {
        this.resIds = resIds;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.floatball_img_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.swatch.setBackground(ContextCompat.getDrawable(holder.swatch.getContext(), resIds[position]));
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.img(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.floatball_img_swatch);
        }
    }
}
