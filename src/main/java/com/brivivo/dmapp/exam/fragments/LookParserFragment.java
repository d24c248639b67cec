/*
 * Shows the answer analysis for one exam question inside the host LookParserActivity: the question
 * text and optional image, the option list, a coloured line with the correct and user answers, the
 * overall accuracy, an HTML analysis and an optional analysis audio clip. newInstance packs the
 * entity, position and examType into arguments, which initView reads before setQuestionContent
 * fills the text views. The audio player is built lazily on the first play tap. A DelayThread then
 * posts a message once a second to the handler, which moves the seek bar while isAudioStop is
 * false. The activity pushes comment counts back through onCommentMethod, and pausing, hiding or
 * destroying the view stops or releases the player.
 */
package com.brivivo.dmapp.exam.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.CommentListActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.LookParserActivity;
import com.brivivo.dmapp.exam.PhotoActivity;
import com.brivivo.dmapp.exam.QuestionErrorActivity;
import com.brivivo.dmapp.exam.QuestionType;
import com.brivivo.dmapp.exam.adapters.OptionsAdapter;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ImageLoaderOptions;
import com.brivivo.dmapp.utils.ParamsUtil;
import com.brivivo.dmapp.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

/**
 * Implements the seek bar and player callbacks itself, and is the host activity's comment listener
 * from onAttach until onDestroy.
 */
