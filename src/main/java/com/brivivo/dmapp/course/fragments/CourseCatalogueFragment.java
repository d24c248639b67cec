/*
 * Shows a course's sections as an expandable list inside CourseDetailsNewActivity and sends taps
 * on lessons to login, playback checks or exercises. The host activity is captured in onAttach and
 * supplies the course data that initView and refreshCatalogueAdapter feed into one
 * CourseCatalogueAdapter, which is created once and afterwards updated in place. A child tap must
 * pass the login, permission and network checks in onChildClick. clickPlayVerification then
 * records the tapped position and hands the section id to the activity, which can later call
 * setSectionSelectState to highlight that recorded row. onGroupClick keeps a single group open,
 * tracked by openPosition.
 */
package com.brivivo.dmapp.course.fragments;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.adapters.CourseCatalogueAdapter;
import com.brivivo.dmapp.dialogs.IDialog;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.BeginExamActivity;
import com.brivivo.dmapp.exam.LookParserActivity;
import com.brivivo.dmapp.exam.QuestionType;
import com.brivivo.dmapp.my.SystemActivity;
import com.brivivo.dmapp.utils.NetWorkUtils;
import com.brivivo.dmapp.utils.PhoneUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is itself the adapter's StateClickCallback (onClickState) and both list click
 * listeners, which are attached in addOnClick.
 */
