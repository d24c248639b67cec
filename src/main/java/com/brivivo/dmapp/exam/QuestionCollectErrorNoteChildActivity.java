/*
 * Lists the child points of a single category entry that the parent screen passes in. initView
 * reads the mode and the entity, titles the screen with the entity's name, and shows its
 * getChildPoints. In wrong-question mode a redo button is shown in the header. Tapping a row that
 * has questions opens LookParserActivity with question ids chosen according to the mode. Redo
 * starts BeginExamActivity in ERRORREFORM mode with all of the entity's child point ids, then
 * returns "errorAnew" to the parent and finishes.
 */
package com.brivivo.dmapp.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.adapters.CollectErrorNoteQuestionAdapter;
import com.brivivo.dmapp.utils.StringUtil;

import java.util.List;

public class QuestionCollectErrorNoteChildActivity extends BaseActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * The mode copied from the parent, which defaults to 0 when it is absent.
     */
    private int type;
    /**
     * The Serializable ExamEntity that the parent stored under "entity". The title, the rows and
     * the redo ids all come from it.
     */
    private ExamEntity bundleEntity;
    private CollectErrorNoteQuestionAdapter adapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_collect_error_note_child;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            type = bundle.getInt("type", 0);
            bundleEntity = (ExamEntity) bundle.getSerializable("entity");
            title.setText(StringUtil.isStringEmpty(bundleEntity.getName()));
        }


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        leftImage.setBackgroundResource(R.drawable.main_back_w);

        // Only ERRORQUESTION shows the redo control. The other modes leave the header as it is in
        // the layout.
        switch (type) {
            case QuestionType.COLLECTQUESTION://试题收藏
                break;
            case QuestionType.ERRORQUESTION://我的错题
                rightLayout.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                rightText.setText("重做");
                break;
            case QuestionType.NOTEQUESTION://我的笔记
                break;

        }

        //数据源
        List<ExamEntity> examEntities = bundleEntity.getChildPoints();
        // With no child points, no adapter is set and the list stays blank.
        if (examEntities != null && examEntities.size() > 0) {
            adapter = new CollectErrorNoteQuestionAdapter(examEntities);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void addOnClick() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // Row taps are caught by a touch listener on the RecyclerView, so they work whichever
        // adapter is attached. Entries with userDoNum of 0 or less only show a toast.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExamEntity entity = (ExamEntity) adapter.getItem(position);
                if (entity.getUserDoNum() <= 0) {
                    showToast("暂无试题");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("examType", type);
                // The id source depends on the mode. Favorites and notes send getUserQuestionIds,
                // while wrong questions send getId, always under the key "userQuestionIds"
                // together with examType.
                switch (type) {
                    case QuestionType.COLLECTQUESTION://试题收藏
                        bundle.putString("userQuestionIds", StringUtil.isStringEmpty(entity.getUserQuestionIds()));
                        break;
                    case QuestionType.ERRORQUESTION://我的错题
                        bundle.putString("userQuestionIds", StringUtil.isStringEmpty(entity.getId()));
                        break;
                    case QuestionType.NOTEQUESTION://我的笔记
                        bundle.putString("userQuestionIds", StringUtil.isStringEmpty(entity.getUserQuestionIds()));
                        break;

                }
                startActivity(LookParserActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                //开始重做
                Bundle bundle = new Bundle();
                // ERRORREFORM (8) is the redo mode. All of the entity's child point ids are sent,
                // not just one row's.
                bundle.putInt("examType", QuestionType.ERRORREFORM);
                bundle.putString("userQuestionIds", bundleEntity.getChildPointIds());
                startActivity(BeginExamActivity.class, bundle);

                // The result tells the parent to reload its wrong-question list. Because this
                // screen finishes right after starting the exam, going back from the exam lands on
                // the parent.
                Intent intent = new Intent();
                intent.putExtra("type", "errorAnew");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
