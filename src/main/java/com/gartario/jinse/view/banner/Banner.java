/*
 * Runs an auto-advancing image carousel. `start` builds one BannerView per AlbumBrief, gives them
 * to a BannerViewPager through an adapter, and adds a row of dot indicators. With two or more
 * items the adapter reports 256 virtual pages, and every virtual position is mapped back to an
 * item with `% count`. A Handler-posted task moves forward one page every `delayTime` ms; a touch
 * DOWN cancels it and UP, CANCEL or OUTSIDE schedules it again. `dispatchTouchEvent` also decides
 * whether parents may take the drag. `count` and `dataList` are set in `start` and are read by the
 * adapter and the page listener.
 */
package com.gartario.jinse.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartario.jinse.R;
import com.gartario.jinse.data.model.AlbumBrief;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Banner extends LinearLayout
{
    private static final String TAG = "BannerViewPager";
    /**
     * Only `start` reads this flag. `stopAutoPlay` clears it and `startAutoPlay` never sets it
     * again, so a touch DOWN before `start` stops `start` from posting the first tick.
     */
    private boolean isAutoPlay = true;
    /**
     * Virtual page index: `task` increments it without wrapping, and `onPageSelected` sets it to
     * the page the pager lands on.
     */
    private int currentItem;
    private int delayTime = 5000;
    private List<BannerView> mPageList;
    private List<AlbumBrief> dataList;
    /**
     * Number of real items, set in `start`. It is the divisor for every virtual-to-real position
     * mapping.
     */
    private int count;
    private BannerViewPager mBannerViewPager;
    private LinearLayout mIndicator;
    private final Context context;
    private final Handler handler = new Handler();
    /**
     * Raw screen coordinates of the previous DOWN or MOVE, used to measure each drag step; -1
     * until the first DOWN.
     */
    private int lastX = -1;
    private int lastY = -1;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mPageList = new ArrayList<>();
        initView(context, attrs);
    }

    /**
     * Reads `banner_page_margin` as a plain int (default 12) and treats it as dp. For example, 12
     * dp at density 2.0 gives 24 px. An offscreen limit of 2 keeps two pages on each side
     * attached.
     */
    private void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater.from(context).inflate(R.layout.banner, this, true);
        mBannerViewPager = (BannerViewPager) findViewById(R.id.view_pager);
        mIndicator = (LinearLayout) findViewById(R.id.indicator_lyt);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Banner, 0, 0);
        int pageMargin = a.getInt(R.styleable.Banner_banner_page_margin, 12);
        a.recycle();
        float pageMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, context.getResources().getDisplayMetrics());
        mBannerViewPager.setPageMargin((int) pageMarginPx);
        mBannerViewPager.setOffscreenPageLimit(2);
        mBannerViewPager.setNestedScrollingEnabled(false);
    }

    /**
     * The first switch controls auto-play and the second controls parent interception. For
     * example, a move of dx 10, dy 4 counts as horizontal and keeps parents out, while dx 3, dy 9
     * lets a vertical scroller take over. Equal deltas count as horizontal.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startAutoPlay();
                break;
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
        }

        // Raw coordinates stay in screen space, so the pager's own scrolling does not distort the
        // deltas.
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = 0;
                int deltaY = 0;
                deltaX += Math.abs(rawX - lastX);
                deltaY += Math.abs(rawY - lastY);
                Log.i(TAG, "deltaX:=" + deltaX);
                Log.i(TAG, "deltaY:=" + deltaY);
                if (deltaX >= deltaY)
                {
                    requestDisallowInterceptTouchEvent(true);
                }
                else
                {
                    requestDisallowInterceptTouchEvent(false);
                }
                // The deltas are measured from the last DOWN or MOVE point.
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event is always passed on, so the pager still sees every touch whatever was decided
        // above.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Removing first means repeated UP events reset the timer instead of queuing several advances.
     */
    public void startAutoPlay()
    {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay()
    {
        isAutoPlay = false;
        handler.removeCallbacks(task);
    }

    /**
     * Moves forward one virtual page and posts itself again. With fewer than two pages it neither
     * moves nor reposts, which ends the loop.
     */
    private final Runnable task = new Runnable()
    {
        @Override
        public void run()
        {
            if (mPageList != null && mPageList.size() >= 2)
            {
                currentItem = currentItem + 1;
                mBannerViewPager.setCurrentItem(currentItem);
                handler.postDelayed(task, delayTime);
            }
        }
    };

    /**
     * Keeps a pool of views per data id, because many virtual positions map to the same item and a
     * view can have only one parent. `idList` keeps the ids in data order, so `position % count`
     * indexes it.
     */
    class BannerPagerAdapter extends PagerAdapter
    {
        final HashMap<Object, List<BannerView>> viewListMap;
        final List<Object> idList;

        BannerPagerAdapter(List<BannerView> bannerViews)
        {
            viewListMap = new HashMap<>();
            idList = new ArrayList<>();
            for (int i = 0; i < bannerViews.size(); i++)
            {
                BannerView bannerView = bannerViews.get(i);
                List<BannerView> bannerViewList = new ArrayList<>();
                bannerViewList.add(bannerView);
                // If two items share a dataId, the later `put` replaces the earlier list, and both
                // positions then draw from one pool.
                viewListMap.put(bannerView.dataId, bannerViewList);
                idList.add(bannerView.dataId);
            }
        }

        @Override
        public int getCount()
        {
            // No items give no page and one item one page, with no cycling. Otherwise 256 virtual
            // pages are mapped back to items by position % count.
            return mPageList != null ? mPageList.size() <= 1 ? mPageList.size() : 256 : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            // Each page object is the view itself, as returned by `instantiateItem`.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // Example: with count 3, position 7 maps to item 1. If item 1's pooled view is still
            // attached at position 4, no free view is found below, so a new view is built and
            // added to the pool. `destroyItem` detaches views, which makes them free for reuse.
            final int pos = position % count;
            Object id = idList.get(pos);
            for (BannerView bannerView : viewListMap.get(id))
            {
                if (bannerView.getParent() == null)
                {
                    container.addView(bannerView);
                    return bannerView;
                }
            }
            BannerView bannerView = getViewByData(dataList.get(pos));
            viewListMap.get(id).add(bannerView);
            container.addView(bannerView);
            return bannerView;
        }
    }

    /**
     * Each dot is a square whose side is the indicator layout's declared height. The first dot
     * starts grey and the others white, each spaced 4 dp from the previous one.
     */
    public void start(List<AlbumBrief> dataList, int delayTime)
    {
        this.delayTime = delayTime;
        this.dataList = dataList;
        List<BannerView> viewList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++)
        {
            BannerView bannerView = getViewByData(dataList.get(i));
            viewList.add(bannerView);
        }
        mPageList = viewList;
        // Set before the adapter is attached, since `instantiateItem` and `onPageSelected` both
        // divide by it.
        count = dataList.size();
        mBannerViewPager.setAdapter(new BannerPagerAdapter(viewList));
        mBannerViewPager.setPageTransformer(false, new BannerTransformer());
        for (int i = 0; i < dataList.size(); i++)
        {
            ImageView indicatorImg = new ImageView(context);
            indicatorImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int w = mIndicator.getLayoutParams().height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            if (i == 0)
            {
                indicatorImg.setImageResource(R.drawable.grey_circle);
            }
            else
            {
                params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                indicatorImg.setImageResource(R.drawable.white_cicrle);
            }
            mIndicator.addView(indicatorImg, params);
        }
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            // Only the two neighbours of the new item are reset to white, because auto-play and
            // swipes normally move one page at a time. For example, with count 4 and position 9,
            // item 1 turns grey and items 0 and 2 turn white.
            @Override
            public void onPageSelected(int position)
            {
                currentItem = position;
                int pos = position % count;
                ImageView image = (ImageView) mIndicator.getChildAt(getPrevItem(pos));
                if (image != null)
                    image.setImageResource(R.drawable.white_cicrle);
                image = (ImageView) mIndicator.getChildAt(getNextItem(pos));
                if (image != null)
                    image.setImageResource(R.drawable.white_cicrle);
                image = (ImageView) mIndicator.getChildAt(pos);
                image.setImageResource(R.drawable.grey_circle);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        if (isAutoPlay)
        {
            startAutoPlay();
        }
    }

    private int getNextItem(int i)
    {
        // Wraps past the end: with count 4, the item after 3 is 0.
        return (i + 1) % count;
    }

    private int getPrevItem(int i)
    {
        // Adding `count` keeps the operand non-negative: with count 4, the item before 0 is
        // (0+3)%4 = 3.
        return (i + count - 1) % count;
    }

    private BannerView getViewByData(AlbumBrief data)
    {
        return new BannerView(context, data);
    }
}
