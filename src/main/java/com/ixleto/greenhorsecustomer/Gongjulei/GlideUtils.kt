/*
 * Wraps Glide and the PictureSelector library behind one object: it loads a remote image into
 * either a plain ImageView or a subsampling long-image view, opens the gallery or camera for
 * images or video, previews media and clears the picker's cache. The getPhoto overloads and
 * getCropPhoto all end in the twelve-argument getPhoto, which builds the picker with fixed grid,
 * preview and compression settings and hands the chosen LocalMedia list to the caller's lambda.
 * Results come back through a listener passed to forResult along with a request code. Cancelling
 * reaches an empty onCancel, so on cancel the lambda simply never runs. getPath then picks the
 * most processed file for each returned item.
 */
package com.ixleto.greenhorsecustomer.Gongjulei

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

object GlideUtils {
    /**
     * Glide 请求图片
     * @param url         图片路径
     * @param imageView   普通显示imageView
     * @param longImageView 超过一定比例显示longImageView
     */
    fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView
    ) {
        // Loads as a Bitmap rather than a Drawable so that setResource can read the pixel width
        // and height and decide which of the two views shows it.
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap?>(imageView) {
            protected override fun setResource(resource: Bitmap?) {
                // A null bitmap leaves both views untouched, including whatever visibility an
                // earlier load gave them.
                if (resource != null) {
                    val width: Int = resource.width
                    val height: Int = resource.height
                    val isLongImg: Boolean = MediaUtils.isLongImg(width, height)
                    // Visibility is set on both views so exactly one is shown: long images go to
                    // longImageView, and all others go to imageView.
                    longImageView.visibility =
                        if (isLongImg) View.VISIBLE else View.GONE
                    imageView.visibility = if (isLongImg) View.GONE else View.VISIBLE
                    if (isLongImg) {
                        // Quick scale, zoom and pan are all switched off, so the long image is
                        // shown as a static, cropped view rather than one the user can move.
                        longImageView.isQuickScaleEnabled = false
                        longImageView.isZoomEnabled = false
                        longImageView.isPanEnabled = false
                        longImageView.setDoubleTapZoomDuration(100)
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                        // Starts from a state of scale 0, center (0,0) and orientation 0 instead
                        // of letting the view choose its own starting position.
                        longImageView.setImage(
                            ImageSource.bitmap(resource),
                            ImageViewState(0f, PointF(0f, 0f), 0)
                        )
                    } else {
                        imageView.setImageBitmap(resource)
                    }
                }
            }
        })
    }

    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        selectionMedia: List<LocalMedia>?,
        requestCode: Int,
        function: (List<LocalMedia>) -> Unit
    ) {
        // Convenience overload that passes 0 for both aspect-ratio values and both crop output
        // dimensions, so crop sizing is left to however the picker treats zero.
        getPhoto(context, maxNum, selectionMode, isCamera, isEnableCrop, selectionMedia, 0, 0, 0, 0, requestCode, function)
    }


    /**
     * @param isCamera 是否显示拍照按钮
     * @param requestCode 启动开启选图页面请求码
     * @param aspect_ratio_x 裁剪显示比例 默认1
     * @param aspect_ratio_y 裁剪显示比例 默认1
     * @param cropWidth 裁剪输出尺寸 默认300
     * @param cropHeight 裁剪输出尺寸 默认300
     * 从相册获取单张图片并裁剪
     */
    @JvmStatic
    fun getCropPhoto(
        context: Activity,
        isCamera: Boolean,
        aspect_ratio_x: Int=1,
        aspect_ratio_y: Int=1,
        cropWidth: Int=300,
        cropHeight: Int=300,
        requestCode: Int,
        function: (List<LocalMedia>) -> Unit
    ) {
        // Fixes max count and selection mode at 1, turns cropping on and preselects nothing; with
        // the defaults the crop is 1:1 and written out at 300 x 300.
        getPhoto(context, 1, 1, isCamera,true,emptyList(), aspect_ratio_x, aspect_ratio_y, cropWidth, cropHeight, requestCode, function)
    }
    /**
     * Main image-picker builder. At least one image must be picked, and selectionMedia pre-checks
     * items that were already chosen, so reopening the picker keeps the earlier selection.
     */
    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        selectionMedia: List<LocalMedia>?,
        aspect_ratio_x: Int,
        aspect_ratio_y: Int,
        cropWidth: Int,
        cropHeight: Int,
        requestCode: Int,
        function: (List<LocalMedia>) -> Unit
    ) {
        // The aspect ratio and crop size set below matter only when isEnableCrop is true.
        PictureSelector.create(context)//activity / fragment
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .maxSelectNum(maxNum)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(selectionMode)//单选 PictureConfig.SINGLE、多选 PictureConfig.MULTIPLE
            .isSingleDirectReturn(true)
            .isPreviewImage(true)
            .isCamera(isCamera)
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .isEnableCrop(isEnableCrop)
            .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
            .isCompress(true)// 是否压缩
            .minimumCompressSize(100)// 小于xxkb的图片不压缩(单位kb)
            .synOrAsy(true)
            .withAspectRatio(aspect_ratio_x, aspect_ratio_y)
            .cropImageWideHigh(cropWidth, cropHeight)
            .selectionData(selectionMedia)
            .forResult(requestCode, object : OnResultCallbackListener<LocalMedia> {
                // The library hands back a nullable mutable list; a null result is dropped rather
                // than passed on, so the lambda only ever sees a non-null list.
                override fun onResult(result: MutableList<LocalMedia>?) {
                    if (null != result) {
                        function.invoke(result)
                    }
                }
                // Cancelling is ignored: the caller gets no callback and keeps its previous state.
                override fun onCancel() {
                }
            })
    }

    /**
     * @param isEnableCrop 是否开启裁剪
     * @param requestCode 启动拍照页面请求码
     * @param aspect_ratio_x 裁剪显示比例 默认1
     * @param aspect_ratio_y 裁剪显示比例 默认1
     * @param cropWidth 裁剪输出尺寸 默认300
     * @param cropHeight 裁剪输出尺寸 默认300
     * 拍照获取图片
     */
    fun getCamera(
        context: Activity,
        isEnableCrop: Boolean,
        aspect_ratio_x: Int=1,
        aspect_ratio_y: Int=1,
        cropWidth: Int=300,
        cropHeight: Int=300,
        requestCode: Int,
        function: (List<LocalMedia>) -> Unit
    ) {

        // Opens the camera directly instead of the gallery, so there are no count, grid or
        // preselection settings, but the captured photo goes through the same optional crop and
        // compression as gallery picks.
        PictureSelector.create(context)//activity / fragment
            .openCamera(PictureMimeType.ofImage())//.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .isEnableCrop(isEnableCrop)
            .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
            .isCompress(true)// 是否压缩
            .minimumCompressSize(100)// 小于xxkb的图片不压缩(单位kb)
            .synOrAsy(true)
            .withAspectRatio(aspect_ratio_x, aspect_ratio_y)
            .cropImageWideHigh(cropWidth, cropHeight)
            .forResult(requestCode, object : OnResultCallbackListener<LocalMedia> {
                // Same null guard as the gallery picker: the lambda runs only with a non-null
                // list.
                override fun onResult(result: MutableList<LocalMedia>?) {
                    if (null != result) {
                        function.invoke(result)
                    }
                }
                override fun onCancel() {
                }
            })
    }

    /**
     * @param isEnableCrop 是否开启裁剪
     * @param requestCode 启动开启选图页面请求码
     * 从相册获取图片
     */
    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        requestCode: Int,
        function: (Any) -> Unit
    ) {
        // A (Any) -> Unit lambda still fits the (List<LocalMedia>) -> Unit parameter, because a
        // function that accepts Any accepts any list. The empty preselection starts the picker
        // with nothing checked.
        getPhoto(context, maxNum, selectionMode, isCamera, isEnableCrop, emptyList(), requestCode, function)
    }

    /**
     * @param requestCode 启动开启选图页面请求码
     * 从相册获取视频
     */
    @JvmStatic
    fun getVideo(
        context: Activity,
        requestCode: Int,
        function: (Any) -> Unit
    ) {
        // Single-video gallery with an in-picker camera: library videos up to 300 seconds are
        // offered, and recordings are limited to between 10 and 60 seconds.
        PictureSelector.create(context)//activity / fragment
            .openGallery(PictureMimeType.ofVideo())//.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .maxVideoSelectNum(1)
            .minVideoSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isPreviewImage(true)
            .videoMaxSecond(300)
            .recordVideoSecond(60)
            .recordVideoMinSecond(10)
            .isCamera(true)
            .isAndroidQTransform(true)
            .isZoomAnim(true)
            .forResult(requestCode, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    function.invoke(result!!)
                }
                override fun onCancel() {
                }
            })
    }

    /**
     * 从相册获取视频或者图片，请求码固定为666
     */
    @JvmStatic
    fun getAll(
        context: Activity,
        maxNum: Int,
        maxVideoNum: Int,
        isWithVideoImage: Boolean,
        selectionMedia: List<LocalMedia>?,
        function: (Any) -> Unit
    ) {
        // Mixed image and video picker in multiple mode: up to maxNum items with at least one
        // required, up to maxVideoNum videos with none required, and crop always off.
        // isWithVideoImage controls whether images and videos may be chosen together in one
        // selection.
        PictureSelector.create(context)//activity / fragment
            .openGallery(PictureMimeType.ofAll())//.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .maxVideoSelectNum(maxVideoNum)
            .minVideoSelectNum(0)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .isSingleDirectReturn(true)
            .isPreviewImage(true)
            .videoMaxSecond(300)
            .recordVideoSecond(60)
            .recordVideoMinSecond(10)
            .isCamera(true)
            .maxSelectNum(maxNum)
            .minSelectNum(1)
            .imageSpanCount(4)
            .isCamera(true)
            .isZoomAnim(true) //动画
            .isEnableCrop(false)
            .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
            .isCompress(true)// 是否压缩
            .minimumCompressSize(100)// 小于xxkb的图片不压缩(单位kb)
            .isWithVideoImage(isWithVideoImage)
            .synOrAsy(true)
            .selectionData(selectionMedia)
            .forResult(666, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    function.invoke(result!!)
                }
                override fun onCancel() {
                }
            })
    }
    /**
     * 压缩路径的一个判断
     */
    fun getPath(i:Int,localMediaList:List<LocalMedia>): String {
        // Index form of getPath; i must be within the bounds of localMediaList or the list access
        // throws.
        return getPath(localMediaList[i])
    }
    /**
     * Picks the most processed file available: the crop output first, then the compressed file,
     * then the raw source. TextUtils.isEmpty treats null and "" alike, so an item that was
     * compressed but not cropped returns compressPath. An item with neither returns androidQToPath
     * on Android Q and later, and path on earlier versions.
     */
    fun getPath(localMedia: LocalMedia): String {
        var path = localMedia.cutPath
        if (TextUtils.isEmpty(path)) {
            path = localMedia.compressPath
            if (TextUtils.isEmpty(path)) {
                path = if (SdkVersionUtils.isQ()) {
                    localMedia.androidQToPath
                } else {
                    localMedia.path
                }
            }
        }
        return path
    }
    /**
     * 单张
     */
    fun showPhoto(activity: Activity,photo: String?) {
        // Wraps a single path in a one-item LocalMedia list so it can use the same preview as
        // lists, opened at index 0.
        val list:MutableList<LocalMedia> = arrayListOf()
        list.add(LocalMedia().apply {
            path = photo
        })
        showLocalMedia(activity, 0, list)
    }
    /**
     *  展示图片，多张
     */
    fun showLocalMedia(activity: Activity,pos:Int,list_img:List<LocalMedia>) {
        // Opens the picker's full-screen preview at pos, themed with the app's picture style and
        // with the download option hidden; pos must index into list_img.
        PictureSelector.create(activity)
            .themeStyle(R.style.picture_default_style) // xml设置主题
            .isNotPreviewDownload(true)
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .openExternalPreview(pos, list_img)
    }

    /**
     *  清除缓存文件
     */
    fun clearCache(mContext: Context){
        // Removes the files in the picker library's cache directories for this context.
        PictureCacheManager.deleteAllCacheDirFile(mContext)
    }
}
