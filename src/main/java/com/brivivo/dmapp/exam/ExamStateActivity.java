/*
 * Shows an exam's name and info before it starts. initView reads examType and the exam entity from
 * the extras and displays them. The begin button forwards both values, under the same keys, to
 * BeginExamActivity and then closes this screen.
 */
package com.brivivo.dmapp.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.utils.StringUtil;

public class ExamStateActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.exam_state)
    TextView examState;
    @BindView(R.id.begin_exam)
    Button beginExam;

    private int examType;
    /**
     * initView dereferences this without a check, so callers must supply the "entity" extra.
     */
    private ExamEntity examEntity;

    @Override
    protected int initContentView() {
        return R.layout.activity_exam_state;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // Bundle.getInt returns 0 when "examType" is absent.
            examType = extras.getInt("examType");
            examEntity = (ExamEntity) extras.getSerializable("entity");
        }
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText(StringUtil.isStringEmpty(examEntity.getName()));
        examState.setText(StringUtil.isStringEmpty(examEntity.getInfo()));
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        beginExam.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.left_layout){
            finish();
        }else if (id == R.id.begin_exam){
            Bundle bundle = new Bundle();
            // Uses the same key names this activity reads, so BeginExamActivity receives the
            // values unchanged.
            bundle.putInt("examType", examType);
            bundle.putSerializable("entity", examEntity);
            startActivity(BeginExamActivity.class, bundle);
            // This screen finishes after starting the exam, so going back from the exam skips it.
            finish();
        }
    }
}
