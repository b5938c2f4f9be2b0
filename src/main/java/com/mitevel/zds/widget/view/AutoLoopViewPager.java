/*
 * Drives an endless banner carousel on a supplied ViewPager. The adapter reports Integer.MAX_VALUE
 * pages and maps each position onto bannerList by modulo, so the pager can keep moving forward. A
 * single-thread scheduled executor runs ViewPagerTask, which posts an empty message to mHandler,
 * and the handler advances the pager by one page. Each page selection re-highlights the dot for
 * that banner. A touch move clears isLoop, which delays the next advance. Data arrives through
 * setBannerData, and stop ends the scheduled task.
 */
package com.mitevel.zds.widget.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.WebViewActivity;
import com.mitevel.zds.bean.BannerData;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoLoopViewPager {
    private Context mContext;
    private ViewPager viewPager;
    private LinearLayout dot_layout;
    private MyViewPagerAdapter bannerAdapter ;
    /**
     * Empty until setBannerData gets a non-empty list; every lookup below checks size > 0 before
     * taking a position modulo the size.
     */
    private List<BannerData> bannerList = new ArrayList<>();
    private UniversalImageLoader imageLoader;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Written by the touch listener and reset by ViewPagerTask on the executor thread.
     */
    private boolean isLoop = true;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * handleMessage runs there, not on the executor thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The index only grows here and never wraps, which the huge page count and mid-range
            // start allow.
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);  //viewpager每次滚动一个image
        }
    };

    public AutoLoopViewPager(Context context, ViewPager viewPager, LinearLayout dot_layout) {
        this.mContext = context;
        this.viewPager = viewPager;
        this.dot_layout = dot_layout;
        imageLoader = new UniversalImageLoader(mContext, R.mipmap.default_banner);
        // bannerList is still empty here, so init centres the pager without alignment, builds no
        // dots, and already starts the timer.
        init();
    }

    public void setBannerData(List<BannerData> list){
        // A null or empty list keeps the old banners, but the dots are still rebuilt and the
        // adapter still refreshed.
        if(list != null && list.size() >0){
            bannerList.clear();
            bannerList.addAll(list);
            // init centred the pager before the list was known: step back to a first banner
            viewPager.setCurrentItem(viewPager.getCurrentItem() - viewPager.getCurrentItem() % bannerList.size(), false);
        }

        initDot();
        bannerAdapter.notifyDataSetChanged();

    }


    private void init(){
        bannerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(pageChanged);
        viewPager.setOnTouchListener(pageTouch);

        // Integer.MAX_VALUE / 2 is 1073741823, which leaves room to scroll backwards as well as
        // forwards.
        int currentItem = Integer.MAX_VALUE / 2;
        if(bannerList.size() > 0 ) {
            int remainder = currentItem % bannerList.size(); // 由于是0开始，而且ViewPager 是循环变化的，所以最好从第一个开始。
            currentItem = currentItem - remainder;           // 做这样的处理使循环滚动起来看起来有滚动的感觉
        }
        viewPager.setCurrentItem(currentItem);
        updateTextAndDot();

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();//创建一个单线程的线程池，所谓单线程，是指该线程池中只有一个线程
        // The first run comes after 3 seconds. Each later run starts 3 seconds after the previous
        // one ends, so a run that sleeps stretches the gap to about 6 seconds.
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
    }

    public void stop(){
        // After shutdown no further periodic runs start. The executor is created only in init, so
        // auto-scrolling cannot resume on this object.
        scheduledExecutorService.shutdown();
    }

    private void initDot(){
        if(dot_layout != null){
            dot_layout.removeAllViews();
        }
        for(int i=0;i<bannerList.size();i++)
        {
            ImageView imageView=new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixels.
            layoutParams.setMargins(15, 0, 15, 0);
            layoutParams.gravity= Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(5, 5, 5, 5);

            // Dot 0 starts selected, which matches setBannerData aligning the pager to an index
            // divisible by the list size.
            if(i==0)
            {
                imageView.setBackgroundResource(R.mipmap.switch_on);
            }
            else
            {
                imageView.setBackgroundResource(R.mipmap.switch_nor);
            }
            dot_layout.addView(imageView);
        }
    }


    public void updateTextAndDot(){
        if(bannerList.size() > 0){
            // Maps the virtual index to a banner; item 1073741824 with 3 banners gives dot 1.
            int selected_dot = viewPager.getCurrentItem() % bannerList.size();
            for(int i=0;i<dot_layout.getChildCount();i++){
                if(i==selected_dot)
                {
                    dot_layout.getChildAt(i).setBackgroundResource(R.mipmap.switch_on);
                }
                else
                {
                    dot_layout.getChildAt(i).setBackgroundResource(R.mipmap.switch_nor);
                }
            }
        }
    }


    private ViewPager.OnPageChangeListener pageChanged = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateTextAndDot();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnTouchListener pageTouch  = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch(motionEvent.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    // Only a drag pauses looping. Returning false leaves the event to the
                    // ViewPager, so the swipe still works.
                    isLoop = false;
                    break;
            }
            return false;
        }
    };

    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {     //无限循环，页数取最大值
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all live pages,
            // which is how setBannerData's new list reaches pages already shown.
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(ViewGroup container,final int position)
        {
            // Each page gets a newly inflated view; nothing is reused, and destroyItem removes it
            // again.
            View itemView = View.inflate(mContext,R.layout.item_banner_adapter, null);
            ImageView image_ad = (ImageView)itemView.findViewById(R.id.image_ad);

            // With no banners the page shows only the bare layout until a data refresh re-creates
            // it.
            if(bannerList.size() >0 ){
                String url = "http://banner-images.example/" + bannerList.get(position % bannerList.size()).url;
                imageLoader.displayImage(url, image_ad);
            }

            image_ad.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The list is read again at click time, so the click uses the current contents
                    // rather than those at page creation.
                    if(bannerList.size() >0 ) {
                        String url = bannerList.get(position % bannerList.size()).detailLink;
                        String title = bannerList.get(position % bannerList.size()).title;

                        // Banners with an empty detail link do nothing when tapped.
                        if (!StringUtils.isEmpty(url)) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("linkUrl", url);
                            // The title, the link and the fixed value 3 under mosaic are handed to
                            // WebViewActivity as extras.
                            bundle.putInt("mosaic", 3);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            container.addView(itemView);
            return  itemView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    private class ViewPagerTask implements Runnable{
        @Override
        public void run() {
            // After a drag, this run blocks the executor thread for 3 seconds before posting, so
            // the advance waits at least that long after the touch.
            if(!isLoop){
                try{
                    Thread.currentThread().sleep(3000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                // The flag is reset even if the sleep was interrupted, and the advance message is
                // still posted.
                isLoop = true;
            }
            //注意派消息的时候必须是就花了mHandler，否则会报：Can't create handler inside thread that has not called Looper.prepare()的异常
            mHandler.obtainMessage().sendToTarget();  //Handler发送一个空白的消息
        }
    }
}
