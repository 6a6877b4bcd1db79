/*
 * Shows notes with a title, a second text, a time and a checkbox, and has two modes. In normal
 * mode a tap opens the note; in multi-select mode a tap toggles the note's id in the shared static
 * list FinalData_Util.idlist. A long press turns multi-select on, posts a String event on the
 * default EventBus and redraws every row. setData sets the list, the search keyword, multi-select
 * and select-all in one call.
 */
package com.selvobex.quick_hoverball.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.quick_hoverball.Enity.Note_Enity;
import com.selvobex.quick_hoverball.Page.Edit;
import com.selvobex.quick_hoverball.Page.OCR_Result;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Note_Adapter extends RecyclerView.Adapter<Note_Adapter.MyViewHolder>{

    //数据源
    private List<Note_Enity>notes;
    private String mKeyword;
    /**
     * isLong is true while multi-select mode is on. isAll holds the last select-all request passed
     * to setData.
     */
    private boolean isLong=false;
    private boolean isAll=false;
    private Context context;


    public Note_Adapter(Context mcontext,List<Note_Enity> mList){
        context=mcontext;
        notes=mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //适配器解析
        View adapterView= LayoutInflater.from(parent.getContext()).inflate(R.layout.note_dialog01,parent,false);
        return new MyViewHolder(adapterView);
    }

    //加载数据
    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        //初始化
        holder.setTextViewContent(notes.get(position),mKeyword,isLong,isAll);
        // These holders are not recycled, so each one keeps the checkbox state and listeners bound
        // here for its own position.
        holder.setIsRecyclable(false);

        //是否显示多选
        if(isLong){
            //显示
            holder.mNoteDialog01Check01.setVisibility(View.VISIBLE);
            //判断是否选中
            if(FinalData_Util.idlist.contains(notes.get(position).getId())){
                holder.mNoteDialog01Check01.setChecked(true);
            } else {
                holder.mNoteDialog01Check01.setChecked(false);
            }
        } else {
            //隐藏
            holder.mNoteDialog01Check01.setVisibility(View.GONE);
        }

        //长按监听
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //多选判定为ture
                isLong=true;
                //通知视图更改，加载数据和多选按钮
                EventBus.getDefault().post("长按了");
                notifyDataSetChanged();
                // Returning false leaves the long press unconsumed, so on release the click
                // listener below can still run, now in multi-select mode.
                return false;
            }
        });


        //将多选框监听
        holder.mNoteDialog01Check01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //判断是否已经选中
                if(isChecked){
                    // Toggling the box updates the shared id list at once. The selection is kept
                    // there, not in the adapter.
                    FinalData_Util.idlist.add(notes.get(position).getId());
                } else {
                    FinalData_Util.idlist.remove(notes.get(position).getId());
                    Log.d("测试","测试2在此"+position);
                }
            }
        });

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为多选模式
                if(isLong){
                    //根据勾选状态切换
                    if(holder.mNoteDialog01Check01.isChecked()){
                        //关闭
                        holder.mNoteDialog01Check01.setChecked(false);
                    } else {
                        holder.mNoteDialog01Check01.setChecked(true);
                    }
                } else {
                    //判断当前笔记是否为识物模式
                    if(notes.get(position).getType().equals("识物")){
                        //跳转识物查看
                        Intent intent=new Intent(context, OCR_Result.class);
                        intent.putExtra("note_id",notes.get(position).getId());
                        //非Activity的context需要新任务标志
                        if(!(context instanceof Activity)){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } else {
                        //跳转到编辑界面
                        Intent intent=new Intent(context, Edit.class);
                        intent.putExtra("note_item",notes.get(position).getId());
                        //非Activity的context需要新任务标志
                        if(!(context instanceof Activity)){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return notes.size();
    }

    //更改数据源
    public void setData(List<Note_Enity> list,String mWantedSearchKeyword,Boolean all,Boolean multiSelect){
        // When multiSelect is false, FinalData_Util.idlist is left as it is. Only a call with
        // multiSelect true rebuilds the selection.
        isLong=multiSelect;
        isAll=all;
        //全选按钮：选中全部或全部取消
        if(multiSelect){
            // Clearing first makes select-all and deselect-all exact. For example, with notes
            // whose ids are 3, 8 and 12, all true leaves idlist as [3, 8, 12] and all false leaves
            // it empty, whatever was ticked before.
            FinalData_Util.idlist.clear();
            if(all){
                for(Note_Enity note:list){
                    FinalData_Util.idlist.add(note.getId());
                }
            }
        }
        // The list reference is kept rather than copied. The keyword may be null or empty, which
        // shows titles without highlighting.
        notes=list;
        mKeyword=mWantedSearchKeyword;
        notifyDataSetChanged();
    }

    //静态内部类，打戳
    static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mNoteDialog01T1,mNoteDialog01T2,mNoteDialog01T3;
        private CheckBox mNoteDialog01Check01;
        public MyViewHolder(View itemView) {
            super(itemView);
            mNoteDialog01T1=itemView.findViewById(R.id.note_dialog01_t1);
            mNoteDialog01T2=itemView.findViewById(R.id.note_dialog01_t2);
            mNoteDialog01T3=itemView.findViewById(R.id.note_dialog01_t3);
            mNoteDialog01Check01=itemView.findViewById(R.id.note_dialog01_check01);
        }

        public void setTextViewContent(Note_Enity item,String mWantedSearchKeyword,Boolean isLong,Boolean isAll){
            //获取标题
            String content=item.getTitle();
            //判断是否为空
            if(TextUtils.isEmpty(mWantedSearchKeyword)){
                //设置文本
                mNoteDialog01T1.setText(content);
            } else {
                //将关键字标红，生成新文本内容
                String keyword=TextUtils.htmlEncode(mWantedSearchKeyword);
                String newtext=TextUtils.htmlEncode(content).replace(keyword,"<font color='#FF0000'>"+keyword+"</font>");
                mNoteDialog01T1.setText(Html.fromHtml(newtext));
            }
            //其他
            //设置文本
            mNoteDialog01T2.setText(item.getData01());
            mNoteDialog01T3.setText(item.getTime());
        }
    }
}
