/*
 * Shows one exam question per pager page: its text, an optional image and its options. The chosen
 * answer is written into the hosting BeginExamActivity's answer list at this page's index.
 * newInstance packs the entity and index as arguments; initView reads them back, restores any
 * saved answer and builds the options adapter. A single-choice tap replaces the answer and
 * broadcasts the position. A multi-choice tap toggles one letter and writes back the comma-joined
 * selection.
 */
package com.brivivo.dmapp.exam.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.BeginExamActivity;
import com.brivivo.dmapp.exam.PhotoActivity;
import com.brivivo.dmapp.exam.adapters.OptionsAdapter;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ImageLoaderOptions;
import com.brivivo.dmapp.utils.LogUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeginExamFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.name)
    TextView name;

    private ExamEntity examEntity;
    private OptionsAdapter optionAdapter;
    /**
     * Index of this question in the pager, and of its slot in the activity's answer list.
     */
    private int currentPosition;
    private String answer;
    private BeginExamActivity beginExamActivity;
    private Intent examIntent;
    /**
     * "1" for single choice, "2" or "4" for multiple choice, and "0" when the entity has no type.
     */
    private String type;
    private StringBuffer doubleBuffer;
    /**
     * One slot per option, in option order: the option letter when selected, otherwise an empty
     * string.
     */
    private List<String> doubleAnserList;
    /**
     * The host must be a BeginExamActivity; the cast fails for any other activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        beginExamActivity=(BeginExamActivity) context;
    }

    /**
     * The entity and index go into the arguments bundle, which the fragment gets back when it is
     * recreated; this is why ExamEntity must be Serializable.
     */
    public static BeginExamFragment newInstance(ExamEntity examEntity,int positon) {
        BeginExamFragment fragment=new BeginExamFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("currentPosition",positon);
        bundle.putSerializable("entity",examEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_begin_exam,container,false);
    }

    @Override
    public void initView() {
        // A single "exam" broadcast intent is reused; each single-choice tap only sets its
        // position extra.
        examIntent=new Intent("exam");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        Bundle bundle=getArguments();
        currentPosition=bundle.getInt("currentPosition");
        examEntity= (ExamEntity) bundle.getSerializable("entity");
        // Without an entity the page stays blank and no options adapter is set.
        if(examEntity==null ){
            return;
        }
        name.setText(StringUtil.isStringEmpty(examEntity.getContent()));
        if(examEntity.getExtendType()==1){//1:图片
            String url=examEntity.getExtendContent();
            imageView.setVisibility(View.VISIBLE);
            // The thumbnail URL is the image base address plus the stored path plus a resize query
            // for a 100 by 100 fill; the enlarged view is given the bare path.
            ImageLoader.getInstance().displayImage(Address.IMAGE_NET +url+"?x-oss-process=image/resize,m_fill,h_100,w_100",imageView,
                    ImageLoaderOptions.getImageDisPlay());
        }
        type=StringUtil.isStringEmpty(examEntity.getType());//1单选 2、4多选
        // Defaulting to "0" keeps the parseInt calls from throwing; "0" matches no case in
        // onClickOption, so taps then change nothing.
        if(TextUtils.isEmpty(type)){
            type="0";
        }
        // Restores any answer already saved for this page; the activity's list must have an entry
        // at currentPosition.
        answer=beginExamActivity.getAnswerList().get(currentPosition);
        if(Integer.parseInt(type) ==2||Integer.parseInt(type)==4){
            List<ExamEntity> list=examEntity.getOptionList();
            if(list==null){
                return;
            }else {
                LogUtils.i(currentPosition+".."+list.size());
                doubleAnserList=new ArrayList<>();
                // Slots are rebuilt from the saved answer by substring match; for example, a saved
                // "A,C" with options A–D gives [A, "", C, ""].
                if(TextUtils.isEmpty(answer)){//初始化或者用list集合将答案填入
                    for(int i=0;i<examEntity.getOptionList().size();i++){//填入空字符串
                        doubleAnserList.add("");
                    }
                }else {
                    for(int i=0;i<examEntity.getOptionList().size();i++){
                        String option=examEntity.getOptionList().get(i).getOptionChar();
                        if(answer.contains(option)){//option：A
                            doubleAnserList.add(option);
                        }else {
                            doubleAnserList.add("");
                        }
                    }
                }
            }
        }
        // The options adapter is set only when there is at least one option.
        List<ExamEntity> list=examEntity.getOptionList();
        if(list!=null&&list.size()>0){
            optionAdapter=new OptionsAdapter(getContext(),examEntity);
            optionAdapter.setTypeAnswer(0,type,answer);
            recyclerView.setAdapter(optionAdapter);
        }
    }

    @Override
    public void addOnClick() {
        imageView.setOnClickListener(this);//查看大图
        // Taps arrive with the adapter position, which onClickOption uses directly as the slot
        // index in doubleAnserList.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExamEntity entity=(ExamEntity) adapter.getItem(position);
                onClickOption(view,entity,position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The full-image screen receives the raw stored path under "url", without the thumbnail
        // query.
        if(v.getId() == R.id.imageView){
            Bundle bundle=new Bundle();
            bundle.putString("url",examEntity.getExtendContent());
            startActivity(PhotoActivity.class,bundle);
        }
    }

    public void onClickOption(View view,ExamEntity entity,int position){
        String option=entity.getOptionChar();//得到字母
         switch (Integer.parseInt(type)){
             case 1:
                 // Single choice: the tapped letter replaces the stored answer, the adapter
                 // redraws its highlight, and the position is broadcast.
                 beginExamActivity.setPositionAnswer(currentPosition,option);
                 optionAdapter.setTypeAnswer(0,type,option);
                 optionAdapter.notifyDataSetChanged();
                 examIntent.putExtra("position",currentPosition);
                 getActivity().sendBroadcast(examIntent);
                     break;
             case 2:
             case 4:
                 TextView textView=view.findViewById(R.id.name);
                 TextView content=view.findViewById(R.id.content);
                 GradientDrawable drawable=(GradientDrawable) textView.getBackground();
                 int color;
                 // The choice between selecting and deselecting is read from the activity's stored
                 // answer. That answer is rewritten at the end of this case after every tap, so it
                 // stays in step with doubleAnserList.
                 if(beginExamActivity.getAnswerList().get(currentPosition).contains(option)){
                     // A deselected option gets a thin grey outline on a white badge; the tapped
                     // row is restyled directly rather than through the adapter.
                     doubleAnserList.set(position,"");//置空字符串
                     color=getResources().getColor(R.color.color_a0);
                     drawable.setStroke(2,color);
                     drawable.setColor(getResources().getColor(R.color.white));
                     textView.setTextColor(color);
                     content.setTextColor(getResources().getColor(R.color.color_33));
                 }else {
                     doubleAnserList.set(position,option);
                     color=getResources().getColor(R.color.color_main);
                     drawable.setStroke(0,0);
                     drawable.setColor(color);
                     textView.setTextColor(getResources().getColor(R.color.white));
                     content.setTextColor(color);
                 }
                 // Selected letters are joined with commas: slots [A, "", C, ""] build "A,C,", and
                 // the trailing comma is then dropped to give "A,C". All-empty slots give "" and
                 // nothing is removed.
                 doubleBuffer=new StringBuffer();
                 for(int i=0;i<doubleAnserList.size();i++){
                     String str=doubleAnserList.get(i);
                     if(TextUtils.isEmpty(str)){
                         doubleBuffer.append("");
                     }else {
                         doubleBuffer.append(str+",");
                     }
                 }
                 if(doubleBuffer.length()>0){
                     doubleBuffer.deleteCharAt(doubleBuffer.length()-1);//删除最后一个","
                 }
                 // Unlike single choice, no broadcast is sent here.
                 beginExamActivity.setPositionAnswer(currentPosition,doubleBuffer.toString());//设置答案
                 break;
         }
    }
}
