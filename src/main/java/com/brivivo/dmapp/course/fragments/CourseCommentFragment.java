/*
 * Shows the comments of the course held by the hosting CourseDetailsNewActivity as a paged list,
 * and sends praise, add, delete and report requests for single comments. initView reads the course
 * from the activity, shows the comment count and calls getCommentList. Each page response is
 * appended to allCommentList, with the pinned top comments placed first on page 1.
 * setCommentAdapterMethod then builds or refreshes the adapter and the floating section headers.
 * currentPage is shared state: refresh paths reset it to 1, and it advances only after a page
 * loads that is not the last. Popup actions come back through onCallback with an adapter position
 * that delComment also uses on allCommentList. Requests run on the io scheduler and report on the
 * main thread.
 */
package com.brivivo.dmapp.course.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.application.BaseFragment;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.FloatingItemDecoration;
import com.brivivo.dmapp.course.adapters.CommentListAdapter;
import com.brivivo.dmapp.entitys.CommentEntity;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.interfaces.OnCommentCallback;
import com.brivivo.dmapp.popupwindows.CommentMoreWindow;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.github.nukc.stateview.StateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseCommentFragment extends BaseFragment implements
		BaseQuickAdapter.OnItemChildClickListener,
		BaseQuickAdapter.OnItemClickListener, OnCommentCallback,
		BaseQuickAdapter.RequestLoadMoreListener {

	/**
	 * One object shared by every getInstance caller; because it can be reused for a new view,
	 * initView resets the adapter, page and list.
	 */
	private static CourseCommentFragment instance;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.stateView)
	StateView stateView;
	@BindView(R.id.comment_number)
	TextView commentNumber;

	private CommentListAdapter commentListAdapter;

	private CourseDetailsNewActivity courseDetailsActivity;
	private CourseEntity courseDetailsEntity;
	private CourseEntity courseEntity;
	private CommentMoreWindow moreWindow;

	/**
	 * Next page to request, counted from 1; onSuccess moves it on only when the page just loaded
	 * was not the last.
	 */
	private int currentPage = 1;

	private FloatingItemDecoration floatingItemDecoration;
	private String courseId;
	private String userId;
	/**
	 * Rows the adapter shows: top comments from page 1 first, then the regular comments of every
	 * page loaded so far.
	 */
	private List<CommentEntity> allCommentList;
	/**
	 * Lists from the latest response; the size of commentTopList is the index where the "latest"
	 * section starts.
	 */
	private List<CommentEntity> commentTopList;
	private List<CommentEntity> commentList;

	/**
	 * Adapter position mapped to the section title that FloatingItemDecoration draws there.
	 */
	private Map<Integer, String> keys = new HashMap<>();

	/**
	 * The null check sits inside the class lock, so two threads calling at once still get the same
	 * object.
	 */
	public static CourseCommentFragment getInstance() {
		synchronized (CourseCommentFragment.class) {
			if (instance == null) {
				instance = new CourseCommentFragment();
			}
		}
		return instance;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a CourseDetailsNewActivity, or this cast throws ClassCastException.
		courseDetailsActivity = (CourseDetailsNewActivity) context;
	}

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_course_comment, container, false);
	}

	@Override
	public void initView() {
		setOnStateViewClick(stateView);
		// A new view needs its own adapter and starts again from page 1.
		this.commentListAdapter = null;
		this.currentPage = 1;
		this.allCommentList = new ArrayList<>();
		// Empty when no user is stored; the praise handler treats an empty id as logged out.
		this.userId = (String) SPUtils.get(getContext(), "userId", "");

		refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false));

		floatingItemDecoration = new FloatingItemDecoration(getContext(),
				Color.GRAY, 1, 0);
		// Header height of 30dp in pixels; for example, at density 2.0 it is 60, truncated by the
		// int cast.
		floatingItemDecoration.setmTitleHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
						.getDisplayMetrics()));
		recyclerView.addItemDecoration(floatingItemDecoration);

		this.courseDetailsEntity = courseDetailsActivity
				.getCourseDetailsEntity();
		setCommentInfor();

	}

	/**
	 * Loads nothing and leaves the count text unchanged when the activity has no entity or the
	 * entity has no course.
	 */
	private void setCommentInfor() {
		if (courseDetailsEntity != null) {
			this.courseEntity = courseDetailsEntity.getCourse();
			if (this.courseEntity != null) {
				this.courseId = courseEntity.getId();
				int commentNum = courseEntity.getCommentNum();
				commentNumber.setText("共" + commentNum + "评论");
				getCommentList();
			}
		}
	}

	// 更新评论列表
	public void refreshUserComment(CourseEntity courseDetailsEntity,
								   String userid) {
		// Swaps in the new course and user, then reloads from page 1 so the query carries the new
		// queryUserId.
		this.courseDetailsEntity = courseDetailsEntity;
		this.userId = userid;
		this.currentPage = 1;
		setCommentInfor();
	}

	private void getCommentList() {
		Map<String, Object> map = new HashMap<>();
		RetrofitUtils.getSecretKey(map);
		map.put("otherId", this.courseId);
		map.put("queryUserId", this.userId);
		map.put("type", "course");
		// Page number for the server, taken from currentPage at call time.
		map.put("page.currentPage", this.currentPage);
		Subscription subscription = RetrofitUtils
				.getApiService()
				.getCommentList(map)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<CommentEntity>(getContext()) {

					@Override
					public void onStart() {
						super.onStart();
						// Only a first-page load shows the pull spinner; later pages use the
						// adapter's load-more footer.
						if (currentPage == 1) {
							setRefreshMethod(refreshLayout, true);
						}
					}

					@Override
					public void onSuccess(CommentEntity parmas, String msg) {
						// Any exception here, for example from a null page or a null list passed
						// to addAll, ends the handler with no further change.
						try {
							int totalPages = parmas.getPage().getTotalPageSize();

							commentTopList = parmas.getCommentTopList();
							commentList = parmas.getCommentList();

							// Page 1 replaces everything and puts top comments first; later pages
							// append only regular comments, so top comments appear once.
							if (currentPage == 1) {
								allCommentList.clear();
								allCommentList.addAll(commentTopList);
							}
							allCommentList.addAll(commentList);

							if (allCommentList != null
									&& allCommentList.size() > 0) {
								setCommentAdapterMethod();
								// Example: with 3 pages, loading page 1 turns load-more on and
								// sets currentPage to 2; once page 3 loads, the two match and
								// load-more turns off.
								if (currentPage == totalPages) {
									commentListAdapter
											.setEnableLoadMore(false);
								} else {
									currentPage++;
									commentListAdapter.setEnableLoadMore(true);
								}
							} else {
								// The list may have been cleared on page 1, so the adapter is told
								// to redraw before the empty state shows.
								if (commentListAdapter != null) {
									commentListAdapter.notifyDataSetChanged();
								}
								stateView.showEmpty();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailMessage(String msg) {
						stateView.showEmpty();
						showToast(msg);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// A failed first page offers a retry view; a failed later page marks the
						// footer as failed so the adapter can offer to load it again.
						if (currentPage == 1) {
							stateView.showRetry();
						} else {
							commentListAdapter.loadMoreFail();
						}
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						// Turns pull-to-refresh back on after onLoadMoreRequested turned it off.
						refreshLayout.setEnabled(true);
						setRefreshMethod(refreshLayout, false);
					}

				});
		setSubscribe(subscription);
	}

	/**
	 * The first call creates the adapter over allCommentList and wires the click and load-more
	 * listeners; later calls hand it the same list again. The headers are recomputed before the
	 * data is set so the titles match the new positions.
	 */
	private void setCommentAdapterMethod() {
		if (commentListAdapter == null) {

			setFloatingItemDecoration();

			commentListAdapter = new CommentListAdapter(getContext(),
					allCommentList);
			recyclerView.setAdapter(commentListAdapter);
			commentListAdapter.setOnItemClickListener(this);
			commentListAdapter.setOnItemChildClickListener(this);
			commentListAdapter.setOnLoadMoreListener(this, recyclerView);
		} else {

			setFloatingItemDecoration();

			commentListAdapter.setNewData(allCommentList);
		}
	}

	/**
	 * Example: with 3 top comments, "最热评论" is placed at 0 and "最新评论" at 3; with none, only "最新评论"
	 * is placed at 0, and with no rows at all the key map stays empty.
	 */
	public void setFloatingItemDecoration() {
		keys.clear();
		if (commentTopList != null && commentTopList.size() > 0) {
			keys.put(0, "最热评论");
			
			keys.put(commentTopList.size(), "最新评论");
		} else {
			if (commentList != null && commentList.size() > 0) {
				keys.put(0, "最新评论");
			}else if (allCommentList != null && allCommentList.size() > 0) {
				keys.put(0, "最新评论");
			}
		}
		floatingItemDecoration.setKeys(keys);
	}

	@Override
	public void addOnClick() {
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Reloads from page 1 with the load-more footer off; onSuccess turns it back on if more
		// pages exist.
		this.currentPage = 1;
		if (commentListAdapter != null) {
			commentListAdapter.setEnableLoadMore(false);
		}
		getCommentList();
	}

	@Override
	public void onLoadMoreRequested() {
		// Pull-to-refresh is held off while a later page loads, and onCompleted turns it back on.
		refreshLayout.setEnabled(false);
		getCommentList();
	}

	// 点击弹框
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The popup is built once and reused; the target user and position are set again on each
		// click.
		if (moreWindow == null) {
			moreWindow = new CommentMoreWindow(getContext());
			moreWindow.setFocusable(true);
			moreWindow.setBackgroundDrawable(new BitmapDrawable());
			moreWindow.setCallback(this);
		}
		CommentEntity commentEntity = commentListAdapter.getItem(position);

		moreWindow.setOtherUserId(commentEntity.getUserId());
		moreWindow.setPosition(position);
		moreWindow.showUp2(view.findViewById(R.id.window));
	}

	// 点击对应点赞
	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view,
			int position) {
		switch (view.getId()) {
		case R.id.praise_layout:
			// A user who is not logged in is sent to the login screen instead of praising.
			if (TextUtils.isEmpty(userId)) {
				startActivity(LoginActivity.class);
			} else {
				CommentEntity commentEntity = (CommentEntity) adapter
						.getItem(position);
				// A comment already praised gives a toast and sends no request.
				boolean praise = commentEntity.isIsPraise();
				if (praise) {
					showToast("已点赞");
				} else {
					commentPraise(commentEntity, position);
				}
			}
			break;

		default:
			break;
		}
	}

	// 点赞请求
	private void commentPraise(final CommentEntity entity, final int position) {
		Map<String, Object> map = new HashMap<>();
		RetrofitUtils.getSecretKey(map);
		map.put("userId", this.userId);
		map.put("type", "course");
		map.put("otherId", this.courseId);
		map.put("commentId", entity.getId());
		RetrofitUtils
				.getApiService()
				.getPraise(map)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<String>(getContext()) {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String parmas, String msg) {
						showToast(msg);

						// After the server accepts, the count and flag are updated in place and
						// the whole list is redrawn.
						entity.setPraiseNum(entity.getPraiseNum() + 1);
						entity.setPraise(true);

						commentListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailMessage(String msg) {
						showToast(msg);
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						dismissProgressDialog();
					}

				});
	}

	// 添加(回复)评论请求
	public void addComment(final String content, final CommentEntity entity) {
		Map<String, Object> map = new HashMap<>();
		RetrofitUtils.getSecretKey(map);
		map.put("otherId", this.courseId);
		map.put("content", content);
		map.put("userId", this.userId);
		map.put("type", "course");
		// A non-null entity turns the post into a reply to that comment and its author.
		if (entity != null) {
			map.put("parentId", entity.getId());
			map.put("receiveUserId", entity.getUserId());// 既是被回复人ID
		}
		RetrofitUtils
				.getApiService()
				.getAddComment(map)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<CommentEntity>(getContext()) {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(CommentEntity parmas, String msg) {
						showToast(msg);

						if (stateView != null) {
							stateView.showContent();
						}
						courseDetailsActivity.clearCommentEdit(true);

						// The new comment goes right after the top comments, at the head of the
						// "latest" section; for example, with 2 top comments it is inserted at
						// index 2.
						if (commentTopList != null && commentTopList.size() > 0) {
							allCommentList.add(commentTopList.size(), parmas);
						} else {
							allCommentList.add(0, parmas);
						}
						// Creates the adapter if this is the first row, otherwise refreshes it
						// together with the headers.
						setCommentAdapterMethod();

						courseEntity
								.setCommentNum(courseEntity.getCommentNum() + 1);
						commentNumber.setText("共"
								+ courseEntity.getCommentNum() + "评论");

					}

					@Override
					public void onFailMessage(String msg) {
						// A failed reply is passed to the activity's comment editor with false; a
						// failed top-level comment only shows the message.
						if (entity != null) {
							courseDetailsActivity.clearCommentEdit(false);
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (entity != null) {
							courseDetailsActivity.clearCommentEdit(false);
						} else {
							showToast("消息发送失败");
						}
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						dismissProgressDialog();
					}

				});
	}

	// 删除评论请求
	private void delComment(final CommentEntity entity, final int position) {
		Map<String, Object> map = new HashMap<>();
		RetrofitUtils.getSecretKey(map);
		map.put("userId", this.userId);
		map.put("commentId", entity.getId());
		RetrofitUtils
				.getApiService()
				.getDelComment(map)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<Integer>(getContext()) {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(Integer parmas, String msg) {
						showToast(msg);

						// The count goes down only when the server returns 1.
						if (parmas == 1) {
							courseEntity.setCommentNum(courseEntity
									.getCommentNum() - 1);
							commentNumber.setText("共"
									+ courseEntity.getCommentNum() + "评论");
						}

						// A position below the top list's size is a top comment, so it also leaves
						// commentTopList, and the headers are recomputed so that "latest" moves up
						// by one.
						if (commentTopList != null
								&& commentTopList.size() > 0
								&& position < commentTopList.size()) {
							commentTopList.remove(position);

							setFloatingItemDecoration();
						}

						// The row is removed at the same position the adapter reported; when none
						// remain, a full reload from page 1 follows.
						allCommentList.remove(position);
						if (allCommentList.size() > 0) {
							commentListAdapter.notifyDataSetChanged();
						} else {
							onRefresh();
						}

					}

					@Override
					public void onFailMessage(String msg) {
						showToast(msg);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						showToast("失败了");
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						dismissProgressDialog();
					}

				});
	}

	// 评论举报请求
	private void reportMethod(final CommentEntity entity) {
		Map<String, Object> map = new HashMap<>();
		RetrofitUtils.getSecretKey(map);
		map.put("userId", this.userId);
		// A report targets the comment itself: type "comment" with the comment id as otherId,
		// unlike the course-scoped requests.
		map.put("type", "comment");
		map.put("otherId", entity.getId());
		RetrofitUtils
				.getApiService()
				.getReportComment(map)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<String>(getContext()) {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String parmas, String msg) {
						showToast(msg);
					}

					@Override
					public void onFailMessage(String msg) {
						showToast(msg);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						showToast("失败了");
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						dismissProgressDialog();
					}

				});
	}

	@Override
	public void onCallback(String action, int position) {
		// The position is the one the popup stored in onItemClick.
		CommentEntity commentEntity = commentListAdapter.getItem(position);
		if ("reply".equals(action)) {// 回复
			if (commentEntity != null) {
				courseDetailsActivity.replyMethod(commentEntity);
			}
		} else if ("copy".equals(action)) {// 复制
			if (commentEntity != null) {
				// A missing content becomes "", so there is always a string to copy.
				String content = StringUtil.isStringEmpty(commentEntity
						.getContent());
				ClipboardManager clipboard = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(content);
				showToast("复制成功");
			}
		} else if ("report".equals(action)) {// 举报
			if (commentEntity != null) {
				reportMethod(commentEntity);
			}
		} else if ("del".equals(action)) {// 删除
			if (commentEntity != null) {

				delComment(commentEntity, position);
			}
		}
	}

	/**
	 * Stops the list's own nested scrolling and allows pull-to-refresh only while the first
	 * visible row's top is at or below the list's top edge. Example: a first row scrolled 20px up
	 * gives top -20, so refresh is off until it returns to 0. The check runs only when the scroll
	 * state changes.
	 */
	public void setNestedRecyclerView() {
		if (recyclerView != null) {
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView
					.setOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(RecyclerView view,
								int scrollState) {
							super.onScrollStateChanged(view, scrollState);

							int top = 0;
							if (view != null) {
								View firstVisibleItemView = view.getChildAt(0);
								if (firstVisibleItemView != null
										&& view.getChildCount() != 0) {
									top = firstVisibleItemView.getTop();
								}
							}
							refreshLayout.setEnabled(top >= 0);
						}

						@Override
						public void onScrolled(RecyclerView recyclerView,
								int dx, int dy) {
							super.onScrolled(recyclerView, dx, dy);
						}
					});
		}
	}

}
