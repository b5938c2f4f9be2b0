/*
 * Grows a header text view as the user drags down at the top; releasing past mRefreshHeight sets
 * mRefreshing and calls onRefresh. A footer tap, or an idle scroll with the last row showing, sets
 * mLoading and calls onLoadMore. Each flag blocks repeat calls until the owner calls stopRefresh
 * or stopLoadMore.
 */
package cn.quasavex.zhaideshuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView；列表前只有一个头部（刷新头）。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private TextView mHeaderText;
    private TextView mFooterText;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 marks no gesture in progress; it is reset on up or cancel so the next move starts from
     * its own position.
     */
    private float mLastY = -1;
    /**
     * 60dp in pixels, e.g. 120 at density 2.0; a taller header arms refresh, and the header stays
     * at this height while refreshing.
     */
    private final int mRefreshHeight;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        header.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        // The list registers itself as its own scroll listener; a later setOnScrollListener call
        // would replace it and stop load-more on idle scroll.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mLoading = false;
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterText.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag are clamped to 0.
        mHeaderText.getLayoutParams().height = Math.max(height, 0);
        // The refreshing text wins; otherwise the release text shows past the threshold, e.g. 130
        // against 120, and the pull text shows below it.
        mHeaderText.setText(mRefreshing ? "正在刷新..." : height > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
        mHeaderText.requestLayout();
    }

    private void startLoadMore() {
        // Does nothing unless loading is enabled, no load is running and a listener is set, so
        // repeated idle scrolls at the end fire one request.
        if (mEnablePullLoad && !mLoading && mListener != null) {
            mLoading = true;
            mFooterText.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderText.getLayoutParams().height;
                // Acts only at the top of the list and not mid-refresh; an open header follows
                // both directions, while a closed one opens only on a downward drag.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    // Damped: a 90-pixel finger move adds 50 pixels of header.
                    setHeaderHeight(height + (int) (deltaY / 1.8f));
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // A release past the threshold snaps the header to it and starts the refresh, e.g.
                // 150 snaps to 120.
                if (!mRefreshing && mHeaderText.getLayoutParams().height > mRefreshHeight) {
                    mRefreshing = true;
                    setHeaderHeight(mRefreshHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Counts include the header and footer rows, so with 10 items the last position is 11 and
        // the footer must be on screen.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
