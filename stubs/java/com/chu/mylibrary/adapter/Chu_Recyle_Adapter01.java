// Stand-in for the maker's view library: a list of icon + text rows with the search keyword in red.
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.R;

import java.util.List;

/**
 * One row per item: its icon and T1, the keyword inside T1 in red. Every row has the given
 * background drawable. A tap calls click(position), a long press longclick(). The boolean
 * arguments are not used by these rows.
 */
public class Chu_Recyle_Adapter01 extends RecyclerView.Adapter<Chu_Recyle_Adapter01.ViewHolder> {

    public interface onChu_Recyle01Listner {
        void click(int position);

        void checkclick(boolean check, int position);

        void longclick();
    }

    private final Context context;
    private final int background;
    private List<Chu_Recyle01> list;
    private String keyword = "";
    private onChu_Recyle01Listner listner;

    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean unused, int background) {
        this.context = context;
        this.list = list;
        this.background = background;
    }

    public void setData(List<Chu_Recyle01> list, String keyword) {
        this.list = list;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setData(List<Chu_Recyle01> list, boolean unused1, boolean unused2) {
        setData(list, "");
    }

    public void setClick(onChu_Recyle01Listner listner) {
        this.listner = listner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chu_recyle01_item, parent, false);
        view.setBackgroundResource(background);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Chu_Recyle01 item = list.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        if (TextUtils.isEmpty(keyword)) {
            holder.t1.setText(item.getT1());
        } else {
            String key = TextUtils.htmlEncode(keyword);
            String html = TextUtils.htmlEncode(item.getT1()).replace(key, "<font color='#FF0000'>" + key + "</font>");
            holder.t1.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.click(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listner != null) {
                    listner.longclick();
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView t1;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.chu_recyle01_icon);
            t1 = itemView.findViewById(R.id.chu_recyle01_t1);
        }
    }
}