public class LookParserFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, LookParserActivity.OnCommentListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.answer_state)
    TextView answerState;
    @BindView(R.id.answer_number)
    TextView answerNumber;
    @BindView(R.id.comment_layout)
    TextView commentLayout;
    @BindView(R.id.error_layout)
    TextView errorLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.audio_layout)
    LinearLayout audioLayout;
    @BindView(R.id.start_stop_image)
    ImageView startStopImage;
    @BindView(R.id.start_stop_layout)
    LinearLayout startStopLayout;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.current_time)
    TextView currentTime;
    @BindView(R.id.all_time)
    TextView allTime;
    @BindView(R.id.imageView)
    ImageView imageView;

    private OptionsAdapter optionAdapter;

    //自定义变量
    private int currentPosition;
    /**
     * Question type string, passed to the options adapter together with the user's answer.
     */
    private String type;
    private String answer;
    /**
     * Audio path appended to Address.AUDIO_NET when the player is built; an empty value hides the
     * audio controls.
     */
    private String analyzeAudio;
    private Bundle bundle;
    private int examType;
    private LookParserActivity lookParserActivity;
    /**
     * Request code for the comment list; the activity starts that screen, so the result goes to
     * LookParserActivity and not to this fragment.
     */
    private final int COMMENTREQUEST = 2;
    private ExamEntity examEntity;

    private MediaPlayer mediaPlayer;//播放器
    /**
     * Target position in milliseconds, recomputed on every seek bar change and applied only when
     * the touch ends.
     */
    private int progress; // 拖动后要跳转的播放位置
    private DelayThread dThread;//用于定时刷新进度条
    private boolean isAudioStop = true;//音频是否暂停
    /**
     * Set while a background thread builds the player, so taps during that window fall through
     * playAudio without doing anything.
     */
    private boolean isCreate = false;//是否正在创建播放器

    /**
     * Created on the main thread, so the messages from DelayThread run here, where the views may
     * be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAudioStop || mediaPlayer == null) {
                return;
            }
            //播放进度
            currentTime.setText(ParamsUtil.millsecondsToStr(mediaPlayer.getCurrentPosition()) + "/");
            allTime.setText(ParamsUtil.millsecondsToStr(mediaPlayer.getDuration()));
            //播放进度条的值
            float currentPos = mediaPlayer.getCurrentPosition();
            float duration = mediaPlayer.getDuration();
            float max = seekBar.getMax();
            // Scales the position to the bar's range: with max 100, 30000 ms into a 120000 ms clip
            // gives 25.
            seekBar.setProgress((int) (max * currentPos / duration));
        }
    };

    /**
     * The position, entity and the analysis screen's examType go into the arguments that initView
     * reads.
     */
    public static LookParserFragment newInstance(ExamEntity examEntity, int currentPosition, int examType) {
        LookParserFragment fragment = new LookParserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", currentPosition);
        bundle.putInt("examType", examType);
        bundle.putSerializable("entity", examEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LookParserActivity; any other host throws ClassCastException here.
        lookParserActivity = (LookParserActivity) context;
        lookParserActivity.setCommentListener(this);
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_look_parser, container, false);
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);

        //参数
        bundle = getArguments();
        currentPosition = bundle.getInt("currentPosition");
        examType = bundle.getInt("examType");
        examEntity = (ExamEntity) bundle.getSerializable("entity");

        // 没有题目数据时不初始化
        if (examEntity == null) {
            return;
        }
        int textColor = getContext().getResources().getColor(R.color.color_main);
        int textBackrgound = getContext().getResources().getColor(R.color.white);
        //纠错
        GradientDrawable errorDrawable = (GradientDrawable) errorLayout.getBackground();
        errorDrawable.setStroke(2, textColor);
        errorDrawable.setColor(textBackrgound);
        //评论
        GradientDrawable commentDrawable = (GradientDrawable) commentLayout.getBackground();
        commentDrawable.setStroke(2, textColor);
        commentDrawable.setColor(textBackrgound);

        //题目
        name.setText(StringUtil.isStringEmpty(examEntity.getContent()));
        //题目图片
        if (examEntity.getExtendType() == 1) {
            imageView.setVisibility(View.VISIBLE);
            String imageDress = examEntity.getExtendContent();
            ImageLoader.getInstance().displayImage(Address.IMAGE_NET + imageDress + "?x-oss-process=image/resize,m_fill,h_100,w_100", imageView, ImageLoaderOptions.getImageDisPlay());
        }
        //题目类型
        type = examEntity.getType();
        //用户答案
        answer = StringUtil.isStringEmpty(examEntity.getUserAnswer());
        //选项
        List<ExamEntity> list = examEntity.getOptionList();
        // The adapter is attached only when the question has options, so a question without
        // options leaves the list empty.
        if (list != null && list.size() > 0) {
            optionAdapter = new OptionsAdapter(getContext(), examEntity);
            optionAdapter.setTypeAnswer(1, type, answer);
            recyclerView.setAdapter(optionAdapter);
        }
        //初始化部分数据
        setQuestionContent();
    }

    /**
     * Requires a non-null examEntity and bound views; it is called only from initView, after the
     * null check.
     */
    private void setQuestionContent() {
        //评论数
        int commentNum = examEntity.getCommentNum();
        commentLayout.setText(commentNum + "评论");
        //正确答案
        String rightAnswer = StringUtil.isStringEmpty(examEntity.getAnswer());
        // These three screen types show only the correct answer; every other type adds the user's
        // answer and a verdict.
        if (examType == QuestionType.COLLECTQUESTION || examType == QuestionType.NOTEQUESTION || examType == QuestionType.EXAMPUSH) {//只显示正确答案
            answerState.setText("正确答案是" + rightAnswer);
            setAnswerColor(true, 0, rightAnswer, "");
        } else {//其它类型同时显示用户答案
            int correct = examEntity.getCorrect();//答案结果
            String userAnswer = StringUtil.isStringEmpty(examEntity.getUserAnswer());//用户答案
            // A correct value of 0 means the answer was right; any other value together with an
            // empty user answer is reported as unanswered.
            if (correct == 0) {//正确
                answerState.setText("正确答案是" + rightAnswer + ",你的答案是" + userAnswer + ",回答正确");
            } else {
                if (TextUtils.isEmpty(userAnswer)) {
                    answerState.setText("正确答案是" + rightAnswer + ",我未作答");
                } else {
                    answerState.setText("正确答案是" + rightAnswer + ",你的答案是" + userAnswer + ",回答错误");
                }
            }
            // Must run after answerState has its final text, because setAnswerColor splits that
            // text to find the character ranges to colour.
            setAnswerColor(false, correct, rightAnswer, userAnswer);
        }

        //全员回答
        int doNum = examEntity.getDoNum();
        int errorNum = examEntity.getErrorNum();
        if (doNum > 0) {
            if (errorNum <= 0) {
                answerNumber.setText("本题全员共作答 " + doNum + " 次, 正确率 100%");
            } else {
                // The float cast makes the division fractional: 8 attempts with 3 errors gives
                // 5*100/8 = 62.5, and 3 with 1 gives 66.666…, which rounds half-up to 66.7.
                BigDecimal big1 = new BigDecimal((float) (doNum - errorNum) * 100 / doNum);
                String number = big1.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                answerNumber.setText("本题全员共作答 " + doNum + " 次, 正确率 " + number + "%");
            }
        } else {
            answerNumber.setText("本题全员共作答 0 次, 正确率 0%");
        }

        //解析webView
        String analysis = StringUtil.isStringEmpty(examEntity.getAnalyze());
        // Colour 0 is fully transparent, so the page is drawn over the fragment's own background.
        webView.setBackgroundColor(0);
        // The analysis HTML, or a placeholder text when it is empty, is appended to the markup
        // from StringUtil.getHtml() and loaded with no base URL.
        if (!TextUtils.isEmpty(analysis)) {
            webView.loadDataWithBaseURL(null, StringUtil.getHtml() + analysis, "text/html", "utf-8", null);
        } else {
            webView.loadDataWithBaseURL(null, StringUtil.getHtml() + "暂无解析", "text/html", "utf-8", null);
        }
        //解析音频
        analyzeAudio = StringUtil.isStringEmpty(examEntity.getAnalyzeAudio());
        if (TextUtils.isEmpty(analyzeAudio)) {
            audioLayout.setVisibility(View.GONE);
        } else {
            audioLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addOnClick() {
        // Clicks go to onClick below; the seek bar reports to this fragment's three seek bar
        // methods.
        imageView.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        startStopLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageView:
                Bundle bundle = new Bundle();
                // The photo screen receives the raw extendContent path, not the thumbnail URL
                // built in initView.
                bundle.putString("url", examEntity.getExtendContent());
                startActivity(PhotoActivity.class, bundle);
                break;
            case R.id.comment_layout://评论
                Intent intent = new Intent(getContext(), CommentListActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", examEntity.getId());
                bundle1.putString("type", "question");
                intent.putExtras(bundle1);
                // Started through the activity, so the activity's onActivityResult receives
                // COMMENTREQUEST.
                getActivity().startActivityForResult(intent, COMMENTREQUEST);
                break;
            case R.id.error_layout://纠错
                Bundle bundle2 = new Bundle();
                bundle2.putString("questionId", examEntity.getId());
                startActivity(QuestionErrorActivity.class, bundle2);
                break;
            case R.id.start_stop_layout://播放音频
                playAudio();
                break;
        }
    }

    //更新评论数量
    public void setCommentNumber(int commentNumber) {
        examEntity.setCommentNum(commentNumber);
        commentLayout.setText(commentNumber + "评论");
    }

    /**
     * @param value 是否只显示正确答案
     * @param errer 答题结果，0为正确
     * @param right 正确答案
     * @param user  用户答案
     */
    private void setAnswerColor(boolean value, int errer, String right, String user) {
        SpannableStringBuilder stringSpan = new SpannableStringBuilder(answerState.getText().toString());
        String str[] = answerState.getText().toString().split(",");
        int rightint = getResources().getColor(R.color.color_02d295);
        int errerint = getResources().getColor(R.color.color_ff5e5e);

        if (value) {
            stringSpan.setSpan(new ForegroundColorSpan(rightint), 5, str[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            answerState.setText(stringSpan);
        } else {
            if (errer == 0) {
                //正确
                stringSpan.setSpan(new ForegroundColorSpan(rightint), 5, str[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // In the correct case the answer after 你的答案是 is also green, with its length taken
                // from the correct answer.
                stringSpan.setSpan(new ForegroundColorSpan(rightint), str[0].length() + 6, str[0].length() + 6 + right.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                answerState.setText(stringSpan);
            } else {
                if (TextUtils.isEmpty(user)) {
                    // Unanswered: only the correct answer is coloured.
                    stringSpan.setSpan(new ForegroundColorSpan(rightint), 5, str[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    answerState.setText(stringSpan);
                } else {
                    stringSpan.setSpan(new ForegroundColorSpan(rightint), 5, str[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Wrong answer: the user's answer is coloured red.
                    stringSpan.setSpan(new ForegroundColorSpan(errerint), str[0].length() + 6, str[0].length() + 6 + user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    answerState.setText(stringSpan);
                }
            }
        }
    }

    /**
     * Has three states: an existing player toggles between playing and paused; with no player and
     * no build running, a background build starts; while a build is running, the tap is ignored.
     */
    private void playAudio() {
        if (mediaPlayer != null) {//此时有播放器，切换播放与暂停
            if (isAudioStop) {
                isAudioStop = false;
                mediaPlayer.start();
                // The ticker thread is started once and kept across pauses; while paused, the
                // handler's isAudioStop check discards its ticks.
                if (dThread == null) {
                    dThread = new DelayThread(1000);
                    dThread.start();
                }
                startStopImage.setBackgroundResource(R.drawable.topic_play);
            } else {
                isAudioStop = true;
                mediaPlayer.pause();
                startStopImage.setBackgroundResource(R.drawable.topic_stop);
            }
        } else if (!isCreate) {
            isCreate = true;
            // MediaPlayer.create loads the stream synchronously, so it runs on a worker thread
            // rather than the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(Address.AUDIO_NET + analyzeAudio));
                    if (mediaPlayer == null) {
                        return;
                    } else {
                        mediaPlayer.setOnPreparedListener(LookParserFragment.this);
                        mediaPlayer.setOnBufferingUpdateListener(LookParserFragment.this);
                        mediaPlayer.setOnCompletionListener(LookParserFragment.this);
                        mediaPlayer.setOnErrorListener(LookParserFragment.this);
                        if (isAudioStop) {
                            isAudioStop = false;
                            mediaPlayer.start();
                            if (dThread == null) {
                                dThread = new DelayThread(1000);
                                dThread.start();
                            }
                            // Views may only be changed on the main thread, so the icon change is
                            // posted there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startStopImage.setBackgroundResource(R.drawable.topic_play);
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onCommentMethod(int currentItem, int commentNum) {
        // The activity calls every registered fragment, and only the one whose position matches
        // the given item updates its count.
        if (currentItem == currentPosition) {
            examEntity.setCommentNum(commentNum);
            commentLayout.setText(commentNum + "评论");
        }
    }

    /**
     * 设置进度条的播放进度
     */
    public class DelayThread extends Thread {
        int milliseconds;

        public DelayThread(int i) {
            milliseconds = i;
        }

        @Override
        public void run() {
            // Loops until destroyAudio interrupts it; ticks after pausing are ignored by the
            // handler's isAudioStop check.
            while (true) {
                try {
                    sleep(milliseconds);
                } catch (InterruptedException e) {
                    // An interrupt from destroyAudio ends the loop and the thread.
                    return;
                }
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Clears the build guard and starts playback, filling both time labels at once instead of
        // waiting a second for the first tick.
        isCreate = false;
        mediaPlayer.start();
        currentTime.setText(ParamsUtil.millsecondsToStr(mediaPlayer.getCurrentPosition()) + "/");
        allTime.setText(ParamsUtil.millsecondsToStr(mediaPlayer.getDuration()));
        isAudioStop = false;
        startStopImage.setBackgroundResource(R.drawable.topic_play);
        if (dThread == null) {
            dThread = new DelayThread(1000);
            dThread.start();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mediaPlayer != null) {
            // Converts the bar value to milliseconds with integer maths: 25 of 100 on a 120000 ms
            // clip gives 30000. It also runs for the handler's own setProgress calls, so the value
            // follows playback between drags.
            this.progress = progress * mediaPlayer.getDuration() / seekBar.getMax();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            // The seek happens only on release, so dragging does not seek at every step.
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Views may already be unbound when playback ends, so an exception from stopAudio is
        // swallowed.
        try {
            stopAudio();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false makes MediaPlayer call onCompletion next, which resets the controls.
        return false;
    }

    //停止播放
    private void stopAudio() {
        seekBar.setProgress(0);
        startStopImage.setBackgroundResource(R.drawable.topic_stop);
        currentTime.setText("00:00/");
        if (mediaPlayer != null) {
            isAudioStop = true;
            mediaPlayer.pause();
        } else {
            currentTime.setText("00:00");
        }
    }

    //释放资源
    private void destroyAudio() {
        seekBar.setProgress(0);
        startStopImage.setBackgroundResource(R.drawable.topic_stop);
        currentTime.setText("00:00");
        allTime.setText("");
        // Releases the player whether playing or paused, and stops the progress thread.
        if (mediaPlayer != null) {
            isAudioStop = true;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dThread != null) {
            dThread.interrupt();
            dThread = null;
        }
    }

    //当前Fragment不可见时停止播放
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, while the bound views are still null, which
        // is why the exception is swallowed.
        if (!isVisibleToUser) {
            try {
                stopAudio();//停止播放
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPause() {
        try {
            stopAudio();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onAttach, so the activity stops calling this fragment after
        // it is destroyed.
        lookParserActivity.unCommentListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {//释放mediaPlayer资源
        // Releases the player and destroys the WebView before the superclass tears down the view.
        destroyAudio();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }
}