public class CourseCatalogueFragment extends BaseFragment implements CourseCatalogueAdapter.StateClickCallback,ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;

    /**
     * Index of the group currently expanded; onGroupClick collapses it before expanding another.
     */
    private int openPosition;
    private String sectionId;
    private CourseCatalogueAdapter catalogueAdapter;
    private CourseDetailsNewActivity courseDetailsActivity;
    private CourseEntity courseDetailsEntity;

    /**
     * Empty string when no user is stored; onChildClick treats empty as a guest.
     */
    private String userId;
    /**
     * Position of the last child that passed onChildClick's checks; both stay -1 until then, and
     * setSectionSelectState passes them to the adapter as they are.
     */
    private int groupPosition = -1;
    private int childPosition = -1;

    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity;
     * initView and clickPlayVerification rely on this reference.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        courseDetailsActivity = (CourseDetailsNewActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_catalogue, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that a login stored while another screen, such as
        // LoginActivity, was in front is seen by the next child tap.
        userId = (String) SPUtils.get(getContext(),"userId","");
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sectionId = bundle.getString("sectionId");
        }
        setOnStateViewClick(stateView);
        // Course data comes from the host activity, not the arguments; while it is null the empty
        // state shows until refreshCatalogueAdapter supplies data.
        courseDetailsEntity = courseDetailsActivity.getCourseDetailsEntity();
        if (courseDetailsEntity != null) {
            //是否授权学习课程
            boolean isOk = courseDetailsEntity.isIsOk();
            List<CourseEntity> sectionList = courseDetailsEntity.getSectionList();
            if (sectionList != null && sectionList.size() > 0) {
                // When the view is rebuilt, the existing adapter is kept and given the new section
                // list instead of a new adapter being attached.
                if (catalogueAdapter == null) {
                    catalogueAdapter = new CourseCatalogueAdapter(getContext(), sectionList);
                    catalogueAdapter.setCallback(this);
                    catalogueAdapter.setOk(isOk);
                    expandableListView.setAdapter(catalogueAdapter);
                } else {
                    catalogueAdapter.setOk(isOk);
                    catalogueAdapter.setSectionList(sectionList);
                    catalogueAdapter.notifyDataSetChanged();
                }
                // Without a target section the first group opens. Otherwise the group holding the
                // child whose id equals sectionId opens. Example: a sectionId matching the second
                // child of group 2 sets openPosition to 2 and expands that group. If no child
                // matches, nothing is expanded and openPosition keeps its old value (0 on the
                // first run).
                if (TextUtils.isEmpty(sectionId)) {
                    openPosition = 0;
                    expandableListView.expandGroup(openPosition);
                } else {
                    for (int i = 0; i < sectionList.size(); i++) {
                        List<CourseEntity> courseList = sectionList.get(i).getChildSections();
                        if (courseList != null && courseList.size() > 0) {
                            for (int j = 0; j < courseList.size(); j++) {
                                if (courseList.get(j).getId().equals(sectionId)) {
                                    openPosition = i;
                                    expandableListView.expandGroup(openPosition);
                                    // Stops at the first match, so only one group is expanded.
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                stateView.showEmpty();
            }
        } else {
            stateView.showEmpty();
        }
    }

    /**
     * Phone-state permission, checked on Android 6.0 (M) and later before a lesson can start; the
     * request code is passed to EasyPermissions with the request.
     */
    private String[] mPermission = {Manifest.permission.READ_PHONE_STATE};
    private int RC_LOCATION_CONTACTS_PERM = 124;

    @Override
    public void addOnClick() {
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so the list's default toggle does not run on top of
        // the manual collapse and expand. Tapping the already-open group returns false and the
        // list toggles that group itself; openPosition does not change, so tapping group 0 twice
        // collapses it and then re-expands it.
        if (openPosition != groupPosition) {
            expandableListView.collapseGroup(openPosition);
            expandableListView.expandGroup(groupPosition);
            openPosition = groupPosition;
            parent.setSelectedGroup(openPosition);
            return true;
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CourseEntity courseEntity = (CourseEntity) catalogueAdapter.getChild(groupPosition, childPosition);
        //游客或用户没有权限听课 跳转登录页面
        if (TextUtils.isEmpty(userId) && !courseDetailsEntity.isIsOk() && courseEntity.getFree() != 1) {
            startActivity(LoginActivity.class);
        } else {
            // Runtime permission checks apply only from Android 6.0 (M) on; earlier versions go
            // straight to the network check, which is the same in both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isPermission = EasyPermissions.hasPermissions(getContext(), mPermission);
                if (isPermission) {
                    // Playback goes ahead on Wi-Fi, or off Wi-Fi only when the stored isNetWork
                    // setting is true; otherwise the dialog offers to open settings.
                    boolean connected = NetWorkUtils.isWIFI(getContext());
                    if (connected) {
                        clickPlayVerification(groupPosition, childPosition);
                    }else {
                        boolean isNetWork = (boolean) SPUtils.get(getContext(), "isNetWork", false);
                        if (isNetWork) {
                            clickPlayVerification(groupPosition, childPosition);
                        } else {
                            showNetWorkDialog();
                        }
                    }
                } else {
                    // Nothing is retried after the request; the user must tap the lesson again
                    // once the permission is granted.
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.state_permission), RC_LOCATION_CONTACTS_PERM, mPermission);
                }
            } else {
                boolean connected = NetWorkUtils.isWIFI(getContext());
                if (connected) {
                    clickPlayVerification(groupPosition, childPosition);
                } else {
                    boolean isNetWork = (boolean) SPUtils.get(getContext(), "isNetWork", false);
                    if (isNetWork) {
                        clickPlayVerification(groupPosition, childPosition);
                    } else {
                        showNetWorkDialog();
                    }
                }
            }
        }
        // Always reports the click as unhandled to the list, whichever branch ran.
        return false;
    }

    /**
     * The left button opens SystemActivity; the right button's handler is empty.
     */
    private void showNetWorkDialog() {
        new IDialog() {
            //左侧按钮：去设置
            @Override
            public void leftButton() {
                CourseCatalogueFragment.this.startActivity(SystemActivity.class);
            }

            @Override
            public void rightButton() {
            }
        }.show(getContext(), "提示", "未设置非WIFI状态下播放或下载课程,是否去设置", "设置", "取消");
    }

    /**
     * Stores the positions first, so a later setSectionSelectState call highlights this row.
     * isLook is true only when the adapter's download map holds an entry keyed by this section's
     * id; a null or empty map leaves it false.
     */
    private void clickPlayVerification(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        CourseEntity courseEntity = (CourseEntity) catalogueAdapter.getChild(groupPosition, childPosition);
        String secondId = courseEntity.getId();
        String deviceCode = PhoneUtils.getUniqueId(getContext());

        Map<String, DownloadCourseEntity> downloadMaps = catalogueAdapter.getDownloadMaps();
        boolean isLook = false;
        if (downloadMaps != null && downloadMaps.size() > 0) {
            DownloadCourseEntity downloadEntity = downloadMaps.get(courseEntity.getId());
            if (downloadEntity != null) {
                isLook = true;
            }
        }
        courseDetailsActivity.playVerificationMethod(secondId, deviceCode,isLook);
    }

    //设置目录选中背景
    public void setSectionSelectState() {
        // Uses the positions stored by clickPlayVerification; before any child has passed the
        // checks, both are -1.
        catalogueAdapter.setSelectPosition(groupPosition, childPosition);
        catalogueAdapter.notifyDataSetChanged();
    }

    //获取课程详情数据以后刷新适配器
    public void refreshCatalogueAdapter(CourseEntity courseEntity) {
        // Sets up the adapter the same way initView does, but a null entity is ignored, the
        // content state is shown again when sections exist, and no group is expanded. Replacing
        // courseDetailsEntity here also changes the isOk value that onChildClick reads.
        if (courseEntity != null) {
            courseDetailsEntity = courseEntity;
            boolean isOk = courseEntity.isIsOk();
            List<CourseEntity> sectionList = courseEntity.getSectionList();
            if (sectionList != null && sectionList.size() > 0) {
                stateView.showContent();
                if (catalogueAdapter == null) {
                    catalogueAdapter = new CourseCatalogueAdapter(getContext(), sectionList);
                    catalogueAdapter.setCallback(this);
                    catalogueAdapter.setOk(isOk);
                    expandableListView.setAdapter(catalogueAdapter);
                } else {
                    catalogueAdapter.setOk(isOk);
                    catalogueAdapter.setSectionList(sectionList);
                    catalogueAdapter.notifyDataSetChanged();
                }
            } else {
                stateView.showEmpty();
            }
        }
    }

    /**
     * Called by the adapter through StateClickCallback. When the section's isUseDoPoint text
     * equals "true", the answer-analysis screen opens for its pointId. Any other value, including
     * null, starts the practice exam with an ExamEntity whose id is that same pointId.
     */
    public void onClickState(int groupPosition, int childPosition) {
        CourseEntity courseEntity = (CourseEntity) catalogueAdapter.getChild(groupPosition, childPosition);
        String isUseDoPoint = StringUtil.isStringEmpty(courseEntity.getIsUseDoPoint());
        if ("true".equals(isUseDoPoint)) {
            //返回题目解析界面传入解析界面参数（考试题目类型，考试题Id）
            Bundle bundle = new Bundle();
            bundle.putInt("examType", QuestionType.ROOMPRACTICEPARSER);
            bundle.putString("pointId", courseEntity.getPointId());
            startActivity(LookParserActivity.class, bundle);
        } else {
            //返回考试页面的数据（考试题目类型，考试id【必传】）
            ExamEntity examEntity = new ExamEntity();
            examEntity.setId(courseEntity.getPointId());

            //用于接收跳转页面携带的参数
            Bundle bundle = new Bundle();
            bundle.putInt("examType", QuestionType.ROOMPRACTICE);
            bundle.putSerializable("entity", examEntity);
            startActivity(BeginExamActivity.class, bundle);
        }
    }

    /**
     * The null check covers calls made before the view is bound or after unbind has cleared the
     * field.
     */
    public void setNestedExpandbleView() {
        if (expandableListView != null) {
            expandableListView.setNestedScrollingEnabled(false);
        }
    }
}
