/*
 * Shows a list of Custom_Enums.Main_Enity items, each with an icon, a title and a checkbox, and
 * keeps the checked items in the shared static list FinalData_Util.list_Function. The constructor
 * reloads that list from the stored "Function_Design" string. Each bind ticks the rows found in
 * the list, and checkbox changes add or remove the row's item directly in it. setData swaps the
 * items and a search keyword, which onBindViewHolder passes to the holder so that matching text in
 * the title is drawn in red.
 */
package com.selvobex.quick_hoverball.Tools;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.quick_hoverball.Enity.Custom_Enums;
import com.selvobex.quick_hoverball.Handle.HandleData;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;

import java.util.List;

public class Function_Adapter extends RecyclerView.Adapter<Function_Adapter.MyViewHolder>{

    List<Custom_Enums.Main_Enity> itemlist;
    private Context context;
    //模糊查询关键字
    private String keywords;

    public Function_Adapter(Context context,List<Custom_Enums.Main_Enity>itemlist){
        this.itemlist=itemlist;
        // Each new adapter overwrites the shared selection, so the checked state it shows starts
        // from what was last stored under "Function_Design", not from toggles that were never
        // stored.
        FinalData_Util.list_Function=HandleData.toStringToList(QuickHoverBallApplication.getInstance().getStringData("Function_Design"));
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapterView= LayoutInflater.from(parent.getContext()).inflate(R.layout.function_dialog01,parent,false);
        return new MyViewHolder(adapterView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The checked state is applied here, before the listener below is attached, so ticking a
        // row that is already selected does not add its item to the list a second time.
        holder.setTextViewContent(itemlist.get(position),FinalData_Util.list_Function,keywords);
        //设置不需要复用，滑动时不会消失
        holder.setIsRecyclable(false);
        //监听
        holder.mFunctionCheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Uses the position captured when this row was bound. The change goes straight
                    // into the shared list, and nothing in this adapter stores it.
                    FinalData_Util.list_Function.add(itemlist.get(position));
                } else {
                    FinalData_Util.list_Function.remove(itemlist.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    /**
     * Keeps the given list reference rather than a copy and redraws every row. A null or empty
     * keyword shows titles without highlighting.
     */
    public void setData(List<Custom_Enums.Main_Enity> list, String keyword){
        itemlist=list;
        //模糊搜索关键字
        keywords=keyword;
        notifyDataSetChanged();
    }

    //静态内部类，打戳
    static class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView mFunctionImg1;
        private TextView mFunctionT1;
        private CheckBox mFunctionCheck1;

        public MyViewHolder(View itemView) {
            super(itemView);
            mFunctionImg1=itemView.findViewById(R.id.Function_img1);
            mFunctionT1=itemView.findViewById(R.id.Function_t1);
            mFunctionCheck1=itemView.findViewById(R.id.Function_check1);
        }

        public void setTextViewContent(Custom_Enums.Main_Enity item,List<Custom_Enums.Main_Enity> selected,String keywords){
            //获取数据
            String content=item.getT1();
            //判断是否存在与FinalData里面，有就打勾
            if(selected.contains(item)){
               mFunctionCheck1.setChecked(true);
            }

            //模糊搜索
            if(TextUtils.isEmpty(keywords)){
                mFunctionT1.setText(content);
            }else{
                //将关键字标红，定义新的文本
                String newText=content.replace(keywords, "<font color='#FF0000'>" + keywords + "</font>");
                mFunctionT1.setText(Html.fromHtml(newText));
            }
            //设置图标
            mFunctionImg1.setImageResource(item.getImg1());
        }
    }
}
