/*
 * Runs a guessing quiz. Each answer passed to select is sent to the server and counted locally,
 * and once every exam is answered lookResult totals the scores of the correct answers and asks the
 * server for the matching result. mFinishedGuessCounter and mCorrectGuessCounter are rebuilt from
 * the exam list whenever data loads and are advanced by select. checkFinishedGuess reports the
 * finished flag, and the row after the exams is refreshed whenever these values change. The result
 * appears in a TestResultDialog that hides the top bar while open and shows the correct-answer
 * count.
 */
package com.teldanex.miss8.ui.activity.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.DetailTestResult;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.bean.ShareTarget;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.adapter.DetailBaseAdapter;
import com.teldanex.miss8.ui.adapter.DetailGuessAdapter;
import com.teldanex.miss8.ui.uiaction.IDetailGuessSummaryAction;
import com.teldanex.miss8.ui.uiaction.IDetailSingleSelectAction;
import com.teldanex.miss8.ui.view.TestResultDialog;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.ShareUtil;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import org.json.JSONObject;

public class DetailGuessAty extends DetailBaseAty implements IDetailGuessSummaryAction, IDetailSingleSelectAction {
	private int mFinishedGuessCounter = 0; // 完成答题数量.
	private int mCorrectGuessCounter = 0; // 完成答对的题目数量.
	private boolean isFinished; // 竞猜是否全部完成.

	@Override
	protected DetailBaseAdapter newAdapter() {
		return new DetailGuessAdapter(this, mInfo, mExamList, mCommentList);
	}

	@Override
	public void lookResult(View v) {
		int sumScore = 0;
		for (ExamBean obj : mExamList) {
			if (!obj.isChecked()) {
				ToastUtil.showShortToast("需要完成全部猜谜");
				return;
			}

			if (obj.isCorrect()) {
				sumScore += obj.guess_score;
			}
		}

		String url;
		JSONObject jsonObject;

		// The loading dialog is hidden in both the success and the error callback.
		showLoadingDialog();
		url = "http://api.example:7808/api/content/getGuessResult/" + mInfo.id + "/" + sumScore;
		jsonObject = MainApplication.getApplication().getCRP().getCloneCrpJson(null);

		CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				// optInt yields 0 when "result" is missing, so such a reply counts as a failure.
				int resultCode = response.optInt("result");

				hideLoadingDialog();

				if (resultCode != 1) {
					ToastUtil.showShortToast("请求结果失败");
					return;
				}

				JSONObject dataJsonObj = response.optJSONObject("data");
				Gson gson = new Gson();
				DetailTestResult result = gson.fromJson(dataJsonObj.toString(), DetailTestResult.class);
				result.isGetResultFromServer = true;

				// Refreshes the row just after the exams so it can redraw from the new state.
				mAdapter.notifyItemChanged(mAdapter.getHeaderViewCount() + mAdapter.getExamCount());

				// No dialog is created once the activity is finishing, because showing it would
				// need a live window.
				if (!isFinishing()) {
					createDialog(result.resultTitle, result.resultContent, result.image_url).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingDialog();
				DetailGuessAty.this.onErrorResponse(null, error);
			}
		});

		jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
		jsonObjectRequest.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
	}

	@Override
	public void select(int position, int optionIndex, final View view, ViewGroup parent) {
		final ExamBean threadTopicSub = mExamList.get(position);
		String url = "http://api.example:7808/api/content/selectOne/" + mInfo.id + "/" + threadTopicSub.id + "/" + threadTopicSub.userSelectOptionId;
		JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2006");
		CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				DetailGuessAty.this.onErrorResponse(null, error);
			}
		});
		jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
		jsonObjectRequest.setShouldCache(false);
		MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);

		mFinishedGuessCounter++;
		// The count grows by one per call, so isFinished turns true when it reaches the exam
		// count, e.g. on the third select in a three-exam list.
		DetailGuessAty.this.isFinished = (mFinishedGuessCounter == mExamList.size());

		if (mExamList.get(position).isCorrect()) {
			mCorrectGuessCounter++;
		}

		mAdapter.notifyItemChanged(mAdapter.getHeaderViewCount() + mAdapter.getExamCount());
	}

	@Override
	public boolean checkFinishedGuess() {
		return isFinished;
	}

	private Dialog createDialog(final String title, String content, String img_url) {
		// The top bar is hidden as soon as the dialog is built, and the dismiss listener below
		// shows it again.
		hideTopBar(true);

		TestResultDialog dialog;

		dialog = new TestResultDialog(this);
		dialog.setResultTitle(title);
		dialog.setResultContent(content);
		dialog.setResultImageUri(img_url);

		// Each share target is shown or hidden according to the matching flag on mInfo.
		dialog.setShareQQVisibility(mInfo.canShareQQ);
		dialog.setShareQQSpaceVisibility(mInfo.canShareQQSpace);
		dialog.setShareSinaVisibility(mInfo.canShareSina);
		dialog.setShareWXFriendsVisibility(mInfo.canShareWXFriendsCircle);
		dialog.setShareWXVisibility(mInfo.canShareWX);

		// Shows the total number of exams next to the number answered correctly.
		dialog.setResultStatInfo(mExamList.size(), mCorrectGuessCounter, true);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideTopBar(false);
			}
		});
		dialog.setOnShareItemClickListener(new TestResultDialog.OnShareItemClickListener() {
			@Override
			public void onItemClick(ShareTarget target) {
				// Same guest rule as elsewhere: a positive allMoney minus loseMoney sends guests
				// to login; otherwise the title captured here is shared.
				if (LoginStateDao.isGuest() && mNews.allMoney - mNews.loseMoney > 0) {
					startActivityForResult(LoginActivity.obtainIntent(getActivitySelf()), REQUEST_CODE_LOGIN);
				} else {
					ShareUtil.shareTestResult(getActivitySelf(), getUMService(), target, mNews, title);
				}
			}
		});

		return dialog;
	}

	@Override
	protected void onLoadDataSuccess(JSONObject dataJsonObj) {
		super.onLoadDataSuccess(dataJsonObj);

		// Counters are rebuilt from the loaded answers, e.g. 4 exams with 3 checked and 2 of those
		// correct give finished 3, correct 2 and isFinished false.
		mFinishedGuessCounter = 0;
		mCorrectGuessCounter = 0;

		for (ExamBean obj : mExamList) {
			if (obj.isChecked()) {
				mFinishedGuessCounter++;

				if (obj.isCorrect()) {
					mCorrectGuessCounter++;
				}
			}
		}

		isFinished = mFinishedGuessCounter == mExamList.size();
		mAdapter.notifyItemChanged(mAdapter.getHeaderViewCount() + mAdapter.getExamCount());
	}
}
