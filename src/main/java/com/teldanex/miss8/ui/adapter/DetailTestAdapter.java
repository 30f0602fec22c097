/*
 * Drives the RecyclerView for a test-style detail page: two header rows, then one row per exam
 * question, then a "look result" row except for content type 8, then the comment section inherited
 * from DetailBaseAdapter. getItemViewType and getChildExamType choose the codes 2 (image options),
 * 3 (text options), 10 (input question) and 13 (result row), and onCreateViewHolder and
 * onBindViewHolder map those codes to the holders below. Option taps write the chosen optionId
 * straight into the shared mExamList beans, and the result row's click handler counts unanswered
 * questions in that same list before calling back to the host. The context given to the
 * constructor must implement both IDetailTestInputAction and IDetailTestLookResultAction, because
 * it is cast to each.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.DetailTestResult;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.ui.uiaction.IDetailTestInputAction;
import com.teldanex.miss8.ui.uiaction.IDetailTestLookResultAction;
import com.teldanex.miss8.ui.view.ImgExamView;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.TxtExamView;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.ToastUtil;

import java.util.List;

public class DetailTestAdapter extends DetailBaseAdapter
{
    /**
     * Handed to TestResultViewHolder.bindData every time the result row is bound.
     */
    private DetailTestResult            mResult;

    /**
     * One listener instance of each kind is shared by all rows; the row a click belongs to is
     * found at click time from the view's tag or parent.
     */
    private TxtItemViewOnClickListener  mTxtItemListener;
    private ImgItemViewOnClickListener  mImgItemListener;
    private TestInputTypeListener       mTestInputTypeListener;
    private OnTestEditTextClickListener mOnTestEditTextClickListener;
    private IDetailTestInputAction      mIDetailTestInputAction;
    private LookResultClickListener     mLookResultClickListener;

    /**
     * Pixel paddings for the result row, computed once in the constructor and reapplied on every
     * bind.
     */
    private int                         lookResultPaddingLeft;
    private int                         lookResultPaddingRight;
    private int                         lookResultPaddingTop;
    private int                         lookResultPaddingBottom;

    /**
     * Becomes true once the input question's animated background has a final image, or at once
     * when the bundled default is used; nothing in this adapter sets it back to false.
     */
    public boolean isGifLoaded             = false;

    public DetailTestAdapter(Context context, DetailHeadInfoBean info, DetailTestResult result, List<ExamBean> examList, List<DetailCommentBean> commentList)
    {
        super(context, info, examList, commentList);
        mResult = result;
        mTxtItemListener = new TxtItemViewOnClickListener();
        mImgItemListener = new ImgItemViewOnClickListener();
        // The casts here make a context that lacks either interface fail with ClassCastException
        // at construction, not at the first click.
        mIDetailTestInputAction = (IDetailTestInputAction) context;
        mLookResultClickListener = new LookResultClickListener((IDetailTestLookResultAction) context);
        mTestInputTypeListener = new TestInputTypeListener(mIDetailTestInputAction);
        mOnTestEditTextClickListener = new OnTestEditTextClickListener(mIDetailTestInputAction);
        initLookResultPadding(context);
    }

    private void initLookResultPadding(Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        lookResultPaddingLeft = (int) resources.getDimension(R.dimen.detail_recycler_item_padding_left);
        lookResultPaddingRight = (int) resources.getDimension(R.dimen.detail_recycler_item_padding_right);
        // Top padding is a fixed 20dp converted for the screen density, e.g. 40px at density 2.0;
        // left and right come from dimension resources and are truncated to int.
        lookResultPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        lookResultPaddingBottom = 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // content type 8 (input test) has no "look result" item
        if (position == getHeaderViewCount() + getExamCount()
                && mDetailHeadInfo.contentType != 8)
        {
            return 13;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected int getChildExamType(int position)
    {
        int realType;
        // Content types 5, 6 and 7 choose a layout per question: image layout (2) when the first
        // option has a non-blank image_url, otherwise text layout (3). Only options[0] is
        // inspected, so later options do not change the choice.
        if (mDetailHeadInfo.contentType == 5
                || mDetailHeadInfo.contentType == 6
                || mDetailHeadInfo.contentType == 7)
        {
            // Adapter positions are shifted by the two header rows, so position 2 reads question
            // 0.
            ExamBean obj = mExamList.get(position - getHeaderViewCount());
            if (obj.options != null && obj.options.length > 0
                    && obj.options[0].image_url != null
                    && !obj.options[0].image_url.trim().equals(""))
            {
                realType = 2;
            } else
            {
                realType = 3;
            }
        } else if (mDetailHeadInfo.contentType == 8)
        {
            // Content type 8 always uses the input-question layout, whatever the question's
            // options are.
            realType = 10;
        } else
        {
            realType = super.getChildExamType(position);
        }
        return realType;
    }

    @Override
    public boolean canShowCommentPrompt(int position)
    {
        // The comment prompt sits right after the result row when there is one: with 2 headers and
        // 5 questions it is at position 8, or at 7 for content type 8.
        int countBetweenExamAndComment = mDetailHeadInfo.contentType == 8 ? 0 : 1;
        return getHeaderViewCount() + getExamCount() + countBetweenExamAndComment == position;
    }

    @Override
    public boolean canShowFooter(int position)
    {
        boolean showFooter = false;
        // A footer is possible only when getNoCommentCount() is zero; it then takes the position
        // just after the last comment.
        int NocommentCount = getNoCommentCount();
        if (NocommentCount == 0)
        {
            showFooter = (position == getCommentCount() + getExamCount() + getHeaderViewCount()
                    + getCountBetweenExamAndComment());
        }
        return showFooter;
    }

    @Override
    public int getHeaderViewCount()
    {
        // Every index into mExamList in this class subtracts this count.
        return 2;
    }

    @Override
    public int getCountBetweenExamAndComment()
    {
        int countBetweenExamAndComment = super.getCountBetweenExamAndComment();
        // Adds the result row as one extra row between questions and comments, except for content
        // type 8, keeping it in step with getItemViewType and canShowCommentPrompt.
        int extra = mDetailHeadInfo.contentType == 8 ? 0 : 1;
        return countBetweenExamAndComment + extra;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // These codes are the ones returned by getChildExamType and getItemViewType; any other
        // code goes to the base adapter.
        if (viewType == 2)
        {
            return new ImgTestViewHolder(mLayoutInflater.inflate(R.layout.detail_img_exam_item_view, parent, false));
        }
        if (viewType == 3)
        {
            return new TxtTestViewHolder(mLayoutInflater.inflate(R.layout.detail_txt_exam_item_view, parent, false));
        }
        if (viewType == 13)
        {
            return new TestResultViewHolder(mLayoutInflater.inflate(R.layout.detail_look_result_view, parent, false));
        }
        if (viewType == 10)
        {
            return new DetailTestInputViewHolder(mLayoutInflater.inflate(R.layout.detail_test_input_type_view,
                    parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The base class binds its own row kinds first; the instanceof chain then handles only the
        // holders created in this class.
        super.onBindViewHolder(holder, position);
        int headerCount = getHeaderViewCount();
        if (holder instanceof ImgTestViewHolder)
        {
            ImgTestViewHolder castHolder = (ImgTestViewHolder) holder;
            // bindData restores the saved choice from the bean, so a recycled view does not keep
            // another question's highlight.
            castHolder.bindData(mExamList.get(position - headerCount), position - headerCount);
            castHolder.content.setOnItemClickListener(mImgItemListener);
            castHolder.content.setTag(position - headerCount); // 在这边设tag的目的是为了在点击监听内获取你当前点击的是哪个子项
        } else if (holder instanceof TxtTestViewHolder)
        {
            TxtTestViewHolder castHolder = (TxtTestViewHolder) holder;
            castHolder.bindData(mExamList.get(position - headerCount), position - headerCount);
            castHolder.content.setOnItemClickListener(mTxtItemListener);
            castHolder.content.setTag(position - headerCount); // 在这边设tag的目的是为了在点击监听内获取你当前点击的是哪个子项
        } else if (holder instanceof TestResultViewHolder)
        {
            TestResultViewHolder castHolder = (TestResultViewHolder) holder;

            // While isFirstLoaded() is true the result row is INVISIBLE, so it keeps its space but
            // shows nothing.
            if (isFirstLoaded())
            {
                castHolder.layout_item_view.setVisibility(View.INVISIBLE);
            } else
            {
                castHolder.layout_item_view.setVisibility(View.VISIBLE);
            }
            castHolder.layout_item_view.setPadding(lookResultPaddingLeft, lookResultPaddingTop, lookResultPaddingRight,
                    lookResultPaddingBottom);

            // The listener checks the answers when clicked, not when bound, so answers given after
            // binding still count.
            castHolder.tv_look_result.setOnClickListener(mLookResultClickListener);
            castHolder.bindData(mResult);
        } else if (holder instanceof DetailTestInputViewHolder)
        {
            ExamBean obj = mExamList.get(position - headerCount);
            DetailTestInputViewHolder castHolder = (DetailTestInputViewHolder) holder;
            // Null button text, title or hint fall back to fixed strings; non-null values are
            // trimmed.
            castHolder.btn_send.setText(obj.buttonText == null ? "开始" : obj.buttonText.trim());
            castHolder.tv_question.setText(obj.title == null ? "问题异常" : obj.title.trim());
            castHolder.et_input.setHint(obj.inputFieldText == null ? "" : obj.inputFieldText.trim());
            // The focus listener, not a click listener, reports taps on the input field.
            castHolder.et_input.setOnFocusChangeListener(mOnTestEditTextClickListener);

            String img_gif_url = null;
            float ratio = 0f;
            ControllerListener<ImageInfo> controllerListener = null;
            // Any gif URL other than DEFAULT_GIF_PICTURE_URL, including null since equals(null) is
            // false, is loaded with its own ratio, e.g. 600 by 400 gives 1.5, plus a listener that
            // marks isGifLoaded.
            if (!DetailTestInputViewHolder.DEFAULT_GIF_PICTURE_URL.equals(obj.img_gif_url))
            {
                ratio = (float)obj.img_gif_width/ (float)obj.img_gif_height;
                img_gif_url = obj.img_gif_url;
                controllerListener = new BaseControllerListener<ImageInfo>()
                {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim)
                    {
                        // Only a final image with non-null info counts as loaded; intermediate
                        // images and failures leave the flag unchanged.
                        if (imageInfo != null)
                        {
                            isGifLoaded = true;
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo)
                    {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable)
                    {

                    }
                };
            }else {
                // The default gif is swapped for a bundled drawable, so the flag is set
                // immediately and no listener is attached.
                isGifLoaded = true;
                ratio = DetailTestInputViewHolder.DEFAULT_RATIO;
                // 默认gif直接使用本地的bg图片
                img_gif_url = "res://package/"+ R.drawable.detail_test_input_bg_512x512_2;
            }

            // The ratio is applied to the view before the image load starts.
            castHolder.img_input_gif_bg.setAspectRatio(ratio);
            TeldanexImageLoader.displayImage(img_gif_url, castHolder.img_input_gif_bg, controllerListener);

            String img_static_url = null;

            // When the static image is the default one, ratio is set to DEFAULT_RATIO (1.29).
            if (!DetailTestInputViewHolder.DEFAULT_STATIC_PICTURE_URL.equals(obj.image_url))
            {
                // A non-default static image uses its own imgWidth/imgHeight ratio, e.g. 800 by
                // 600 gives about 1.33; a null image_url also takes this branch.
                ratio = (float) obj.imgWidth / (float) obj.imgHeight;
                img_static_url = obj.image_url;
            }else {
                ratio = DetailTestInputViewHolder.DEFAULT_RATIO;
                img_static_url = "res://pacakge/"+ R.drawable.detail_test_input_bg_512x512;
            }

            castHolder.img_input_static_bg.setAspectRatio(ratio);
            // The static image is loaded without a listener, so it never affects isGifLoaded.
            TeldanexImageLoader.displayImage(img_static_url, castHolder.img_input_static_bg);

            castHolder.btn_send.setOnClickListener(mTestInputTypeListener);
        }
    }

    /**
     * Counts unanswered questions by starting at the list size and subtracting one per bean with a
     * non-blank userSelectOptionId; 5 questions with 3 answered gives 2. A null list returns -1.
     */
    private int getRestOptionsSelectedCounter()
    {
        int restCounter = -1;
        if (mExamList != null)
        {
            restCounter = mExamList.size();
            int size = restCounter;

            for (int i = 0; i < size; i++)
            {
                ExamBean bean = mExamList.get(i);
                String userSelectOptionId = bean.userSelectOptionId;
                if (userSelectOptionId != null && !userSelectOptionId.trim().equals(""))
                {
                    restCounter--;
                }
            }
        }
        return restCounter;
    }

    /**
     * The tapped question is found from the Integer tag that onBindViewHolder put on the
     * ImgExamView, so the tag must be set before any click arrives.
     */
    private class ImgItemViewOnClickListener implements ImgExamView.OnItemClickListener
    {

        @Override
        public boolean onItemClick(int position, View focusView, ViewGroup parent)
        {
            int index = (Integer) parent.getTag();

            ExamBean obj = mExamList.get(index);
            ImgExamView content = (ImgExamView) parent;

            String optionId = obj.options[position].optionId;
            // Tapping the already chosen option stores an empty string, which
            // getRestOptionsSelectedCounter counts as unanswered; any other tap replaces the
            // previous choice.
            if (!TextUtils.isEmpty(obj.userSelectOptionId) && obj.userSelectOptionId.equals(optionId))
            {
                // 兼容单选与多选模式，实现反选
                content.resetOptionViews();
                obj.userSelectOptionId = "";
            } else
            {
                obj.userSelectOptionId = optionId;
                // The highlight comes from the bean's positionSelectedOption() after the update,
                // so the view follows the stored answer rather than the tapped index.
                content.setOptionSelected(obj.positionSelectedOption());
            }
            return false;
        }

    }

    /**
     * Same toggle logic as the image listener, applied to text-option questions shown by
     * TxtExamView.
     */
    private class TxtItemViewOnClickListener implements TxtExamView.OnItemClickListener
    {
        @Override
        public boolean onItemClick(int position, View focusView, ViewGroup parent)
        {
            int index = (Integer) parent.getTag();

            ExamBean obj = mExamList.get(index);
            TxtExamView content = (TxtExamView) parent;

            String optionId = obj.options[position].optionId;
            if (!TextUtils.isEmpty(obj.userSelectOptionId) && obj.userSelectOptionId.equals(optionId))
            {
                // 兼容单选与多选模式，实现反选
                content.resetOptionViews();
                obj.userSelectOptionId = "";
            } else
            {
                obj.userSelectOptionId = optionId;
                content.setOptionSelected(obj.positionSelectedOption());
            }
            return false;
        }
    }

    private static class ImgTestViewHolder extends RecyclerView.ViewHolder
    {
        ImgExamView content;

        public ImgTestViewHolder(View itemView)
        {
            super(itemView);
            // The inflated layout's root must itself be an ImgExamView, or this cast fails.
            content = (ImgExamView) itemView;
        }

        void bindData(ExamBean obj, int posistion)
        {
            content.setContent(obj);
            // A checked bean re-highlights its saved option; otherwise every option view is reset.
            if (obj.isChecked())
            {
                content.setOptionSelected(obj.positionSelectedOption());
            } else
            {
                content.resetOptionViews();
            }

        }
    }

    private static class TxtTestViewHolder extends RecyclerView.ViewHolder
    {
        TxtExamView content;

        public TxtTestViewHolder(View itemView)
        {
            super(itemView);
            // The inflated layout's root must itself be a TxtExamView, or this cast fails.
            content = (TxtExamView) itemView;
        }

        void bindData(ExamBean obj, int posistion)
        {
            content.setContent(obj);
            // As with image questions, a checked bean re-highlights its saved option and an
            // unchecked one resets every option view.
            if (obj.isChecked())
            {
                content.setOptionSelected(obj.positionSelectedOption());
            } else
            {
                content.resetOptionViews();
            }
        }
    }

    private static class TestResultViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * layout_item_view takes the visibility and padding set at bind time; tv_look_result takes
         * the click listener.
         */
        View     layout_item_view;
        TextView tv_look_result;

        public TestResultViewHolder(View itemView)
        {
            super(itemView);
            layout_item_view = itemView.findViewById(R.id.layout_item_view);
            tv_look_result = (TextView) itemView.findViewById(R.id.tv_look_result);
        }

        void bindData(DetailTestResult result)
        {
        }
    }

    /**
     * Public and static so the default URL constants can be compared against bean URLs in
     * onBindViewHolder.
     */
    public static class DetailTestInputViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Bean URLs equal to these constants are replaced by bundled drawables at bind time.
         */
        public static final String DEFAULT_GIF_PICTURE_URL = "http://pic1.images.example/large/G004_M00_00_2D_wKgghlbiPvKqBcG2AA3BXIsiG6I942.gif";
        public static final String DEFAULT_STATIC_PICTURE_URL = "http://pic1.images.example/large/G004_M00_11_96_wKgghVbiPtS8CjXeAAELaHleOgM526.jpg";
        /**
         * Width-to-height ratio used for either image whenever its default picture is replaced by
         * the bundled drawable.
         */
        public static final float  DEFAULT_RATIO = 1.29f;

        public TeldanexImageView img_input_gif_bg;
        public TeldanexImageView img_input_static_bg;
        private TextView tv_question;
        public EditText et_input;
        public Button btn_send;

        public DetailTestInputViewHolder(View itemView)
        {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question_title);
            img_input_static_bg = (TeldanexImageView) itemView.findViewById(R.id.img_input_static_bg);
            img_input_gif_bg = (TeldanexImageView) itemView.findViewById(R.id.img_input_gif_bg);
            et_input = (EditText) itemView.findViewById(R.id.et_detail_test_input);
            btn_send = (Button) itemView.findViewById(R.id.btn_btn_detail_test_send);
        }
    }

    private class OnTestEditTextClickListener implements View.OnFocusChangeListener
    {
        private IDetailTestInputAction mListener;

        public OnTestEditTextClickListener(IDetailTestInputAction l)
        {
            this.mListener = l;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Only gaining focus is reported to the host; losing focus is ignored.
            if (hasFocus)
            {
                mListener.onClickInputEditText(v);
            }
        }
    }

    private class TestInputTypeListener implements View.OnClickListener
    {
        private IDetailTestInputAction mListener;

        public TestInputTypeListener(IDetailTestInputAction l)
        {
            this.mListener = l;
        }

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            switch (id)
            {
                // Only the send button's id is handled; clicks from other views do nothing.
                case R.id.btn_btn_detail_test_send:
                {
                    // The EditText is looked up through the button's direct parent, so the button
                    // and the input field must share that parent; the typed text is sent
                    // untrimmed.
                    ViewGroup bg = (ViewGroup) v.getParent();
                    EditText et = (EditText) bg.findViewById(R.id.et_detail_test_input);
                    mListener.sendInputResult(v, et.getText().toString());
                    break;
                }
            }
        }
    }

    private class LookResultClickListener implements View.OnClickListener
    {
        private IDetailTestLookResultAction mAction;

        public LookResultClickListener(IDetailTestLookResultAction action)
        {
            mAction = action;
        }

        @Override
        public void onClick(View v)
        {
            int restCounter = getRestOptionsSelectedCounter();
            // Only an exact count of zero opens the result; a positive count, or -1 for a missing
            // list, shows a toast asking for every question to be answered first.
            if (restCounter == 0)
            {
                if (mAction != null)
                {
                    mAction.clickLookTestResult();
                }
            } else
            {
                ToastUtil.showShortToast("题目全部答完，才能看结果哦~");
            }
        }
    }
}
