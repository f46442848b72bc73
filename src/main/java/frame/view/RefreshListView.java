/*
 * ListView with a pull-to-refresh header and an optional load-more footer. The header is inflated,
 * measured and hidden above the list by a negative top padding equal to its height. Touch moves in
 * onTouchEvent then drive headerState through DONE, BEGINDOWN (pulling), RELEASE (pulled far
 * enough) and REFRESHING, with the padding following one third of the drag. The footer is created
 * only when loading is enabled. Reaching the last row while idle, or tapping the footer, sets
 * footerState to LOADING and calls LoadListener. Callers must call finishRefresh and
 * finishLoadMore when their work ends. The view is its own scroll listener and forwards scroll
 * events to optional external listeners.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringHelper;

import com.yingyu.huameng.R;

import frame.storage.Logger;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final String headerKey = StringHelper.lookup("");
    private static final String footerKey = StringHelper.lookup("");
    /**
     * Position reported by the last onScroll; a pull is tracked only when it is 0, meaning the
     * list is at its top.
     */
    private int firstVisibleItem;
    /**
     * totalItemCount - 2 from onScroll; compared with lastVisibleItem to detect that the last row
     * is on screen.
     */
    private int lastItemIndex;
    /**
     * firstVisibleItem + visibleItemCount - 2; with 12 rows, first 5 and 7 visible this is 10,
     * equal to lastItemIndex 12 - 2, so the end is reached.
     */
    private int lastVisibleItem;
    /**
     * setOnScrollListener is already used by this view, so other code supplies its listener
     * through setOnMyScrollListener and gets every onScroll first.
     */
    private AbsListView.OnScrollListener externalScrollListener;
    ScrollCallback scrollCallback;
    ScrollStateCallback scrollStateCallback;
    private RefreshListView.RefreshListener refreshListener;
    private RefreshListView.LoadListener loadListener;
    /**
     * Measured header height, used both as the hidden offset and as the pull threshold: a drag of
     * three times this height arms RELEASE.
     */
    private int headerHeight;
    private int headerWidth;
    /**
     * Y coordinate where pull tracking began; drag distance is measured from here.
     */
    private int touchStartY;
    /**
     * True once pull tracking has begun in the current gesture; cleared on ACTION_UP.
     */
    private boolean touchStarted;
    private LayoutInflater inflater;
    private LinearLayout headerView;
    private TextView headerText;
    private RotateAnimation flipUp;
    private RotateAnimation flipDown;
    private ProgressBar headerProgress;
    private ImageView arrowImage;
    /**
     * Set when RELEASE is reached so that falling back to BEGINDOWN plays flipDown once and then
     * clears it.
     */
    private boolean releaseArmed;
    private int headerState;
    private static final int STATE_BEGINDOWN = 1;
    private static final int STATE_RELEASE = 0;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_LOADING = 4;
    private static final int FOOTER_STATE_NORMAL = 0;
    private static final int FOOTER_STATE_LOADING = 1;
    private static final int FOOTER_STATE_DONE = 2;
    /**
     * Idle footer state used when autoLoadMore is true; it differs from FOOTER_STATE_DONE only in
     * the text shown while hasMore is true.
     */
    private static final int FOOTER_STATE_DONE2 = 3;
    private int footerState;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * True when there are more items than fit on screen, as recomputed on every onScroll.
     */
    private boolean scrollingDown;
    /**
     * Chooses between the more-data and no-more-data footer texts in initFooter and updateFooter.
     */
    private boolean hasMore = false;
    private boolean canLoadMore = false;
    private boolean canRefresh = false;
    private boolean autoLoadMore = true;
    private boolean moveToFirstAfterRefresh = false;

    public RefreshListView(Context context) {
        super(context);
        this.init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Only changes texts applied later by initFooter or updateFooter; a footer already shown keeps
     * its text until the next update.
     */
    public void setData(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * The footer is created lazily, and the footer count check keeps it from being added twice;
     * passing false does not remove it here, because removal happens in onScrollStateChanged.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (this.canLoadMore && this.getFooterViewsCount() == 0) {
            this.initFooter();
        }

    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Also decides whether the idle footer state is FOOTER_STATE_DONE2 (auto) or
     * FOOTER_STATE_DONE.
     */
    public void setAutoLoadMore(boolean auto) {
        this.autoLoadMore = auto;
    }

    public void setMoveToFirstItemAfterRefresh(boolean move) {
        this.moveToFirstAfterRefresh = move;
    }

    /**
     * Runs the same setup as the constructors, including inflating and adding a header view.
     */
    public void init() {
        this.init(this.getContext());
    }

    private void init(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.initHeader();
        this.setOnScrollListener(this);
        // 0 makes initAnimations fall back to its 250 ms default.
        this.initAnimations(0);
    }

    private void initHeader() {
        // Inflated with no parent, so it has no layout params; measureView then treats it as
        // MATCH_PARENT wide and WRAP_CONTENT tall.
        this.headerView = (LinearLayout) this.inflater.inflate(R.layout.a3, null);
        this.arrowImage = (ImageView) this.headerView.findViewById(R.id.f4);
        this.arrowImage.setMinimumWidth(70);
        this.arrowImage.setMinimumHeight(50);
        this.headerProgress = (ProgressBar) this.headerView.findViewById(R.id.f5);
        this.headerText = (TextView) this.headerView.findViewById(R.id.f6);
        // Measured by hand because the view has not been laid out yet and its height would read 0;
        // the height is needed now to hide the header.
        this.measureView(this.headerView);
        this.headerHeight = this.headerView.getMeasuredHeight();
        this.headerWidth = this.headerView.getMeasuredWidth();
        // A top padding of minus the full height pushes the header content above the list's top
        // edge.
        this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
        this.headerView.invalidate();
        Logger.d(StringHelper.lookup(""), StringHelper.lookup("") + this.headerWidth + StringHelper.lookup("") + this.headerHeight);
        // Added as a non-selectable header with no data object.
        this.addHeaderView(this.headerView, null, false);
        this.headerState = STATE_DONE;
    }

    private void initFooter() {
        this.footerView = this.inflater.inflate(R.layout.a2, null);
        this.footerView.setVisibility(View.VISIBLE);
        this.footerProgress = (ProgressBar) this.footerView.findViewById(R.id.f1);
        this.footerText = (TextView) this.footerView.findViewById(R.id.f2);

        // 判断是否还有数据
        if (hasMore) {
            footerText.setText(R.string.bu);
        } else {
            footerText.setText(R.string.bv);
        }

        this.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RefreshListView.this.canLoadMore) {
                    if (RefreshListView.this.canRefresh) {
                        // With refresh enabled, a tap starts a load only when none is running and
                        // the header is not refreshing, so a load and a refresh never start
                        // together from a tap.
                        if (RefreshListView.this.footerState != FOOTER_STATE_LOADING && RefreshListView.this.headerState != STATE_REFRESHING) {
                            RefreshListView.this.footerState = FOOTER_STATE_LOADING;
                            RefreshListView.this.notifyLoad();
                        }
                    } else if (RefreshListView.this.footerState != FOOTER_STATE_LOADING) {
                        RefreshListView.this.footerState = FOOTER_STATE_LOADING;
                        RefreshListView.this.notifyLoad();
                    }
                }

            }
        });
        this.addFooterView(this.footerView);
        if (this.autoLoadMore) {
            // Starts in an idle state, not LOADING, so the first scroll to the end or tap can
            // trigger a load.
            this.footerState = FOOTER_STATE_DONE2;
        } else {
            this.footerState = FOOTER_STATE_DONE;
        }
    }

    private void initAnimations(int duration) {
        // Any duration of 0 or less becomes 250 ms.
        if (duration <= 0) {
            duration = 250;
        }

        LinearInterpolator interpolator = new LinearInterpolator();
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its centre from 0
        // to -180 degrees, and setFillAfter keeps it flipped after the animation ends.
        this.flipUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        this.flipUp.setInterpolator(interpolator);
        this.flipUp.setDuration((long) duration);
        this.flipUp.setFillAfter(true);
        this.flipDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        this.flipDown.setInterpolator(interpolator);
        this.flipDown.setDuration((long) duration);
        this.flipDown.setFillAfter(true);
    }

    /**
     * Measures an unattached view so its natural size can be read before layout.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            p = new ViewGroup.LayoutParams(-1, -2);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured EXACTLY; MATCH_PARENT or WRAP_CONTENT is measured
        // UNSPECIFIED so the view reports the height its content needs.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Outside listeners are called before positions are recorded, so they see the event first.
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (this.scrollCallback != null) {
            this.scrollCallback.onMyScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.lastItemIndex = totalItemCount - 2;
        // True when the list holds more rows than are visible.
        if (totalItemCount > visibleItemCount) {
            this.scrollingDown = true;
        } else {
            this.scrollingDown = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollStateCallback != null) {
            this.scrollStateCallback.onMyScrollStateChanged(view, scrollState);
        }

        // With loading disabled, a visible footer is hidden and removed; once it is GONE the check
        // fails, so removal happens only once.
        if (!this.canLoadMore) {
            if (this.footerView != null && this.footerView.getVisibility() == View.VISIBLE) {
                this.footerView.setVisibility(View.GONE);
                this.removeFooterView(this.footerView);
            }
        } else if (this.lastVisibleItem == this.lastItemIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.footerState != FOOTER_STATE_LOADING) {
            if (this.autoLoadMore) {
                // When refresh is enabled, an automatic load waits until the header is not
                // refreshing.
                if (this.canRefresh) {
                    if (this.headerState != STATE_REFRESHING) {
                        this.footerState = FOOTER_STATE_LOADING;
                        this.notifyLoad();
                        this.updateFooter();
                    }
                } else {
                    this.footerState = FOOTER_STATE_LOADING;
                    this.notifyLoad();
                    this.updateFooter();
                }
            } else {
                // In manual mode reaching the end only shows the tap-to-load text; the load starts
                // from the footer click.
                this.footerState = FOOTER_STATE_DONE;
                this.updateFooter();
            }
        }

    }

    private void updateFooter() {
        // Does nothing without a footer-enabled list; NORMAL and unknown states leave the footer
        // as is.
        if (this.canLoadMore) {
            switch (this.footerState) {
                case FOOTER_STATE_NORMAL:
                default:
                    break;
                case FOOTER_STATE_LOADING:
                    if (!this.footerText.getText().equals(R.string.bs)) {
                        this.footerText.setText(R.string.bs);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case FOOTER_STATE_DONE:
                    // Manual-mode idle text depends on hasMore; the progress bar is hidden because
                    // no load is running.
                    if (this.hasMore) {
                        this.footerText.setText(R.string.bu);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.GONE);
                        this.footerView.setVisibility(View.VISIBLE);
                    } else {
                        this.footerText.setText(R.string.bv);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.GONE);
                        this.footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case FOOTER_STATE_DONE2:
                    // Auto-mode idle text uses a different string while hasMore is true and the
                    // same no-more-data string otherwise.
                    if (this.hasMore) {
                        this.footerText.setText(R.string.bw);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.GONE);
                        this.footerView.setVisibility(View.VISIBLE);
                    } else {
                        this.footerText.setText(R.string.bv);
                        this.footerText.setVisibility(View.VISIBLE);
                        this.footerProgress.setVisibility(View.GONE);
                        this.footerView.setVisibility(View.VISIBLE);
                    }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pull tracking runs only when refresh is enabled and no footer load is running; every
        // branch still passes the event to ListView so normal scrolling keeps working.
        if (!this.canRefresh) {
            return super.onTouchEvent(event);
        } else if (this.canLoadMore && this.footerState == FOOTER_STATE_LOADING) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: //按下
                    // Tracking starts only if the list is already at its top when the finger goes
                    // down.
                    if (this.firstVisibleItem == 0 && !this.touchStarted) {
                        this.touchStarted = true;
                        this.touchStartY = (int) event.getY();
                    }

                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_UP:  //抬起
                    // On release, an unfinished pull (BEGINDOWN) snaps back to DONE and a pull
                    // past the threshold (RELEASE) becomes REFRESHING and calls the listener.
                    if (this.headerState != STATE_REFRESHING && this.headerState != STATE_LOADING) {
                        if (this.headerState == STATE_DONE) {
                        }

                        if (this.headerState == STATE_BEGINDOWN) {
                            this.headerState = STATE_DONE;
                            this.updateHeader();
                        }

                        if (this.headerState == STATE_RELEASE) {
                            this.headerState = STATE_REFRESHING;
                            this.updateHeader();
                            this.notifyRefresh();
                        }
                    }

                    // Reset so the next gesture starts tracking afresh.
                    this.touchStarted = false;
                    this.releaseArmed = false;
                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_MOVE: //移动
                    int thisTouchY = (int) event.getY();
                    // Tracking can also begin mid-gesture, once the list has scrolled up to its
                    // top.
                    if (!this.touchStarted && this.firstVisibleItem == 0) {
                        this.touchStarted = true;
                        this.touchStartY = thisTouchY;
                    }

                    // The checks below run in sequence, so one move can take DONE to BEGINDOWN and
                    // apply the new padding in the same event.
                    if (this.headerState != STATE_REFRESHING && this.touchStarted && this.headerState != STATE_LOADING) {
                        if (this.headerState == STATE_RELEASE) {
                            // Keeps the list pinned at its first row while the header is being
                            // pulled.
                            this.setSelection(0);
                            // Pulling back under the threshold while still below the start point
                            // returns to BEGINDOWN; moving up to or past the start point hides the
                            // header (DONE).
                            if ((thisTouchY - this.touchStartY) / 3 < this.headerHeight && thisTouchY - this.touchStartY > 0) {
                                this.headerState = STATE_BEGINDOWN;
                                this.updateHeader();
                            } else if (thisTouchY - this.touchStartY <= 0) {
                                this.headerState = STATE_DONE;
                                this.updateHeader();
                            }
                        }

                        if (this.headerState == STATE_BEGINDOWN) {
                            this.setSelection(0);
                            // With a 60 px header the threshold is a 180 px drag, because the drag
                            // is divided by 3.
                            if ((thisTouchY - this.touchStartY) / 3 >= this.headerHeight) {
                                this.headerState = STATE_RELEASE;
                                this.releaseArmed = true;
                                this.updateHeader();
                            } else if (thisTouchY - this.touchStartY <= 0) {
                                this.headerState = STATE_DONE;
                                this.updateHeader();
                            }
                        }

                        // Any downward movement from the start point begins a pull.
                        if (this.headerState == STATE_DONE && thisTouchY - this.touchStartY > 0) {
                            this.headerState = STATE_BEGINDOWN;
                            this.updateHeader();
                        }

                        if (this.headerState == STATE_BEGINDOWN) {
                            // Padding follows one third of the drag: with a 60 px header and a 90
                            // px drag it is -60 + 30 = -30, so half the header shows.
                            this.headerView.setPadding(0, -1 * this.headerHeight + (thisTouchY - this.touchStartY) / 3, 0, 0);
                        }

                        if (this.headerState == STATE_RELEASE) {
                            // Past the threshold the padding is positive: a 240 px drag gives 80 -
                            // 60 = 20 px of space above the header.
                            this.headerView.setPadding(0, (thisTouchY - this.touchStartY) / 3 - this.headerHeight, 0, 0);
                        }
                    }

                    return super.onTouchEvent(event);

                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Shows the header fully with the progress bar and refreshing text, the same look as the
     * REFRESHING case of updateHeader but without changing headerState.
     */
    public void showRefreshing() {
        this.headerView.setPadding(0, 0, 0, 0);
        this.headerProgress.setVisibility(View.VISIBLE);
        this.arrowImage.clearAnimation();
        this.arrowImage.setVisibility(View.GONE);
        this.headerText.setText(R.string.bt);
    }

    /**
     * Applies the visuals for the current headerState; callers set the state first and then call
     * this.
     */
    private void updateHeader() {
        switch (this.headerState) {
            case STATE_BEGINDOWN:
                this.headerProgress.setVisibility(View.GONE);
                this.headerText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(View.VISIBLE);
                // Coming back from RELEASE, the arrow flips down once and the flag is cleared so
                // later moves do not replay the animation.
                if (this.releaseArmed) {
                    this.releaseArmed = false;
                    this.arrowImage.clearAnimation();
                    this.arrowImage.startAnimation(this.flipDown);
                    this.headerText.setText(R.string.by);
                } else {
                    this.headerText.setText(R.string.by);
                }
                break;
            case STATE_RELEASE:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.headerProgress.setVisibility(View.GONE);
                this.headerText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                // The arrow turns upside down to show that releasing now will refresh.
                this.arrowImage.startAnimation(this.flipUp);
                this.headerText.setText(R.string.c0);
                break;
            case STATE_REFRESHING:
                this.headerView.setPadding(0, 0, 0, 0);
                this.headerProgress.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(View.GONE);
                this.headerText.setText(R.string.bt);
                break;
            case STATE_DONE:
                // Hides the header again with the same negative padding used at creation and
                // restores the arrow image.
                this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
                this.headerProgress.setVisibility(View.GONE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setImageResource(R.drawable.e2);
                this.headerText.setText(R.string.by);
        }

    }

    /**
     * A non-null listener also enables refresh; null is ignored and leaves any earlier listener in
     * place.
     */
    public void setOnRefreshListener(RefreshListView.RefreshListener listener) {
        if (listener != null) {
            this.refreshListener = listener;
            this.canRefresh = true;
        }

    }

    /**
     * A non-null listener enables loading and creates the footer if none exists yet.
     */
    public void setOnLoadListener(RefreshListView.LoadListener listener) {
        if (listener != null) {
            this.loadListener = listener;
            this.canLoadMore = true;
            if (this.canLoadMore && this.getFooterViewsCount() == 0) {
                this.initFooter();
            }
        }

    }

    private void notifyRefresh() {
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }

    }

    /**
     * Must be called when the refresh work ends; until then headerState stays REFRESHING, which
     * blocks new pulls and, with refresh enabled, footer loads.
     */
    public void finishRefresh() {
        if (this.moveToFirstAfterRefresh) {
            this.setSelection(0);
        }

        this.headerState = STATE_DONE;
        this.updateHeader();
    }

    /**
     * The footer switches to its loading text and progress bar only when a listener exists;
     * footerState has already been set to LOADING by the caller either way.
     */
    private void notifyLoad() {
        if (this.loadListener != null) {
            this.footerText.setText(R.string.bs);
            this.footerText.setVisibility(View.VISIBLE);
            this.footerProgress.setVisibility(View.VISIBLE);
            this.loadListener.onLoad();
        }

    }

    /**
     * Must be called when loading ends; until then footerState stays LOADING, which blocks further
     * loads and all pull tracking.
     */
    public void finishLoadMore() {
        if (this.autoLoadMore) {
            this.footerState = FOOTER_STATE_DONE2;
        } else {
            this.footerState = FOOTER_STATE_DONE;
        }

        this.updateFooter();
    }

    /**
     * Only delegates to ListView; it takes a BaseAdapter where ListView takes a ListAdapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    public RefreshListView.ScrollStateCallback getOnMyScrollStateChanged() {
        return this.scrollStateCallback;
    }

    public void setOnMyScrollStateChanged(RefreshListView.ScrollStateCallback onMyScrollStateChanged) {
        this.scrollStateCallback = onMyScrollStateChanged;
    }

    public RefreshListView.ScrollCallback getOnMyScroll() {
        return this.scrollCallback;
    }

    public void setOnMyScroll(RefreshListView.ScrollCallback onMyScroll) {
        this.scrollCallback = onMyScroll;
    }

    /**
     * Receives every onScroll before this view handles it, because the view keeps the real scroll
     * listener slot for itself.
     */
    public void setOnMyScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.externalScrollListener = onScrollListener;
    }

    /**
     * Starts a refresh from code without a pull, calling the listener at once; finishRefresh is
     * still needed afterwards.
     */
    public void startRefresh() {
        this.headerState = STATE_REFRESHING;
        this.showRefreshing();
        this.notifyRefresh();
    }

    /**
     * Called when more data should be loaded; the implementation should end by calling
     * finishLoadMore.
     */
    public interface LoadListener {
        void onLoad();
    }

    /**
     * Called when a refresh starts, from a release past the threshold or startRefresh; the
     * implementation should end by calling finishRefresh.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public interface ScrollCallback {
        void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface ScrollStateCallback {
        void onMyScrollStateChanged(AbsListView view, int scrollState);
    }
}
