/*
 * Lays out a video detail page with no questions, since null is passed as the exam list: position
 * 0 is the video row and position 1 the comment prompt, followed either by a single "no comments"
 * row or by one row per comment and then a footer. Positions past the footer get type 9, which is
 * left to the base class.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;

import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.DetailHeadInfoBean;

import java.util.List;

public class DetailVideoAdapter extends DetailBaseAdapter
{
    public DetailVideoAdapter(Context context, DetailHeadInfoBean info, List<DetailCommentBean> commentList)
    {
        super(context, info, null, commentList);
    }

    @Override
    public int getHeaderViewCount()
    {
        // 视频这一项占头部
        return 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        int commentCount = getCommentCount();
        if (position == 0)
        {
            return 0;         // 视频
        } else if (position == getHeaderViewCount())
        {
            return 4;       //评论提示
        } else if (commentCount == 0)
        {
            return 6;       //暂无评论
        } else if (commentCount > 0 && position - getHeaderViewCount() - getCountBetweenExamAndComment() < commentCount)
        {
            return 5;   // 评论
        } else if(commentCount > 0 && position == getHeaderViewCount() + commentCount + getCountBetweenExamAndComment())
        {
            return 7;   // 尾部
        } else
        {
            return 9;
        }
    }
}
