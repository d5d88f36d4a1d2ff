/*
 * A full-screen image dialog that displays a URL and offers to save it to the gallery. A tap
 * closes it. A long press opens a one-item sheet whose save choice fetches the bitmap on a
 * background thread and posts message 291 to a Handler, which writes the image and shows a toast.
 * The bitmap field is shared between that worker thread and the handler.
 */
package com.renrimex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseDialog;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.FileUtils;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_image_viewer)
public class ImageViewer extends BaseDialog {


    @ViewMapping(R.id.img)
    private ImageView img;

    private String url;
    private Bitmap bitmap=null;

    public static void show(String url) {
        // Built on the most recent activity; the URL is set after show() so the dialog's views
        // already exist when the image loads.
        ImageViewer imageViewer = new ImageViewer(SytActivityManager.lastOrDefault());
        imageViewer.show();
        imageViewer.setUrl(url);
    }

    public ImageViewer(Context context) {
        super(context);
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * messages from the worker thread are handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //保存图片
                case 291:
                    // A null bitmap means the fetch failed, so the dialog reports failure and
                    // closes; on success it stays open.
                    if(bitmap!=null){
                        FileUtils.saveImageToGallery(BaseApplication.getApp(),bitmap);
                        ToastUtil.show("保存成功");
                    }else{
                        ToastUtil.show("保存失败");
                        cancel();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void initViews() {
        super.initViews();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                List<String> items = new ArrayList<>();
                items.add("保存");
                ItemBTSelectorView.show("保存图片", items, new Action3<ItemBTSelectorView, Integer, String>() {
                    @Override
                    public void run(ItemBTSelectorView view, Integer position, String data) {
                        // Position 0 is the only item, the save entry; a dismissal with -1 does
                        // nothing.
                        if (position == 0) {
                            if (!StringUtil.isEmpty(url)) {
                                if (FileUtils.hasSdcard()) {
                                    // The network or disk fetch runs off the calling thread; only
                                    // the Handler touches the gallery save and toasts.
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            bitmap= FileUtils.getBitmap(url);
                                            handler.sendEmptyMessage(291);

                                        }
                                    }).start();
                                } else {
                                    ToastUtil.show("设备没有SD卡！");
                                }
                            } else {
                                ToastUtil.show("保存失败");
                                cancel();
                            }
                        }
                    }
                });
                // Consumes the long press so the tap listener does not also close the dialog.
                return true;
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
        ImageViewUtil.setScaleUrlGlide(img,url);
    }
}
