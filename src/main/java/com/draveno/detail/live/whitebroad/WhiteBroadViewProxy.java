/*
 * Hosts a WhiteboardView inside a container and drives it from a tool bar and a settings popup.
 * Tool clicks and popup picks change the activity-scoped PaintModel. Its MemberState LiveData
 * makes the room writeable through the presenter and then applies the state, and its colour
 * LiveData retints the tool icons and the popup's width bar. initView must run first, because it
 * creates the board, the presenter and the model that the click handlers use. A permission
 * callback for the current user shows or hides the tool bar. onFinish destroys the board and the
 * presenter and nulls both, so the callbacks that may still arrive check for null.
 */
package com.draveno.detail.live.whitebroad;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.custom.CheckImageView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.teaching.callback.WhiteBroadListner;
import com.draveno.detail.widet.BubbleLayout;
import com.draveno.detail.widet.CustomPopupWindow;

import java.util.List;

public class WhiteBroadViewProxy extends RxViewProxy implements IWhiteBoardView, WhiteBroadListner {

    @BindView(R.id.vp_tools)
    ViewGroup mVpTools;
    @BindView(R.id.btn_tool_pen)
    CheckImageView mBtnToolPen;
    @BindView(R.id.btn_tool_rect)
    CheckImageView mBtnToolRect;
    @BindView(R.id.btn_tool_round)
    CheckImageView mBtnToolRound;
    @BindView(R.id.btn_tool_text)
    CheckImageView mBtnToolText;
    @BindView(R.id.btn_tool_eraser)
    CheckImageView mBtnToolEraser;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.btn_tool_setting)
    CheckImageView mBtnToolSetting;
    /**
     * Buttons whose icon follows the current colour; the eraser is left out and keeps its own
     * tint.
     */
    private List<CheckImageView> mChangeColorCheckImageList;
    private WhiteboardView mWhiteboardView;
    private LiveWhiteBoardPresenter mWhiteBoardPresenter;
    private ImageView mSeekBarBgView;
    private CustomPopupWindow mCustomPopupWindow;
    /**
     * The tool button now checked; the settings button is never stored here.
     */
    private CheckImageView mOnSelectImageView;
    private PaintModel mPaintModel;

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mVpTools.setBackground(ResourceUtil.getDrawable(R.drawable.bg_color_white_radius_2,true));
        // The board is made in code and added to the container, so onFinish must remove and
        // destroy it by hand.
        mWhiteboardView = new WhiteboardView(getActivity());
        mWhiteboardView.requestFocus(View.FOCUS_DOWN);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWhiteboardView.setLayoutParams(lp);
        mContainer.addView(mWhiteboardView);
        // The presenter gets this proxy as its IWhiteBoardView, which gives it getWhiteBoardView
        // and showProgress.
        mWhiteBoardPresenter = new LiveWhiteBoardPresenter(getActivity(), this);
        mChangeColorCheckImageList = ListUtil.asList(mBtnToolPen, mBtnToolRect, mBtnToolRound, mBtnToolSetting, mBtnToolText);
        // The starting tint matches PaintModel's default black, because the colour LiveData has no
        // value until the first pick.
        setCheckButtonSelectTint(Color.parseColor(PaintModel.COLOR_BLACK));
        // Scoped to the activity, so any other code in the same activity gets this same model. The
        // observers are tied to the activity's lifecycle, not to this proxy.
        mPaintModel = ViewModelProviders.of(getActivity()).get(PaintModel.class);
        mPaintModel.getMemberStateLiveData().observe(getActivity(), new Observer<MemberState>() {
            @Override
            public void onChanged(@Nullable final MemberState memberState) {
                // Each state change first makes the room writeable and applies the state only
                // after that succeeds. The presenter is checked here and again in the answer,
                // because onFinish nulls it while these observers still live.
                if (mWhiteBoardPresenter == null) {
                    return;
                }
                mWhiteBoardPresenter.setWriteable(true, new Promise<Boolean>() {
                    @Override
                    public void then(Boolean bool) {
                        if (mWhiteBoardPresenter != null) {
                            mWhiteBoardPresenter.setMemberState(memberState);
                        }
                    }

                    @Override
                    public void catchEx(SDKError err) {
                        err.printStackTrace();
                    }
                });
            }
        });

        // The color parameter is marked @Nullable but goes straight to the tint calls; changeColor
        // only ever posts a value.
        mPaintModel.getColorLiveData().observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer color) {
                changeUIColor(color);
            }
        });
    }

    private void changeUIColor(Integer color) {
        setSeekBarBgTint(color);
        setCheckButtonSelectTint(color);
    }

    /**
     * Acts only while the settings popup is open, because its dismiss listener nulls
     * mSeekBarBgView.
     */
    private void setSeekBarBgTint(Integer color) {
        if (mSeekBarBgView != null) {
            Drawable drawable = mSeekBarBgView.getDrawable();
            if (drawable != null) {
                drawable.setTint(color);
                mSeekBarBgView.setImageDrawable(drawable);
            }
        }
    }

    private void setCheckButtonSelectTint(Integer color) {
        if (mChangeColorCheckImageList == null)
            return;

        for (CheckImageView checkImageView : mChangeColorCheckImageList) {
            // Only the drawable that CheckImageView returns for index 1 is tinted; buttons that
            // are checked also get refeshUI so the new tint shows at once.
            Drawable drawable = checkImageView.getImageDrawable(1);
            if (drawable!=null)
                drawable.setTint(color);

            if (checkImageView.isChecked()) {
                checkImageView.refeshUI();
            }
        }
    }


    /**
     * Nothing more is done here on a successful join, nor after onFinish, when the board's reply
     * can still come in.
     */
    public void joinRoom(String roomUuid, String roomToken) {
        if (mWhiteBoardPresenter == null) {
            return;
        }
        mWhiteBoardPresenter.joinRoom(roomUuid, roomToken, new LiveWhiteBoardPresenter.SuccessLisnter() {
            @Override
            public void succ() {
            }
        });
    }

    /**
     * 控制白板是否可编辑
     *
     * @param canEdit 是否可编辑
     */
    public void canEditBoard(boolean canEdit) {
        // mVpTools is null before binding and after unbind, so the call does nothing then.
        if (mVpTools==null)
            return;

        if (canEdit) {
            mVpTools.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the bar's space in the layout. Taking the right away also revokes
            // write access and closes any open settings popup.
            mVpTools.setVisibility(View.INVISIBLE);
            mWhiteBoardPresenter.setWriteable(false);
            clearSelectState();
        }
    }

    private void clearSelectState() {
        if (mCustomPopupWindow != null) {
            mCustomPopupWindow.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_white_boroad;
    }

    @Override
    public void showProgress(boolean show) {
        if (mProgressbar!=null)
            mProgressbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public WhiteboardView getWhiteBoardView() {
        return mWhiteboardView;
    }

    @OnClick(R.id.btn_tool_pen)
    public void clickPen(View view) {
        // Each tool click marks its button and then sets the tool name, which publishes the state
        // and, through the observer, makes the room writeable before it is applied.
        setCheck(view);
        if (mPaintModel!=null)
        mPaintModel.changeCurrentApplianceName("pencil");
    }

    @OnClick(R.id.btn_tool_rect)
    public void clickRect(View view) {
        setCheck(view);
        if (mPaintModel!=null)
        mPaintModel.changeCurrentApplianceName("rectangle");
    }

    @OnClick(R.id.btn_tool_round)
    public void clickRound(View view) {
        setCheck(view);
        if (mPaintModel!=null)
        mPaintModel.changeCurrentApplianceName("ellipse");
    }

    @OnClick(R.id.btn_tool_text)
    public void clickText(View view) {
        setCheck(view);
        if (mPaintModel!=null)
        mPaintModel.changeCurrentApplianceName("text");
    }

    @OnClick(R.id.btn_tool_eraser)
    public void clickEraser(View view) {
        setCheck(view);
        if (mPaintModel!=null)
        mPaintModel.changeCurrentApplianceName("eraser");
    }

    @OnClick(R.id.btn_tool_move)
    public void clickMove(View view) {
        // setCheck casts the clicked view to CheckImageView, so btn_tool_move must be one in the
        // layout even though no field binds it.
        setCheck(view);
        if (mPaintModel!=null)
        mPaintModel.changeCurrentApplianceName("selector");
    }

    @OnClick(R.id.btn_tool_setting)
    public void clickSetting(View view) {
        // The settings button stays checked until the popup's dismiss listener unchecks it.
        mBtnToolSetting.setChecked(true);
        showSettingPopWindow(view);
    }

    private void setCheck(View view) {
        // Clicking the button that is already checked leaves the check state as it is, but the
        // caller still sets the tool name again.
        if (mOnSelectImageView == view)
            return;
        else {
            if (mOnSelectImageView != null)
                mOnSelectImageView.setChecked(false);
        }
        mOnSelectImageView = ((CheckImageView) view);
        mOnSelectImageView.setChecked(true);
    }


    private void showSettingPopWindow(View view) {
        // At density 1 the popup is 230 by 130 px, offset by the button's width across and its
        // height plus 10 px down.
        int popupWidth = DpUtil.dp2px(230);
        int popupHeight = DpUtil.dp2px(130);
        int xoff = view.getWidth();
        int yoff = view.getHeight() + 10;
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(getActivity());
        builder.setContentView(R.layout.pop_set_paint)
                .setFouse(true)
                .setOutSideCancel(true)
                .setwidth(popupWidth)
                .setheight(popupHeight);
        // A new popup is built on each click and replaces the one held in mCustomPopupWindow.
        mCustomPopupWindow = new CustomPopupWindow(builder);
        mCustomPopupWindow.showAsLaction(view, Gravity.CENTER, xoff, yoff);
        mCustomPopupWindow.setDisMissListner(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSeekBarBgView = null;
                mCustomPopupWindow = null;
                mBtnToolSetting.setChecked(false);
            }
        });
        // The layout must give R.id.item the BubbleLayout type or this cast fails.
        BubbleLayout bubbleLayout = (BubbleLayout) mCustomPopupWindow.getItemView(R.id.item);
        // Worked example at density 1 with a left padding of 10: (230 - 10) / 2 = 110, minus 83
        // gives a triangle offset of 27.
        float contrerViewX = (popupWidth - bubbleLayout.getPaddingLeft()) / 2f;
        bubbleLayout.setTriangleOffset((int) contrerViewX - DpUtil.dp2px(83));
        initPopupWindowController(mCustomPopupWindow, bubbleLayout);
    }

    private void initPopupWindowController(CustomPopupWindow customPopupWindow, View contentView) {
        // A colour pick only updates the model; the button tints change later, when the colour
        // LiveData observer runs.
        View btnBlack = contentView.findViewById(R.id.btn_select_black);
        btnBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaintModel!=null)
                mPaintModel.changeColor(PaintModel.COLOR_BLACK);
            }
        });


        View btnRed = contentView.findViewById(R.id.btn_select_red);
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaintModel!=null)
                mPaintModel.changeColor(PaintModel.COLOR_RED);

            }
        });


        View btnBlue = contentView.findViewById(R.id.btn_select_blue);
        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaintModel!=null)
                mPaintModel.changeColor(PaintModel.COLOR_BLUE);
            }
        });

        View btnGreen = contentView.findViewById(R.id.btn_select_green);
        btnGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaintModel!=null)
                mPaintModel.changeColor(PaintModel.COLOR_GREEN);
            }
        });

        SeekBar seekBar = contentView.findViewById(R.id.seek_bar);
        // setMin exists only from API 26. On older devices the bar can reach 0 or 1, and
        // changeStokeSize ignores those values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(PaintModel.STROKE_MIN);
        }
        if (mPaintModel!=null)
         seekBar.setProgress((int) mPaintModel.getStrokeSize());
        seekBar.setMax(PaintModel.STROKE_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The width is sent only when the thumb is released, so dragging publishes one
                // state, not one per step.
                if (mPaintModel!=null)
                mPaintModel.changeStokeSize(seekBar.getProgress());
            }
        });
        // Kept so that a colour pick made while the popup is open also retints the bar's
        // background image.
        mSeekBarBgView = contentView.findViewById(R.id.img_seek_bg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The board is taken out of the container before it is destroyed; JavaScript is turned off
        // and the history cleared first.
        if (mContainer!=null)
        mContainer.removeView(mWhiteboardView);
        L.e("--WhiteboardView----onDestroy---");
        if (mWhiteboardView != null) {
            mWhiteboardView.stopLoading();
            mWhiteboardView.getSettings().setJavaScriptEnabled(false);
            mWhiteboardView.clearHistory();
            mWhiteboardView.removeAllViews();
            mWhiteboardView.destroy();
        }
        if (mWhiteBoardPresenter!=null)
        mWhiteBoardPresenter.release();
        // Nulling these makes the LiveData observer, the async then callback and joinRoom return
        // early after teardown.
        mWhiteboardView=null;
        mWhiteBoardPresenter=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setPermisson(String uid, boolean hasPermission) {
        // Permission updates for other users are ignored; for the current user the tool bar is
        // toggled and a matching toast shown.
        if (StringUtil.equals(uid, CommonAppConfig.getUid())) {
            canEditBoard(hasPermission);
            if (hasPermission) {
                ToastUtil.show(getString(R.string.white_board_permisson_tip_1));
            } else {
                ToastUtil.show(getString(R.string.white_board_permisson_tip_2));
            }
        }

    }
}
