/*
 * Lets the user choose how a device's cover picture is set: by automatic capture or with their own
 * photo, taken or picked through a popup. A tap records the choice in tappedOption and calls
 * AutoCupPicHelper.getData with 0 or 1. A new photo is first uploaded by UpPicHelper, and only its
 * success makes the same call. A reply with code 2000 in onSuccModify copies tappedOption into
 * confirmedOption. Back then runs goBack to report that option with result code 21, or just
 * finishes if nothing was confirmed.
 */
package com.pelrolix.camera.activity.devconfiguration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.UpPicBean;
import com.pelrolix.camera.presenter.AutoCupPicHelper;
import com.pelrolix.camera.presenter.UpPicHelper;
import com.pelrolix.camera.presenter.viewinface.AutoCupPicView;
import com.pelrolix.camera.presenter.viewinface.UpPicView;
import com.pelrolix.camera.utils.BitmapUtils;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.DensityUtil;
import com.pelrolix.camera.utils.GlideUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.LoadingDialog;
import com.pelrolix.camera.widget.cropphoto.view.SelectPicturePopupWindow;
import com.org.takephoto.app.TakePhotoActivity;
import com.org.takephoto.model.TResult;

import java.io.File;

public class DevSetCoverActivity extends TakePhotoActivity implements AutoCupPicView, SelectPicturePopupWindow.OnSelectedListener,
        UpPicView, BaseActivity.OnBackClickListener {


    @Bind(R.id.self_capture)
    ImageView selfCapture;
    @Bind(R.id.auto_capture_frame)
    LinearLayout autoCaptureFrame;
    @Bind(R.id.self_capture_frame)
    LinearLayout selfCaptureFrame;
    @Bind(R.id.auto_capture)
    LinearLayout autoCapture;
    /**
     * Value of the "sn" extra. It keys the stored preference entries and is passed to every helper
     * call.
     */
    private String sn;
    /**
     * Image for the own-picture view: the "url" extra, unless a path stored under "severimage"
     * replaces it. A tap on the own frame saves it under "cutoPic".
     */
    private String tempUrl;
    /**
     * Start value from the "logotype" extra. goBack overwrites it with 0 or 1 when an option was
     * confirmed.
     */
    int logotype;
    /**
     * tappedOption holds the option last tapped (1 auto, 2 own picture). confirmedOption copies it only after
     * the server answers 2000. 0 means nothing was confirmed, so back just finishes.
     */
    int tappedOption = 0;
    int confirmedOption = 0;
    boolean from;
    private LoadingDialog loadingDialog;
    private AutoCupPicHelper autoCupPicHelper;
    private UpPicHelper picHelper;
    /**
     * Compressed path of the last photo taken. It stays empty until takeSuccess sets it, and
     * onUpDataFailed clears the cache for it.
     */
    private String upImagePath = "";
    private SelectPicturePopupWindow mSelectPicturePopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_cloud_cover);
        setTvTitle(getString(R.string.cloud_cover));
        setBackClickListener(this);
        loadingDialog = new LoadingDialog(this);
        autoCupPicHelper = new AutoCupPicHelper(this);
        picHelper = new UpPicHelper(this);
        mSelectPicturePopupWindow = new SelectPicturePopupWindow(this);
        mSelectPicturePopupWindow.setOnSelectedListener(this);
        initData();
    }

    /**
     * Reads the screen width in pixels and returns it in dp through DensityUtil.
     */
    public int getWidth() {
        //屏幕宽度（像素）
        DisplayMetrics metric = DensityUtil.getDisplayMetrics(this);
        int widthPix = metric.widthPixels;  //宽度（PX）
        return DensityUtil.px2dip(this, widthPix);  //宽度（DP）
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sn = extras.getString("sn");
            tempUrl = extras.getString("url");
            logotype = extras.getInt("logotype"); //1转图0自动抓取
            from = extras.getBoolean("from");
            // A path stored by takeSuccess wins over the url extra, so an earlier uploaded photo
            // shows even when the caller passes an older url.
            String storedPath = SharedPreferUtils.read("severimage", sn + "devimg", "");
            if (!"".equals(storedPath)) {
                tempUrl = storedPath;
                GlideUtil.getInstance().load(this, selfCapture, storedPath);
            } else {
                GlideUtil.getInstance().load(this, selfCapture, tempUrl);
            }

            // logotype 1 highlights the own frame and keeps the image visible. 0 and any other
            // value highlight the automatic frame and hide the image. With no extras, nothing is
            // loaded or highlighted.
            if (logotype == 0) {
                isAutoCapture(true);
                selfCapture.setVisibility(View.GONE);
            } else if (logotype == 1) {
                isAutoCapture(false);
            } else {
                isAutoCapture(true);
                selfCapture.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        Constants.ISCLICK = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the default back handling never runs; other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (confirmedOption == 0) {
                finish();
            } else {
                goBack();
            }
            return true;

        }
        return false;
    }

    @Override
    public void onBackClick() {
        if (confirmedOption == 0) {
            finish();
        } else {
            goBack();
        }

    }

    @OnClick({R.id.self_capture, R.id.auto_capture_frame, R.id.self_capture_frame})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_capture_frame:
                loadingDialog.show();
                selfCapture.setVisibility(View.GONE);
                isAutoCapture(true);
                // The option is recorded before the request so that the reply can commit it. A
                // failed reply leaves confirmedOption unchanged, though the highlight has already
                // moved.
                tappedOption = 1;
                autoCupPicHelper.getData(sn, 0);
                break;
            case R.id.self_capture_frame:
            case R.id.self_capture:
                isAutoCapture(false);
                // Tapping the frame reuses the current image: tempUrl goes under "cutoPic" and
                // getData with 1 is sent at once. Tapping the image opens the photo popup, and
                // nothing is sent until a photo is uploaded.
                if (view.getId() == R.id.self_capture_frame) {
                    SharedPreferUtils.write("cutoPic", sn, tempUrl);
                    selfCapture.setVisibility(View.VISIBLE);
                    tappedOption = 2;
                    autoCupPicHelper.getData(sn, 1);
                } else {
                    tappedOption = 2;
                    mSelectPicturePopupWindow.showPopupWindow();
                }
                break;
        }
    }

    private void goBack() {
        Intent resultIntent = new Intent();
        // confirmedOption 1 reports position 0, and 2 reports position 1 plus the stored path as
        // "devImage". Any other value reports the logotype read at start, with no image.
        if (confirmedOption == 1) {
            // Example: after a confirmed automatic choice the result carries posion 0 and no
            // devImage.
            logotype = 0;
        } else if (confirmedOption == 2) {
            // The path is read again here, so it reflects the latest photo that takeSuccess saved.
            String storedPath = SharedPreferUtils.read("severimage", sn + "devimg", "");
            logotype = 1;
            resultIntent.putExtra("devImage", storedPath);
        }
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().refresh(0);
        }
        resultIntent.putExtra("posion", logotype);
        setResult(21, resultIntent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (autoCupPicHelper != null) {
            autoCupPicHelper.onDestory();
        }
        if (picHelper != null) {
            picHelper.onDestory();
        }
    }

    /**
     * 假设其中一个被选择了其他就应该是没被选择
     *
     * @param isAuto
     */
    public void isAutoCapture(boolean isAuto) {
        // The two frames always get opposite colors, so one option is highlighted at a time.
        if (isAuto) {
            autoCaptureFrame.setBackgroundColor(Color.parseColor("#49a6f6"));
            selfCaptureFrame.setBackgroundColor(Color.parseColor("#c6c6c6"));
        } else {
            LogUtil.i("logotype", "logotype");
            autoCaptureFrame.setBackgroundColor(Color.parseColor("#c6c6c6"));
            selfCaptureFrame.setBackgroundColor(Color.parseColor("#49a6f6"));
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        Log.i("DemoActivity", "== takeCancel ==");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Log.i("DemoActivity", "== takeFail ==");
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // If the result, its image or the compressed path is missing, the crop-failure toast shows
        // and nothing is saved.
        if (result != null && result.getImage() != null && result.getImage().getCompressPath() != null) {
            upImagePath = result.getImage().getCompressPath();
            GlideUtil.getInstance().load(this, selfCapture, upImagePath);
            // The path is stored under both keys before the upload starts, so it stays even if the
            // upload then fails.
            SharedPreferUtils.write("severimage", sn + "devimg", upImagePath);
            SharedPreferUtils.write("cutoPic", sn, upImagePath);
            File photofile = new File(upImagePath);
            if (photofile!=null && photofile.exists()) {
                loadingDialog.show();
                picHelper.upDataPic(photofile, sn, 0);//个人头像或者是设备图片
            } else
                ToastUtils.MyToast(getString(R.string.crop_failure));
        } else
            ToastUtils.MyToast(getString(R.string.crop_failure));
    }

    @Override
    public void onSuccModify(BaseBean response) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (response != null) {
            // Only code 2000 commits the pending tappedOption into confirmedOption, which goBack reports. A
            // null response dismisses the dialog without any toast.
            if (response.getCode() == 2000) {
                if (tappedOption == 2) {
                    confirmedOption = 2;
                } else if (tappedOption == 1) {
                    confirmedOption = 1;
                }
                ToastUtils.MyToast(getString(R.string.settings_suc));
            } else {
                ToastUtils.MyToast(getString(R.string.settings_failed));
            }
        }

    }

    @Override
    public void onErrorModiffy(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.MyToast(getString(R.string.net_err));
    }

    @Override
    public void OnSelected(View view, int position) {
        if (position == 0) {//拍照
            // Camera and album use the same compression setup, a 102400-byte limit with the values
            // 1020 and 600; any other position does nothing.
            configCompress(true, 102400, 1020, 600, true, true, true);
            // 设置压缩的最大大小 单位B
            takePhoto(true, true, true, false, 1020, 600);
        } else if (position == 1) {//从相册选
            configCompress(true, 102400, 1020, 600, true, true, true);
            // 设置压缩的最大大小 单位B
            selectPhotoFormAlbum(0, true, true, true, true, false, 1020, 600);
        }
    }

    @Override
    public void onUpDataFailed(String msg, int codeid) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.MyToast(getString(R.string.net_noperfect));
        // Only the cache for the failed photo is cleared; the preference entries written in
        // takeSuccess stay.
        BitmapUtils.clearCache(upImagePath);
    }

    @Override
    public void onUpDataSuc(UpPicBean response, int codeid) {
        // An upload does not confirm anything by itself. It calls getData with 1, and the reply to
        // that call is what can confirm option 2.
        autoCupPicHelper.getData(sn, 1);
    }
}
