/*
 * Lists recorded videos from the recording folder in a grid, and lets the user play one or select
 * several and delete them. On creation, a background task scans the folder newest first. It pairs
 * each video with a same-named .jpg thumbnail when that image decodes, and hands one item per
 * video to the adapter on the UI thread, in the same order as videolist. Grid positions are
 * therefore used as indexes into videolist. A selection mode, toggled by the selector button,
 * keeps two parallel lists, the chosen adapter items and their video paths, which the delete
 * dialog consumes and then clears.
 */
package com.fenmebex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.utils.FileManageSys;
import com.fenmebex.R;
import com.fenmebex.adapter.VideoAdapter;
import com.fenmebex.mode.LoadVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 显示录像列表的Activity
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Resolved once, when the activity object is constructed.
     */
    private String path = FileManageSys.get_record_path();
    private Toast toast;
    public static String cur_file;
    /**
     * True while selection mode is on; taps then toggle selection instead of starting playback,
     * and delete acts only in this mode.
     */
    private boolean isSelect;
    private String viding;
    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.photoicon)
    ImageView mPhotoicon;
    @BindView(R.id.selector)
    ImageView selector;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.gridview)
    GridView gridview;
    private LoadVideo loadimg;
    private VideoAdapter saImageItems;
    /**
     * Absolute video paths, in the same order their items were published to the adapter.
     */
    private ArrayList<String> videolist = new ArrayList<String>();
    /**
     * Decoded .jpg files from the folder, used only to match thumbnails to videos.
     */
    private List<LoadVideo> photolist = new ArrayList<LoadVideo>();
    /**
     * Items selected in the grid, kept in step with selectedPaths, which holds the matching video
     * paths.
     */
    private List<LoadVideo> selectFileLs = new ArrayList<LoadVideo>();
    private List<String> selectedPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        icBack.setOnClickListener(this);
        selector.setOnClickListener(this);
        delete.setOnClickListener(this);
        mPhotoicon.setImageResource(R.drawable.recordicon);
        // The task starts before the adapter exists, but its progress callbacks are queued on the
        // UI thread and run only after this method returns, so saImageItems is set by then.
        new AsyncLoadedImage().execute();
        saImageItems = new VideoAdapter(this);
        gridview.setAdapter(saImageItems);
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.selector:
                selectorVideos();
                break;
            case R.id.delete:
                deleteVideos();
                break;
            default:
                break;
        }
    }

    private void deleteVideos() {
        // Outside selection mode the delete button does nothing.
        if (isSelect) {
            if (selectFileLs.isEmpty()) {
                // Any earlier toast is cancelled first, so repeated taps do not queue several
                // messages.
                if (toast == null) {
                    toast = Toast.makeText(VideoActivity.this, "Select Picture", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    toast.cancel();
                    toast = Toast.makeText(VideoActivity.this, "Select Picture", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(VideoActivity.this).setTitle("Tips");
                setPositiveButton(dialog);
                setNegativeButton(dialog).create().show();
            }
        }
    }

    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder dialog) {
        // Cancel relies on the dialog's default dismissal, so its listener is empty.
        return dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder dialog) {
        return dialog.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the selected items from the adapter before any file is touched.
                saImageItems.deletePhoto(selectFileLs);
                // An item's file name is its thumbnail's .jpg path when one was matched, otherwise
                // the video path. For a.mp4 with a.jpg, this loop deletes a.jpg and the loop over
                // selectedPaths deletes a.mp4.
                for (LoadVideo img : selectFileLs) {
                    // When no thumbnail matched, this is the video path itself, so the later loop
                    // over selectedPaths finds the file gone and its delete just returns false.
                    File deletFile = new File(img.getFileName());
                    deletFile.delete();
                    // Rescans the removed path so the system media index drops the file.
                    updateGallery(deletFile.getAbsolutePath());
                }
                //移除选中Videos
                selectFileLs.removeAll(selectFileLs);

                //从videolist中移除选中的视频
                for (String img : selectedPaths) {
                    if (videolist.contains(img)) {
                        // onItemClick maps grid positions to videolist indexes, so deleted paths
                        // must leave videolist as well.
                        videolist.remove(img);
                    }
                }

                for (String itemvideo : selectedPaths) {
                    File file = new File(itemvideo);
                    file.delete();
                    updateGallery(file.getAbsolutePath());
                }

                selectedPaths.removeAll(selectedPaths);

                isSelect = false;
                selector.setImageResource(R.drawable.selected_nor);
                // With nothing left, select and delete are disabled, as when the scan finds no
                // video.
                if (saImageItems.getCount() == 0) {
                    delete.setEnabled(false);
                    selector.setEnabled(false);
                }
            }
        });
    }


    private void updateGallery(String filename)//filename是我们的文件全名，包括后缀哦
    {
        // The scan runs asynchronously; its completion listener does nothing.
        MediaScannerConnection.scanFile(this, new String[]{filename}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

    private void selectorVideos() {
        if (!isSelect) {
            isSelect = true;
            selector.setImageResource(R.drawable.selected_sel_1);
        } else {
            // Leaving selection mode discards both selection lists together, so they stay
            // parallel.
            isSelect = false;
            selector.setImageResource(R.drawable.selected_nor);
            saImageItems.clear();//取消选择的同时把数据恢复
            selectFileLs.removeAll(selectFileLs);//移除选中的图片
            selectedPaths.removeAll(selectedPaths);//移除选中的视频路径
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item and the videolist entry at one position describe the same video,
        // because the scan publishes one item per videolist entry, in order.
        loadimg = saImageItems.getItemL(position);
        VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();

        //获取点中视频的路径
        viding = videolist.get(position);

        if (isSelect) {
            // Tapping a selected item deselects it: the mark hides, the position string leaves the
            // adapter's set, and both the item and its path are dropped. Tapping position 3 twice
            // first adds "3" and then removes it.
            if (selectFileLs.contains(loadimg)) {
                holder.image2.setVisibility(View.GONE);
                saImageItems.delNumber(position + "");
                selectFileLs.remove(loadimg);

                selectedPaths.remove(viding);
            } else {
                holder.image2.setVisibility(View.VISIBLE);
                saImageItems.addNumber(position + "");
                selectFileLs.add(loadimg);

                selectedPaths.add(viding);
            }
        } else {
            // The player reads the path from this static field, since the intent carries no
            // extras.
            MyVideoPlayer.uri = viding;
            Log.e("123456", "onItemClick: " + viding);
            Intent intent = new Intent(VideoActivity.this, MyVideoPlayer.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        saImageItems.clear();
        super.onDestroy();
    }

    class AsyncLoadedImage extends AsyncTask<Object, LoadVideo, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            // Becomes true once at least one video is published, and decides whether onPostExecute
            // reports an empty folder.
            boolean res = false;
            File rootFile = new File(path);
            if (!rootFile.exists()) {//录像目录不存在则创建
                // A folder that had to be created is empty, so the scan ends with false.
                rootFile.mkdirs();
                return false;
            }
            File[] filelist = rootFile.listFiles();//目录下所有文件
            // listFiles returns null when the path is not a readable directory.
            if (filelist == null) {
                return false;
            }
            //按修改时间从新到旧排列
            Arrays.sort(filelist, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Orders newest first. If f1 was modified at 1000 and f2 at 2000, diff is 1000
                    // and the result 1 places f1 after f2. Comparing the sign avoids casting a
                    // long difference to int, which could overflow.
                    long diff = f2.lastModified() - f1.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }
            });

            //获取加载的视频
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i].isFile()) {
                    String filename = filelist[i].getName();
                    // Only these three extensions count as videos. endsWith is case-sensitive, so
                    // a name ending in .MP4 is skipped.
                    if (filename.endsWith(".mp4") || (filename.endsWith(".mov")) || (filename.endsWith(".avi"))) {
                        String vidfilePath = filelist[i].getAbsolutePath();//获得视频文件的绝对路径（包括文件名）

                        videolist.add(vidfilePath);
                    }

                    if (filename.endsWith(".jpg")) {
                        String imgfilePath = filelist[i].getAbsolutePath();//获得照片文件的绝对路径（包括文件名）
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Decodes at half width and half height, a quarter of the pixels, to keep
                        // thumbnails small in memory.
                        opts.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(imgfilePath, opts);
                        // A .jpg that fails to decode yields null and is left out, so its video
                        // shows without a thumbnail.
                        if (bitmap != null) {
                            LoadVideo loadImage = new LoadVideo(imgfilePath, bitmap);
                            photolist.add(loadImage);//图片名字和图片文件
                        }
                    }

                }
            }
            //为每个视频找同名的缩略图，找不到则不带图
            for (String itemv : videolist) {
                // Drops the last four characters, the extension with its dot. All three video
                // extensions and .jpg are four characters long, so /rec/a.mp4 and /rec/a.jpg both
                // become /rec/a and match.
                String itemvname = itemv.substring(0, itemv.length() - 4);
                // The default item carries the video path and no bitmap, and is used when no
                // thumbnail matches.
                LoadVideo itemptrue = new LoadVideo(itemv, null);

                for (LoadVideo itemp : photolist) {
                    /*value位图文件*/
                    String itempname = itemp.getFileName().substring(0, itemp.getFileName().length() - 4);
                    if (itemvname.equals(itempname)) {//去掉后缀后同名即为该视频的缩略图
                        // The matched item carries the .jpg path rather than the video path, which
                        // is why deletion handles both paths.
                        itemptrue = itemp;
                        break;
                    }
                }

                // Each call passes one item to onProgressUpdate on the UI thread, in videolist
                // order, which the grid's positions rely on.
                publishProgress(itemptrue);
                res = true;//至少有一个视频
            }

            return res;
        }


        @Override
        public void onProgressUpdate(LoadVideo... value) {
            for (LoadVideo loadVideo : value) {
                // Runs on the UI thread, so the adapter can be changed here.
                saImageItems.addPhoto(loadVideo);//将查到的视频载入
            }
        }

        /**
         * 后台任务完成之后被调用，没有视频时提示并禁用选择和删除
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // The result is false for a missing folder, an unreadable folder, or a folder with no
            // video, and all three show the same message.
            if (!result) {
                Toast.makeText(VideoActivity.this, "No Video", Toast.LENGTH_SHORT).show();
                selector.setEnabled(false);
                delete.setEnabled(false);
            }
        }
    }
}
