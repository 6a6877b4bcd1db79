/*
 * Lists plain strings, one TextView per row inflated from simplelist02, and reports the tapped
 * row's text to an optional listener set through setclick. setDataSource assigns the array without
 * copying it or refreshing the view. Callers must therefore set it before the list is shown, or
 * call notifyDataSetChanged after setting it.
 */
package com.selvobex.quick_hoverball.Tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.quick_hoverball.R;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder>{

    //数据源
    private String[] mDataSource;
    private onClickListner onClickListner;

    //仅为了赋值源
    public void setDataSource(String[] dataSource){
        mDataSource=dataSource;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapterView= LayoutInflater.from(parent.getContext()).inflate(R.layout.simplelist02,parent,false);
        return new MyRecyclerViewAdapter.MyViewHolder(adapterView);
    }


    public void setclick(MyRecyclerViewAdapter.onClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }

    //加载数据
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.setTextViewContent(mDataSource[position]);
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap is ignored. Otherwise the listener receives
                // the string itself, not its index.
                if (onClickListner != null) {
                    onClickListner.click(mDataSource[position]);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // mDataSource must be set before the RecyclerView asks for the count, because this line
        // reads its length with no null check.
        return mDataSource.length;
    }

    //静态内部类，打戳
    static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView=itemView.findViewById(R.id.esws);
        }

        public void setTextViewContent(String item){
            mTextView.setText(item);
        }
    }

    public interface onClickListner {
        void click(String str);
    }

}
