/*
 * Lists a fixed array of strings, one TextView per row inflated from simplelist, and passes the
 * tapped row's text to the OnItemListner given to the constructor. Both the array and the listener
 * are set only at construction, and no method here replaces them.
 */
package com.selvobex.quick_hoverball.Tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.quick_hoverball.R;

public class Sample_Adapter extends RecyclerView.Adapter<Sample_Adapter.MyViewHolder>{

    //数据源
    private String[] mDataSource;
    private OnItemListner onItemListner;
    public Sample_Adapter(String[] mData,OnItemListner listner){
        onItemListner=listner;
        mDataSource=mData;
    }

    public interface OnItemListner{
        void select(String item);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //适配器解析
        View adapterView= LayoutInflater.from(parent.getContext()).inflate(R.layout.simplelist,parent,false);
        return new MyViewHolder(adapterView);
    }

    //加载数据
    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        holder.setTextViewContent(mDataSource[position]);
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item=mDataSource[position];
                //返回值
                onItemListner.select(item);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count is the array length, so an empty array shows no rows.
        return mDataSource.length;
    }

    //静态内部类，打戳
    static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView=itemView.findViewById(R.id.esws_);
        }

        public void setTextViewContent(String item){
            //设置文本
            mTextView.setText(item);
        }
    }
}
