/*
 * Builds a settings menu with one row per Custom_Enums.Set_Enity constant, each row showing that
 * constant's text and icon. A tap does not act by itself. It posts a Custom_Enums.Set_Notice
 * value, chosen by the row's position, on the default EventBus, and the subscribers to Set_Notice
 * events carry out the action. The constant order therefore has to stay in step with the position
 * switch in onBindViewHolder.
 */
package com.selvobex.quick_hoverball.Tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.quick_hoverball.Enity.Custom_Enums;
import com.selvobex.quick_hoverball.R;

import org.greenrobot.eventbus.EventBus;

public class Set_Adapter extends RecyclerView.Adapter<Set_Adapter.MyViewHolder>{
    private Custom_Enums.Set_Enity[] mValues;
    private Context context;

    public Set_Adapter(Context context){
        // values() returns the constants in declaration order. That order sets the order of the
        // rows and is the order the position switch below relies on.
        mValues = Custom_Enums.Set_Enity.values();
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapterView= LayoutInflater.from(parent.getContext()).inflate(R.layout.set_dialog01,parent,false);
        return new MyViewHolder(adapterView);
    }

    @Override
    public void onBindViewHolder(Set_Adapter.MyViewHolder holder, final int position) {
        holder.setTextViewContent(mValues[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 to 5 map to Feedback, Version, Pri_Poli, Agreen, Tips and Set. For
                // example, tapping the third row (position 2) posts Pri_Poli, and a row at
                // position 6 or beyond posts nothing.
                switch (position){
                    case 0:{
                        //点击反馈
                        EventBus.getDefault().post(Custom_Enums.Set_Notice.Feedback);
                        break;
                    }
                    case 1:{
                        //通知打开提示框
                        EventBus.getDefault().post(Custom_Enums.Set_Notice.Version);
                        break;
                    }
                    case 2:{
                        EventBus.getDefault().post(Custom_Enums.Set_Notice.Pri_Poli);
                        break;
                    }
                    case 3:{
                        EventBus.getDefault().post(Custom_Enums.Set_Notice.Agreen);
                        break;
                    }
                    case 4:{
                        EventBus.getDefault().post(Custom_Enums.Set_Notice.Tips);
                        break;
                    }
                    case 5:{
                        EventBus.getDefault().post(Custom_Enums.Set_Notice.Set);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.length;
    }


    //静态内部类，打戳
    static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mSetT1;
        private ImageView mSetImg1;
        public MyViewHolder(View itemView) {
            super(itemView);
            mSetImg1=itemView.findViewById(R.id.Set_img1);
            mSetT1=itemView.findViewById(R.id.Set_t1);
        }

        public void setTextViewContent(Custom_Enums.Set_Enity item){
            mSetT1.setText(item.getT1());
            // getImgs must return a drawable resource id, because setImageResource loads it
            // directly.
            mSetImg1.setImageResource(item.getImgs());
        }
    }
}
