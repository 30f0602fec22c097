/*
 * Binds a shop list with two kinds of row to a RecyclerView. Ordinary items show a price, title,
 * image and buy button, while flash-sale items (BuyQuickItem) show a countdown and the remaining
 * stock. A server clock offset stored by setSeverTime feeds every countdown and every sale-window
 * check; until it is set, difftime is 0 and the local clock is used. Both kinds of row route
 * clicks to the static toBuy, which sends guests to login, turns away flash sales outside their
 * window or stock, and then opens checkout or payment-password setup. The public setCommodityTime
 * overloads let callers redraw a countdown in place.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.BuyItem;
import com.teldanex.miss8.bean.BuyQuickItem;
import com.teldanex.miss8.ui.activity.BaseActivity;
import com.teldanex.miss8.ui.activity.BuyActivity;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.MoneyDetailBindActivity;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.Util;

import java.util.HashMap;

public class BuyItemAdapter extends BaseRecyclerViewAdapter {
    /**
     * View types returned by getChildItemViewType and matched in onChildCreateViewHolder; only
     * BuyQuickItem entries get TYPE_BUY_QUICK_VIEW.
     */
    public static final int TYPE_BUY_VIEW = 1;
    public static final int TYPE_BUY_QUICK_VIEW = 2;

    /**
     * Added to the local clock to estimate server time, and stays 0 until setSeverTime is called.
     */
    private long difftime;// 服务器直接的时间差

    /**
     * Stores server time minus local time, e.g. a server time of 1,005,000 ms against a local
     * 1,000,000 ms gives 5,000, so System.currentTimeMillis() + difftime later tracks the server
     * clock.
     */
    public void setSeverTime(long severTime) {
        difftime = severTime - System.currentTimeMillis();
    }

    public BuyItemAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants.
        BaseClickViewHolder mViewHolder = null;
        if (viewType == TYPE_BUY_VIEW) {
            // Inflated with a null root, so layout_width and layout_height on the item's root
            // element are not applied from a parent.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy, null);
            mViewHolder = new BuyViewHolder(convertView);
        } else if (viewType == TYPE_BUY_QUICK_VIEW) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_quick, null);
            mViewHolder = new QuickBuyViewHolder(convertView);
        }
        return mViewHolder;
    }

    @Override
    public void onChildBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Index into the data without header rows; only the divider test below uses it.
        int dataPosition = position - getHeaderItemCount();
        // Only layouts that contain a line view get the divider. It is shown on an ordinary item
        // that directly follows a flash-sale item, which marks the end of the quick block; e.g.
        // with data [quick, quick, normal] only index 2 shows it.
        if (holder.itemView.findViewById(R.id.line) != null) {
            if (dataPosition > 0 && mDatas.get(dataPosition - 1) instanceof BuyQuickItem && !(mDatas.get(dataPosition) instanceof BuyQuickItem)) {
                holder.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
            }
        }
        if (holder instanceof BuyViewHolder) {
            BuyViewHolder mHolder = (BuyViewHolder) holder;
            final BuyItem detail = (BuyItem) mDatas.get(position);
            mHolder.price.setText(Util.formatMoney(detail.price) + "元");
            mHolder.title.setText(detail.title);
            TeldanexImageLoader.displayImage(detail.image_url, mHolder.image);
            // The listener captures this row's item, so rebinding a recycled holder replaces it
            // with the new item.
            mHolder.btn_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBuy(mContext, detail, difftime);
                    // Logs a click analytics event that carries the item id.
                    HashMap<String, String> ext = new HashMap<String, String>(1);
                    ext.put("id", detail.id);
                    FBclickAgent.onEventValue(40009, ext);
                }
            });

        } else if (holder instanceof QuickBuyViewHolder) {
            QuickBuyViewHolder mHolder = (QuickBuyViewHolder) holder;
            final BuyQuickItem detail = (BuyQuickItem) mDatas.get(position);
            // Draws the countdown once at bind time; it only moves on when setCommodityTime is
            // called again.
            setCommodityTime(mHolder.tv_hh, mHolder.space1, mHolder.tv_mm, mHolder.space2, mHolder.tv_ss, mHolder.tv_quick_info, mHolder.tv_quick_count, detail, difftime);
            TeldanexImageLoader.displayImage(detail.image_url, mHolder.image);
            // Flash-sale rows react to taps on the image rather than a button.
            mHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBuy(mContext, detail, difftime);
                    HashMap<String, String> ext = new HashMap<String, String>(1);
                    ext.put("id", detail.id);
                    FBclickAgent.onEventValue(40017, ext);
                }
            });
        }
    }


    /**
     * Redraws the countdown of a row already on screen by finding its views by id. It does nothing
     * when the item at position is not a flash-sale item, and position indexes mDatas directly.
     */
    public void setCommodityTime(View holder, int position) {
        if (mDatas.get(position) instanceof BuyQuickItem) {
            setCommodityTime((TextView) holder.findViewById(R.id.tv_hh), holder.findViewById(R.id.space1), (TextView) holder.findViewById(R.id.tv_mm), holder.findViewById(R.id.space2),
                    (TextView) holder.findViewById(R.id.tv_ss), (TextView) holder.findViewById(R.id.tv_quick_info), (TextView) holder.findViewById(R.id.tv_quick_count), (BuyQuickItem) mDatas.get(position), difftime);
        }
    }

    /**
     * While stock remains and the end time is still ahead, counts down to the start if the sale
     * has not begun, or to the end if it has; otherwise it hides the digits and shows the ended
     * text. E.g. if the sale began 10 s ago and end − now = 90,500 ms, it shows 00:01:30 with the
     * ends-in label.
     */
    public static void setCommodityTime(TextView tv_hh, View space1, TextView tv_mm, View space2, TextView tv_ss, TextView tv_quick_info, TextView tv_quick_count, BuyQuickItem detail, long difftime) {
        // Estimated server time; every item time is compared against it.
        long now = System.currentTimeMillis() + difftime;
        if (tv_quick_info != null && now != 0) {
            // The remaining stock is written in red before the branch, so it updates in every
            // state, the ended state included.
            tv_quick_count.setText(Html.fromHtml("剩余<font color=\"#ff0000\">" + detail.quickBuyLevelCount + "</font>个"));
            if (detail.quickBuyLevelCount > 0 && detail.quickBuyEndTime > now) {
                if (detail.quickBuyBeginTime <= now) {
                    if (now - detail.quickBuyBeginTime <= 1000) {

                    }
                    // Integer division drops the partial second, so 90,999 ms shows as 90 s.
                    long shengyu = (detail.quickBuyEndTime - now) / 1000;
                    tv_quick_info.setText("后结束");
                    setHHmmss(tv_hh, space1, tv_mm, space2, tv_ss, shengyu);
                } else {
                    long shengyu = (detail.quickBuyBeginTime - now) / 1000;
                    tv_quick_info.setText("后开始");
                    setHHmmss(tv_hh, space1, tv_mm, space2, tv_ss, shengyu);
                }
            } else {
                // Reached when stock is 0 or less or the end time has passed, even if the start
                // time is still ahead.
                tv_hh.setVisibility(View.GONE);
                space1.setVisibility(View.GONE);
                tv_mm.setVisibility(View.GONE);
                space2.setVisibility(View.GONE);
                tv_ss.setVisibility(View.GONE);
                tv_quick_info.setText("已结束");
            }
        }
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds, and makes all five
     * countdown views visible again, undoing the ended state. E.g. 3725 s gives 01, 02, 05; hours
     * are not capped, so 360000 s shows 100.
     */
    private static void setHHmmss(TextView tv_hh, View space1, TextView tv_mm, View space2, TextView tv_ss, long shengyu) {
        tv_hh.setVisibility(View.VISIBLE);
        space1.setVisibility(View.VISIBLE);
        tv_mm.setVisibility(View.VISIBLE);
        space2.setVisibility(View.VISIBLE);
        tv_ss.setVisibility(View.VISIBLE);
        String text = "";
        long hh = (shengyu / 60 / 60);
        if (hh > 0) {
            text += hh < 10 ? ("0" + hh) : hh;
        } else {
            text += "00";
        }
        tv_hh.setText(text);

        long mm = (shengyu - hh * 60 * 60) / 60;
        if (mm > 0) {
            text = mm < 10 ? ("0" + mm) : ("" + mm);
        } else {
            text = "00";
        }
        tv_mm.setText(text);

        long ss = (shengyu - hh * 60 * 60 - mm * 60);
        text = ss < 10 ? ("0" + ss) : ("" + ss);
        tv_ss.setText(text);
    }

    /**
     * Guests go to login first. Flash-sale items are then checked in order (end passed, not yet
     * started, no stock), and each failure shows a toast and stops. Otherwise checkout opens, or,
     * with no payment password, the setup screen is started for result with request code 1; that
     * path casts mContext to BaseActivity, so the context must be one.
     */
    public static void toBuy(Context mContext, BuyItem detail, long difftime) {
        if (LoginStateDao.isGuest()) {
            // 游客登录，保持跳转登录页面
            mContext.startActivity(LoginActivity.obtainIntent(mContext));
        } else {
            if (detail instanceof BuyQuickItem) {
                // 秒杀商品
                long now = System.currentTimeMillis() + difftime;
                BuyQuickItem quick = (BuyQuickItem) detail;
                if (quick.quickBuyEndTime < now) {
                    Toast.makeText(mContext, "秒杀已结束，下次要早些哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (quick.quickBuyBeginTime > now) {
                    Toast.makeText(mContext, "秒杀还没开始，请等待", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (quick.quickBuyLevelCount <= 0) {
                    Toast.makeText(mContext, "秒杀已结束，下次要早些哦", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (LoginStateDao.obtainLoginState().isSetAuthPass == 1) {
                //支付密码已设置
                mContext.startActivity(BuyActivity.obtainIntent(mContext, detail));
            } else {
                //支付密码未设置
                ((BaseActivity) mContext).startActivityForResult(MoneyDetailBindActivity.obtainIntent(mContext, 1), 1);
            }
        }
    }

    /**
     * Returns true as soon as any item is a flash-sale item, and false for null or empty data.
     */
    public boolean hasQuickBuy() {
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) instanceof BuyQuickItem) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getChildItemViewType(int position) {
        // A BuyQuickItem can be passed where a BuyItem is expected, so it is told apart by its
        // type here; every other item gets the ordinary layout.
        if (mDatas.get(position) instanceof BuyQuickItem) {
            return TYPE_BUY_QUICK_VIEW;
        }
        return TYPE_BUY_VIEW;
    }

    /**
     * Looks up the ordinary row's views once per holder, so binding does not search the view tree
     * again.
     */
    private class BuyViewHolder extends BaseClickViewHolder {
        TextView title;
        TeldanexImageView image;
        TextView price;
        View btn_buy;

        public BuyViewHolder(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.title);
            image = (TeldanexImageView) convertView.findViewById(R.id.image);
            price = (TextView) convertView.findViewById(R.id.price);
            btn_buy = convertView.findViewById(R.id.btn_buy);
        }
    }

    /**
     * Holds the countdown digits, their separators, the start/end label, the image and the stock
     * text that setCommodityTime fills.
     */
    private class QuickBuyViewHolder extends BaseClickViewHolder {
        private TextView tv_hh;//小时
        private View space1;
        private TextView tv_mm;//分钟
        private View space2;
        private TextView tv_ss;//秒
        private TextView tv_quick_info;//后开始 后结束
        private TeldanexImageView image;
        private TextView tv_quick_count;//剩余 几个

        public QuickBuyViewHolder(View convertView) {
            super(convertView);
            tv_hh = ((TextView) convertView.findViewById(R.id.tv_hh));
            space1 = convertView.findViewById(R.id.space1);
            tv_mm = ((TextView) convertView.findViewById(R.id.tv_mm));
            space2 = convertView.findViewById(R.id.space2);
            tv_ss = ((TextView) convertView.findViewById(R.id.tv_ss));
            tv_quick_info = (TextView) convertView.findViewById(R.id.tv_quick_info);
            image = (TeldanexImageView) convertView.findViewById(R.id.image);
            tv_quick_count = (TextView) convertView.findViewById(R.id.tv_quick_count);
        }
    }


}
