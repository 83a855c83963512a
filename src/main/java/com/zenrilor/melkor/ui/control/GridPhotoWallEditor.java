/*
 * Edits a grid of up to six photo thumbnails that mirrors a PhotoList: photo views sit before the
 * add button at the end of the grid, and each view's tag holds its Photo. Adding, deleting and
 * drag reordering change the list and the child views in step, so a child's grid index is also its
 * list index and its page in the preview pager. A long press starts a drag whose drop on the grid
 * moves the photo to the nearest slot, and a tap opens an action sheet to preview the photo full
 * size or delete it. setPreviewViewPager must come before init, which binds the pager adapter to
 * the same list.
 */
package com.zenrilor.melkor.ui.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.ActionSheetDialog;
import com.zenrilor.melkor.ui.view.photoview.PhotoView;
import com.zenrilor.melkor.upload.Photo;
import com.zenrilor.melkor.upload.PhotoList;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.ui.adapter.EasyAdapter;
import com.zenrilor.orc.ui.adapter.EasyPagerAdapter;
import com.zenrilor.orc.util.DtLog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GridPhotoWallEditor extends GridLayout implements View.OnClickListener, View.OnDragListener, View.OnLongClickListener, PhotoWallEditor {

    public static String TAG=GridPhotoWallEditor.class.getSimpleName();

    //最大数量
    private static final int MAX_PHOTO_COUNT=6;

    //业务属性
    private PhotoList photoList;    //数据源

    //UI 视图
    private View addImageBtn;   //添加图片按钮
    /**
     * Inflater for the thumbnail layout, taken from the constructor's context.
     */
    private LayoutInflater inflater;

    //布局预览
    private ViewPager preview_pager;    //预览大图的pager
    private View preview_pager_parent;

    //====painter====//
    private View activePhotoView;
    private Dialog dialog;
    private boolean dialogIsShowing;
    private EasyPagerAdapter<Photo> photoPagerAdapter;

    //=====监听器=====//
    private OnPhotoChangedListener onPhotoChangedListener;

    //=====构造方法======//
    public GridPhotoWallEditor(Context context) {
        this(context, null);
    }

    public GridPhotoWallEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPhotoWallEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //inflater
        inflater = LayoutInflater.from(context);

        // The grid listens for drags itself so a drop inside it can reorder; init also makes the
        // decor view a listener so a drop elsewhere still ends the drag.
        setOnDragListener(this);

    }



    //==========主要方法=======//
    /**
     * 初始化
     */
    @Override
    public void init(View decorView, PhotoList photoList) {
        // Only the first call, while no list is set, does any work; later calls are ignored, so
        // thumbnails are never added twice.
        if(this.photoList==null){
            this.photoList=photoList;


            decorView.setOnDragListener(this);

            initSubView();

            for(Photo photo: photoList){
                addPhotoView(photo);
            }
        }

    }

    private void initSubView() {
        addImageBtn=findViewById(R.id.add_img_btn);
        // Pager pages read from the same photoList the grid edits, so notifyDataSetChanged is
        // enough to bring the preview in step.
        photoPagerAdapter = new EasyPagerAdapter<Photo>(new EasyAdapter<Photo>(photoList) {
            @Override
            public View createNewView(int position, ViewGroup parent, GenericViewHolder holder) {
                return new PhotoView(GridPhotoWallEditor.this.getContext());
            }

            @Override
            public void applyData(Photo item, int position, GenericViewHolder viewHolder) {
                PhotoView photoView = (PhotoView) viewHolder.getRootView();
                ImageLoader.getInstance().displayImage(photoList.get(position).getUri(), photoView, UniversalImageloaderHelper.getDefaultOptions());
            }
        });
        // preview_pager is null here unless setPreviewViewPager was called first.
        preview_pager.setAdapter(photoPagerAdapter);
    }

    public void addPhoto(Photo photo){

        DtLog.printStackTrace();
        //data
        photoList.add(photo);

        //view
        addPhotoView(photo);

        if(onPhotoChangedListener !=null) onPhotoChangedListener.onPhotoChanged();
    }

    private void addPhotoView(Photo photo) {
        ImageView newChild = (ImageView) inflater.inflate(R.layout.me_item_image_upload, this, false);
        ImageLoader.getInstance().displayImage(photo.getUri(), newChild);
        newChild.setOnLongClickListener(this);
        newChild.setOnClickListener(this);
        newChild.setTag(photo);

        // New thumbnails go just before the last child. With five photos and the add button,
        // childCount is 6, index is 5, and 5 + 1 >= 6 hides the button, so the sixth photo fills
        // the grid.
        int index = getChildCount()-1;
        boolean isFull = index + 1>=MAX_PHOTO_COUNT;
        addImageBtn.setVisibility(isFull?View.GONE:View.VISIBLE);
        addView(newChild, index);
    }


    public void removePhoto(View v) {
        // Deletion goes ahead only while the add button is enabled; the thumbnail's grid index
        // picks the matching list entry.
        if (addImageBtn.isEnabled()) {
            int index=indexOfGrid(v);
            photoList.remove(index);

            //grid view
            removeView(v);
            // Removing one photo always leaves room for another, so the add button is shown again.
            addImageBtn.setVisibility(View.VISIBLE);

            photoPagerAdapter.notifyDataSetChanged();

            if(onPhotoChangedListener !=null) onPhotoChangedListener.onPhotoChanged();
        }
    }

    public void setPreviewViewPager(ViewPager preview_pager, View preview_pager_parent){
        this.preview_pager=preview_pager;
        this.preview_pager_parent =preview_pager_parent;
    }








    //==========drag=======//
    @Override
    public boolean onLongClick(View v) {
        // The dragged view itself is passed as local state so onDrag can find it, and it is hidden
        // while dragging so only the shadow shows.
        ClipData data = ClipData.newPlainText("", "");
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
        v.startDrag(data, shadowBuilder, v, 0);
        v.setVisibility(View.INVISIBLE);
        return true;
    }




    //========== 点击图片查看大图和删除图片 =======//

    @Override
    public void onClick(View v) {
        activePhotoView=v;
        // The dialog is built on the first tap and reused afterwards.
        if(dialog==null) dialog=initDialog();
        dialog.show();
    }


    private Dialog initDialog() {
        // The view's context must be an Activity, since the action sheet is built from it.
        final Activity activity=(Activity)getContext();

        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .builder()
                .setTitle(activity.getString(R.string.pictrue_select_type))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        dialog.addSheetItem(activity.getString(R.string.preview), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                preview(activePhotoView);
            }
        });
        dialog.addSheetItem(activity.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                removePhoto(activePhotoView);
            }
        });
        return dialog.build();
    }



    /**
     * Grid order equals list order, so the thumbnail's child index is also its page in the pager.
     */
    private void preview(View v) {
        //通知adapter刷新页面
        photoPagerAdapter.notifyDataSetChanged();

        //显示divider
        preview_pager_parent.setVisibility(VISIBLE);

        //切换pager
        preview_pager.setCurrentItem(indexOfChild(v));
    }






    //=====drag drop======//
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP is handled; returning true for every event keeps this listener
        // receiving the rest of the drag after ACTION_DRAG_STARTED.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                View view = (View) event.getLocalState();
                // Only a drop on the grid reorders; a drop on the decor view just makes the
                // dragged view visible again.
                if (v == this) {

                    //old
                    Photo photo = (Photo) view.getTag();
                    if(photo!=null) {
                        //new
                        int index = getNearestPhotoIndex(event, view);

                        //photo list
                        int oldIndex = photoList.indexOf(photo);
                        // The list entry and the child view are moved to the same index so their
                        // orders stay matched.
                        photoList.remove(oldIndex);
                        photoList.add(index, photo);

                        //ui
                        removeView(view);
                        addView(view, index);
                    }
                }
                view.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }

    /**
     * 算出来在哪里放下
     * @param event
     * @param view
     * @return
     */
    private int getNearestPhotoIndex(DragEvent event, View view) {
        // The drop point is shifted back by half the dragged view's size to estimate where its
        // top-left corner would land, then compared with each child's top-left. For a 100 by 100
        // view dropped at (250, 120) the estimate is (200, 70); a child at (200, 0) scores 4900
        // and one at (300, 100) scores 10900, so the first wins. Squared distances avoid a square
        // root, the scan stops at the add button, and with no photo before it the result is 0.
        float _x = event.getX()-view.getWidth()/2;
        float _y = event.getY()-view.getHeight()/2;

        int index=0;
        double minDistancePow2=Double.MAX_VALUE;
        for(int i=0; i<getChildCount(); i++){
            View child=getChildAt(i);
            if(child==addImageBtn) break;

            double distancePow2=Math.pow(child.getX()-_x, 2)+Math.pow(child.getY()-_y, 2);
            if(distancePow2<minDistancePow2){
                minDistancePow2=distancePow2;
                index=i;
            }
        }
        return index;
    }


    /**
     * 从后往前查找子视图在grid中的位置，找不到返回-1
     * @param v
     * @return
     */
    int indexOfGrid(View v){
        // Searching from the end; removePhoto relies on this to turn a thumbnail into its list
        // index.
        for(int i=getChildCount()-1; i>=0; i--){
            if(getChildAt(i)==v){
                return i;
            }
        }
        return -1;
    }



    //========监听器=========//
    @Override
    public void setOnPhotoChangedListener(OnPhotoChangedListener listener) {
        // Only one listener is kept, so a new call replaces the previous one.
        onPhotoChangedListener=listener;
    }

}
