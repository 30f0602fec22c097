/*
 * Runs a quiz screen for the content item passed in the intent. It fetches the questions and shows
 * them in a ViewPager behind a start page, sends each picked answer to the server, then asks for a
 * result scored from the right answers and shows it in a share dialog. The pager's adapter and
 * this activity share mExamList and mInfo, so the list must be filled here before the adapter can
 * show questions. Callbacks from the adapter drive the flow: onStartAnswer, then onSelectOption
 * for each page, then onToLookResult.
 */
package com.teldanex.miss8.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.DetailTestResult;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.bean.ShareTarget;
import com.teldanex.miss8.ui.adapter.AnswerQuestionAdapter;
import com.teldanex.miss8.ui.uiaction.IAnswerQuestionAction;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.TestResultDialog;
import com.teldanex.miss8.util.FBclickAgentHelper;
import com.teldanex.miss8.util.ShareUtil;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;
import com.teldanex.miss8.volley.CookieStringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer questions (contentType 10): a home page, then one page per question. Each answer is sent
 * as it is picked; the result is asked for with the score of the right answers, as for a guess.
 */
public class AnswerQuestionAty extends BaseActivity implements IAnswerQuestionAction {
	private ViewPager mViewPager;
	private AnswerQuestionAdapter mAdapter;
	/**
	 * Shared with the adapter; filled once by requestQuestions and read by index as page - 1.
	 */
	private List<ExamBean> mExamList = new ArrayList<ExamBean>();
	private DetailHeadInfoBean mInfo = new DetailHeadInfoBean();
	private News mNews;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_question_aty);
		// The News under "info" is copied into mInfo, whose id builds every request path and whose
		// flags decide the share buttons.
		mNews = getIntent().getParcelableExtra("info");
		DetailHeadInfoBean.convertNews2Info(mInfo, mNews);
		mViewPager = (ViewPager) findViewById(R.id.vp);
		mAdapter = new AnswerQuestionAdapter(this, mInfo, mExamList);
		mViewPager.setAdapter(mAdapter);
		requestQuestions();
	}

	private void requestQuestions() {
		LoadingProgressDialog.showProgressDialog(this, true);
		CookieStringRequest request = new CookieStringRequest(
				"http://backend.example:7808/api/content/info/" + mInfo.id, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LoadingProgressDialog.cancelDialog();
				try {
					JSONObject responseJsonObj = new JSONObject(response);
					// Only a result of 0 counts as failure here; any other value goes on to read
					// the questions.
					if (responseJsonObj.optInt("result") == 0) {
						ToastUtil.showShortToast("数据获取失败");
						return;
					}
					JSONObject dataJsonObj = responseJsonObj.optJSONObject("data");
					// A missing data object or question array leaves the list empty without a
					// message.
					JSONArray exams = dataJsonObj == null ? null
							: dataJsonObj.optJSONArray("listOfThreadTopicSubWithOption");
					if (exams != null) {
						List<ExamBean> list = new Gson().fromJson(exams.toString(),
								new TypeToken<List<ExamBean>>() {
								}.getType());
						mExamList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					ToastUtil.showShortToast("数据格式解析失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors go to the activity's own onErrorResponse with no request
				// attached.
				AnswerQuestionAty.this.onErrorResponse(null, error);
			}
		});
		request.setCookie(SharedPreferencesUtils.getCookie(this));
		request.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue().add(request);
	}

	@Override
	public void onStartAnswer() {
		FBclickAgentHelper.fbAnswerQuestionClickStart(mInfo.id);
		mViewPager.setCurrentItem(1);
	}

	@Override
	public void onSelectOption(int optionIndex) {
		// Kept final for the delayed move below, which goes one page past the page answered here.
		final int page = mViewPager.getCurrentItem();
		// Page p shows question p - 1; the adapter has stored the pick on it.
		ExamBean exam = mExamList.get(page - 1);
		// The path carries the content id, question id and chosen option id; the body is the
		// shared request JSON with function id "2006".
		String url = "http://api.example:7808/api/content/selectOne/" + mInfo.id + "/" + exam.id + "/"
				+ exam.userSelectOptionId;
		CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url,
				MainApplication.getApplication().getCRPJson("2006"), new Response.Listener<JSONObject>() {
			// The server's reply is not read; only failures are reported.
			@Override
			public void onResponse(JSONObject response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AnswerQuestionAty.this.onErrorResponse(null, error);
			}
		});
		request.setCookie(SharedPreferencesUtils.getCookie(this));
		request.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue().add(request);

		// With 4 pages, answering on page 2 moves to page 3 after 500 ms; on page 3, the last,
		// nothing moves and the result button is enabled instead.
		if (page < mAdapter.getCount() - 1) {
			// Leave the marked answer in sight a moment before the next question.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mViewPager.setCurrentItem(page + 1);
				}
			}, 500);
		} else {
			// Only the last page holds the look-result button.
			mViewPager.findViewById(R.id.tv_look_result).setEnabled(true);
		}
	}

	@Override
	public void onToLookResult() {
		// Every question must be answered, and the score adds the guess_score of each right
		// answer. For example, scores 10, 20 and 30 with the first and third right give sumScore
		// 40 and correctCount 2, and the path ends in /40.
		int sumScore = 0;
		int correctCount = 0;
		for (ExamBean obj : mExamList) {
			if (!obj.isChecked()) {
				ToastUtil.showShortToast("需要完成全部答题");
				return;
			}
			if (obj.isCorrect()) {
				sumScore += obj.guess_score;
				correctCount++;
			}
		}
		// Copied to a final local so the response listener can use it.
		final int correctSize = correctCount;
		LoadingProgressDialog.showProgressDialog(this, true);
		String url = "http://api.example:7808/api/content/getGuessResult/" + mInfo.id + "/" + sumScore;
		CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url,
				MainApplication.getApplication().getCRPJson(null), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LoadingProgressDialog.cancelDialog();
				// Here only a result of 1 counts as success.
				if (response.optInt("result") != 1) {
					ToastUtil.showShortToast("请求结果失败");
					return;
				}
				DetailTestResult result = new Gson().fromJson(response.optJSONObject("data").toString(),
						DetailTestResult.class);
				// Skip the dialog if the activity is already closing, since the reply can arrive
				// after the user has left.
				if (!isFinishing()) {
					showResultDialog(result, correctSize);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AnswerQuestionAty.this.onErrorResponse(null, error);
			}
		});
		request.setCookie(SharedPreferencesUtils.getCookie(this));
		request.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue().add(request);
	}

	private void showResultDialog(final DetailTestResult result, int correctSize) {
		TestResultDialog dialog = new TestResultDialog(this);
		dialog.setResultTitle(result.resultTitle);
		dialog.setResultContent(result.resultContent);
		dialog.setResultImageUri(result.image_url);
		dialog.setShareQQVisibility(mInfo.canShareQQ);
		dialog.setShareQQSpaceVisibility(mInfo.canShareQQSpace);
		dialog.setShareSinaVisibility(mInfo.canShareSina);
		dialog.setShareWXFriendsVisibility(mInfo.canShareWXFriendsCircle);
		dialog.setShareWXVisibility(mInfo.canShareWX);
		// Passes the total question count and the right-answer count; with 3 questions and 2
		// right, that is (3, 2, true).
		dialog.setResultStatInfo(mExamList.size(), correctSize, true);
		dialog.setOnShareItemClickListener(new TestResultDialog.OnShareItemClickListener() {
			@Override
			public void onItemClick(ShareTarget target) {
				// Each share carries the News item and this result's title.
				ShareUtil.shareTestResult(AnswerQuestionAty.this, getUMService(), target, mNews,
						result.resultTitle);
			}
		});
		dialog.show();
	}
}
