/*
 * Common base for the app's screens. onCreate scales the screen, registers the activity with
 * SytActivityManager, loads a shared layout holding a toolbar and a container, fills the container
 * through UIMapping, and wires the toolbar buttons and keyboard handling. Subclasses customise it
 * through hooks that onCreate calls in a fixed order: first initViews, once every shared view has
 * been found and wired, then onLoad on a later pass posted to the page root. Size changes of the
 * container are read as the keyboard opening or closing, and they toggle the views a subclass
 * returns from needHideViewsWhenKeyboardDisplay. Navigation adds slide animations, and RxJava
 * subscriptions can be collected and dropped together.
 */
package com.renrimex.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.SizeChangedFrameLayout;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.ui.UIMapping;
import com.renrimex.utils.AlertDialogManager;
import com.renrimex.utils.AutoUtils;
import com.renrimex.utils.TimeRangeLogger;
import com.renrimex.utils.UIUtil;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Created in onCreate, so showWaiting and hideWaiting throw NullPointerException if called
     * before that. onDestroy dismisses it if it is still showing.
     */
    public Dialog mLoading;
    private ImageView imgBtnRight;
    private TextView imgBtnLeft;
    private TextView imgMessageNew;

    public ImageView rerurnImg() {
        return imgBtnRight;
    }

    public static BaseActivity getInstance()
    {
        return (BaseActivity) SingletonManager.getInstance(BaseActivity.class);
    }

    protected View viewPageRoot;
    private View viewToolbar;
    private TextView tvTitle;
    private ImageView imgTitle;
    private SizeChangedFrameLayout flContainer;
    private TextView btnLeft;
    private TextView btnRight;
    /**
     * Bound to the main looper so that the resize work posted from onSizeChanged runs on the UI
     * thread; in this class only that work uses it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Keyed by the concrete subclass name, so each screen's onCreate is timed on its own. The
        // matching end call closes onCreate, after initViews has run.
        TimeRangeLogger.start(this.getClass().getSimpleName() + "_onCreate");
        super.onCreate(savedInstanceState);

        AutoUtils.setSize(this, false, 720, 1280);
        AutoUtils.auto(this);

        // Removed again at the start of onDestroy.
        SytActivityManager.addActivity(this);
        UIUtil.setStatusBarColor(this, UIUtil.getColor(R.color.syt_grass_green));

        // Every lookup below depends on this shared layout being set first.
        setContentView(R.layout.activity_base);
        viewPageRoot = findViewById(R.id.view_page_root);
        viewToolbar = findViewById(R.id.view_tool_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgTitle = (ImageView) findViewById(R.id.img_title);
        imgMessageNew = (TextView) findViewById(R.id.message_new);
        flContainer = (SizeChangedFrameLayout) findViewById(R.id.fl_container);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        imgBtnLeft = (TextView) findViewById(R.id.img_btn_left);
        btnRight = (TextView) findViewById(R.id.btn_right);
        imgBtnRight = (ImageView) findViewById(R.id.img_btn_right);


        // initToolbar hides the left button and both right buttons, and the class simple name
        // becomes the default title. Both run before initViews so that subclasses can replace them
        // there. The default initViews shows the left button again.
        initToolbar();
        setTitle(this.getClass().getSimpleName());
        UIMapping.mapping(this, flContainer, true);

        // Each activity instance gets its own loading dialog.
        mLoading = AlertDialogManager.createLoadingDialog(this);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBtnClick();
            }
        });

        // Shared by the text right button and the image right button. The keyboard is hidden for
        // SytActivityManager.lastOrDefault, then both onRightBtnClick overloads run, so a subclass
        // may override either one; each default version hides the keyboard again.
        View.OnClickListener rightBtnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                //隐藏键盘
                UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());

                onRightBtnClick();
                onRightBtnClick(v);

            }
        };

        btnRight.setOnClickListener(rightBtnClickListener);

        imgBtnRight.setOnClickListener(rightBtnClickListener);

        // Any ACTION_DOWN on the page root hides the keyboard. The listener returns false, so the
        // touch still goes on to normal handling.
        viewPageRoot.setOnTouchListener(hideKeyboardTouchListener);

        flContainer.setListener(new SizeChangedFrameLayout.SizeChangedFrameLayoutListener()
        {
            @Override
            public void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
            {
                // Drops any resize task still pending, so after a burst of size changes only the
                // latest one is applied.
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        View[] views = needHideViewsWhenKeyboardDisplay();
                        // The default hook returns null, so screens that don't override
                        // needHideViewsWhenKeyboardDisplay skip this work entirely.
                        if (views != null && views.length != 0)
                        {
                            // A taller container is taken as the keyboard closing. Going from 600
                            // to 1000 shows the views and passes true to onViewGone, while going
                            // from 1000 to 600 hides them and passes false. Equal heights take the
                            // hiding branch.
                            if (h > oldh)//键盘收起
                            {
                                for (View view : views)
                                {
                                    view.setVisibility(View.VISIBLE);
                                }
                                onViewGone(true);
                            }
                            else
                            {
                                for (View view : views)
                                {
                                    view.setVisibility(View.GONE);
                                }
                                onViewGone(false);
                            }
                        }
                    }
                });
            }

        });

        // Runs after every listener is attached and the loading dialog exists, so overrides can
        // use them.
        initViews();

        // wait for layout
        viewPageRoot.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Because it is posted, onLoad runs after onCreate has returned, not inside it.
                onLoad();
            }
        });
        setFocusable();
        TimeRangeLogger.end(this.getClass().getSimpleName() + "_onCreate");

    }

    /* 设置默认焦点不在输入框上*/
    protected void setFocusable()
    {
        viewPageRoot.setFocusable(true);
        viewPageRoot.setFocusableInTouchMode(true);
    }

    protected void initViews()
    {
        setCanBack(true);
    }

    protected void onLoad()
    {
    }

    protected void onViewGone(boolean gone)
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SytViewManager.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SytViewManager.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        // The activity is unregistered before super.onDestroy, while SytViewManager is told only
        // after it. The loading dialog is dismissed first so it is not left showing on a destroyed
        // window.
        SytActivityManager.removeActivity(this);
        if (mLoading != null && mLoading.isShowing())
        {
            mLoading.dismiss();
        }
        super.onDestroy();
        SytViewManager.onDestroy(this);
    }

    private void initToolbar()
    {
        // setRightBtn with an empty string hides both the text right button and the image right
        // button.
        setCanBack(false);
        setRightBtn("");
    }

    public void setToolBarColor(int colorID)
    {
        viewToolbar.setBackgroundColor(UIUtil.getColor(colorID));
    }

    public void setTitle(String title)
    {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        imgTitle.setVisibility(View.GONE);
    }

    /**
     * Unlike the platform method, this treats resId as a drawable for the title image, not as a
     * string resource, and hides the text title.
     */
    @Override
    public void setTitle(int resId)
    {
        imgTitle.setImageResource(resId);
        tvTitle.setVisibility(View.GONE);
        imgTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty text hides the text button. This method always hides the image button;
     * setRightBtn(int) is the one that shows it.
     */
    public void setRightBtn(String title)
    {
        if (TextUtils.isEmpty(title))
        {
            btnRight.setVisibility(View.GONE);
        }
        else
        {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(title);
        }
        imgBtnRight.setVisibility(View.GONE);
    }

    public void setRightBtn(int resId)
    {
        imgBtnRight.setImageResource(resId);
        btnRight.setVisibility(View.GONE);
        imgBtnRight.setVisibility(View.VISIBLE);
    }

    public void setImgMessageNew(String title) {
        imgMessageNew.setVisibility(View.VISIBLE);
        imgMessageNew.setText(title);
    }

    /**
     * There are three brackets by count: 5 gives 13, 13, 8, 18; 42 gives 16, 16, 2, 8; 150 gives
     * 20, 20, 0, 0. Counts below zero fall into the first bracket.
     */
    public void setLayoutSizeBadge(long size) {
        if (size < 10) {
            UIUtil.setLayoutSizeBadge(imgMessageNew, 13, 13, 8, 18);
        } else if (size >= 10 && size <= 99) {
            UIUtil.setLayoutSizeBadge(imgMessageNew, 16, 16, 2, 8);
        } else {
            UIUtil.setLayoutSizeBadge(imgMessageNew, 20, 20, 0, 0);
        }
    }

    public void setImgMessageNewGone() {
        imgMessageNew.setVisibility(View.GONE);
    }

    /**
     * Empty text hides both left controls. Otherwise the text button is shown, its compound
     * drawables are cleared so no icon remains, and a fresh listener is attached that calls
     * onLeftBtnClick.
     */
    public void setLeftBtn(String title)
    {
        if (TextUtils.isEmpty(title))
        {
            btnLeft.setVisibility(View.GONE);
            imgBtnLeft.setVisibility(View.GONE);
        }
        else
        {
            btnLeft.setVisibility(View.VISIBLE);
            imgBtnLeft.setVisibility(View.GONE);
            btnLeft.setCompoundDrawables(null, null, null, null);
            btnLeft.setText(title);
            btnLeft.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onLeftBtnClick();
                }
            });
        }
    }

    /**
     * The image-style left control only calls onImgLeftBtnClick, whose default hides the keyboard
     * without finishing the activity.
     */
    public void setImgLeftBtn() {
        imgBtnLeft.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.GONE);
        imgBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onImgLeftBtnClick();
            }
        });
    }

    /**
     * 显示加载中
     */
    public void showWaiting(String message)
    {
        mLoading.show();
    }

    /**
     * 隐藏加载中
     */
    public void hideWaiting()
    {
        mLoading.dismiss();
    }

    /**
     * Changes only the text left button; the image-style left control keeps its visibility.
     */
    protected void setCanBack(boolean canBack)
    {
        if (canBack)
        {
            btnLeft.setVisibility(View.VISIBLE);
        }
        else
        {
            btnLeft.setVisibility(View.GONE);
        }
    }

    protected void showToolbar()
    {
        viewToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Also sets flContainer's margin to zero through UIUtil; showToolbar does not restore it.
     */
    protected void hideToolbar()
    {
        viewToolbar.setVisibility(View.GONE);
        UIUtil.setLayoutMargin(flContainer, 0);
    }

    /**
     * finish is overridden below, so leaving this way plays the slide-back animation.
     */
    protected void onLeftBtnClick()
    {
        //隐藏键盘
        UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
        finish();
    }

    protected void onImgLeftBtnClick() {
        //隐藏键盘
        UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
    }

    protected void onRightBtnClick()
    {
        //隐藏键盘
        UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
    }

    protected void onRightBtnClick(View v)
    {
        //隐藏键盘
        UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
    }

    /**
     * Declared as an instance-field initialiser, so it already exists when onCreate attaches it to
     * the page root.
     */
    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                //隐藏键盘
                UIUtil.hideKeyboard(BaseActivity.this);
            }
            return false;
        }
    };

    /**
     * Replaces any touch listener the view already had.
     */
    protected void addHideKeyboardView(View view)
    {
        view.setOnTouchListener(hideKeyboardTouchListener);
    }

    protected View[] needHideViewsWhenKeyboardDisplay()
    {
        return null;
    }

    /**
     * Plays the forward slide for every launch that goes through this overload.
     */
    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * True on API level 19 or newer; hasLollipop checks for level 21 or newer.
     */
    public static boolean hasKitKat()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Created lazily by the first call to addSubscription.
     */
    private CompositeSubscription subscription;

    protected void addSubscription(Subscription s)
    {
        if (subscription == null)
        {
            subscription = new CompositeSubscription();
        }
        subscription.add(s);
    }

    /**
     * Also unsubscribes AccountManager.subscription, which is static and not owned by this
     * activity alone. The local composite is kept, and RxJava 1 unsubscribes at once anything
     * added to a CompositeSubscription that has already been unsubscribed.
     */
    protected void onUnsubscribe()
    {
        if (subscription != null && subscription.hasSubscriptions())
        {
            subscription.unsubscribe();
        }
        if (AccountManager.subscription != null && AccountManager.subscription.hasSubscriptions())
        {
            AccountManager.subscription.unsubscribe();
        }
    }
}
