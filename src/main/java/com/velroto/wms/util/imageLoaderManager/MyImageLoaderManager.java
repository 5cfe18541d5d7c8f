/*
 * Wraps a single Universal Image Loader instance for the app: getInstance keeps the application
 * context and builds the manager once, and its constructor configures and initialises the global
 * ImageLoader with a cookie-sending downloader. Each loadDisplayImage overload builds display
 * options that read the current cookie from MySharedPreferences and pass it as the downloader
 * extra, which ImageLoaderWithCookie puts in the Cookie header. One overload uses fixed default
 * options, one picks a displayer effect by constant, and one forwards loading events to a caller's
 * SimpleImageLoadingCallBack after showing a toast on failure.
 */
package com.velroto.wms.util.imageLoaderManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.IntDef;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedVignetteBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velroto.wms.R;
import com.velroto.wms.util.DisplayUtils;
import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.ToastUtils;
import com.velroto.wms.util.http.PersistentCookieStore;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  自己的图片加载器类，适配我们的项目的图片加载。
 * 具体实现自己的图片加载操作和对图片加载的配置。
 */
public class MyImageLoaderManager {
    /**
     * Values accepted by getOption and the three-argument loadDisplayImage, as listed in the
     * TypeDisplayer annotation; any other value leaves no displayer chosen.
     */
    public final static int SIMPLE=0;//直接加载的格式模式，无圆角效果
    public final static int ROUNDED=1;//直接加载的圆角图片
    public final static int ROUNDEDVIGNETTE =2;//直接加载的圆角暗角图片
    public final static int FADEIN=3;//直接加载的渐渐显示的过渡图片

    //同时并发的最大线程数--连接的最大数--也就是同时一块加载的图片数量限制
    private static final int THREAD_COUNT =4;

    //线程优先级--数值越大---越优先加载
    private static final int PROPRITY =2;

    //硬盘缓存空间最大值--50M
    private static final int DISK_CACHE_SIZE=50*1024*1024;

    //内存缓存空间最大值--2M
    private static final int MEMORY_CACHE_SIZE=2*1024*1024;

    //硬盘缓存文件的最大个数--150
    private static final int CACHE_MAX_FILE_COUNT=150;

    //连接超时--5秒
    private static final int CONNECT_TIME_OUT=5*1000;

    //读取超时--30秒
    private static final int READ_TIME_OUT=30*1000;

    /**
     * Created lazily in getInstance under a lock on the class, with a second null check inside so
     * two threads racing past the first check build only one manager.
     */
    private static MyImageLoaderManager myInstance =null;

    /**
     * Holds ImageLoader.getInstance() once initImageLoader has run; null before the first
     * getInstance call.
     */
    private  static ImageLoader myImageLoader=null;

    /**
     * Overwritten with the application context on every getInstance call; initImageLoader and the
     * option builders read it, so it must be set before the constructor runs.
     */
    public static Context mContext=null;


    private MyImageLoaderManager(){
        initImageLoader();
    }

    /**
     * 构造单例对象
     * @param context
     * @return
     */
    public static MyImageLoaderManager getInstance(Context context){
        // Assigned before the null check because the constructor below calls initImageLoader,
        // which needs mContext for the cache directory and the configuration builder.
        mContext = context.getApplicationContext();

        if (myInstance==null){
            synchronized (MyImageLoaderManager.class){
                if (myInstance==null){
                    myInstance = new MyImageLoaderManager();
                }
            }
        }
        return myInstance;
    }

    /**
     * 加载指定uri的图片至指定控件上面(这里使用默认配置)
     * @param imageUrl
     * @param mImageView
     */
    public void loadDisplayImage(final String imageUrl, final ImageView mImageView){
        // The false flag tells ImageViewAware not to check the view's actual measured size. The
        // listener only calls the superclass methods, so no extra work happens on any event.
        myImageLoader.displayImage(imageUrl, new ImageViewAware(mImageView,false), getDefultOptions()
                , new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                     @Override
                     public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                         super.onLoadingFailed(imageUri, view, failReason);

                     }

                      @Override
                      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                          super.onLoadingComplete(imageUri, view, loadedImage);

                      }

                      @Override
                      public void onLoadingCancelled(String imageUri, View view) {
                          super.onLoadingCancelled(imageUri, view);
                      }
                  }
        );
    }

    /**
     * 加载指定uri的图片至指定控件上面---并且可以选择图片加载后的显示效果
     * @param imageUrl       图片的uri地址
     * @param mImageView     显示图片的控件
     * @param typeDisplayer  图片的显示效果(定义为上面四个变量)
     */
    public void loadDisplayImage(final String imageUrl, final ImageView mImageView,int typeDisplayer){
        // No listener is given here, so failures show no toast; an unmatched typeDisplayer gives
        // options with a null displayer.
        myImageLoader.displayImage(imageUrl, new ImageViewAware(mImageView,false), getOption(typeDisplayer));
    }


    /**
     * 加载指定uri的图片至指定控件上面---并且可以自定义图片下载加载的监听器
     * @param imageUrl       图片的uri地址
     * @param mImageView     显示图片的控件
     * @param callBack    自定义的图片加载监听器。
     */
    public void loadDisplayImage(String imageUrl, final ImageView mImageView, final SimpleImageLoadingCallBack callBack){

        // Every event is passed on to callBack after the superclass call, so callBack must not be
        // null.
        myImageLoader.displayImage(imageUrl, new ImageViewAware(mImageView, false), getDefultOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String uri, View loadedView) {
                        super.onLoadingStarted(uri, loadedView);
                        callBack.onLoadingStarted(uri,loadedView);
                    }

                    @Override
                    public void onLoadingFailed(String uri, View loadedView, FailReason reason) {
                        super.onLoadingFailed(uri, loadedView, reason);
                        // Every listed failure type maps to the same message, so the toast text
                        // does not vary by reason; the toast is shown before callBack hears about
                        // the failure.
                        String messgae = null;
                        // 图片显示失败，提示用户。--根据失败信息显示提示信息。
                        switch (reason.getType()) {
                            case IO_ERROR:
                                messgae ="图片无法显示";
                                break;
                            case DECODING_ERROR:
                                messgae ="图片无法显示";
                                break;
                            case NETWORK_DENIED:
                                messgae ="图片无法显示";
                                break;
                            case OUT_OF_MEMORY:
                                messgae ="图片无法显示";
                                break;
                            case UNKNOWN:
                                messgae ="图片无法显示";
                                break;
                        }
                        //弹出提示信息
                        ToastUtils.getInstance(mContext).showLongToast(messgae);

                        callBack.onLoadingFailed(uri,loadedView,reason);
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View loadedView) {
                        super.onLoadingCancelled(uri, loadedView);
                        callBack.onLoadingCancelled(uri,loadedView);
                    }

                    @Override
                    public void onLoadingComplete(String uri, View loadedView, Bitmap bitmap) {
                        super.onLoadingComplete(uri, loadedView, bitmap);
                        callBack.onLoadingComplete(uri,loadedView,bitmap);
                    }
                }
        );
    }


    /**
     * 进行图片加载器的相关配置。
     **/
    private void initImageLoader() {
    //自定义 UnlimitedDiscCache
    File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, "MIF/Cache/Image");

        // The disk cache lives under "MIF/Cache/Image" in the app's own cache directory, with file
        // names hashed by MD5. Thread priority is Thread.NORM_PRIORITY minus PROPRITY, that is 5 -
        // 2 = 3, and LIFO ordering makes the most recently requested images load first. The
        // default options are built once here, so the cookie they carry is the one stored at init
        // time; the loadDisplayImage overloads pass fresh options on every call.
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(mContext)  //获取context，to obtain resources
                .threadPoolSize(THREAD_COUNT)  //设置并发线程的最大值
                .threadPriority(Thread.NORM_PRIORITY-PROPRITY)   //设置当前的线程优先级--最低的3优先
                .denyCacheImageMultipleSizesInMemory() //拒绝内存中同时缓存同一个图片的多个size
                .memoryCache(new WeakMemoryCache())   //内存的缓存方式+---这里使用WeakMemoryCache
                .memoryCacheSizePercentage(60)//内存缓存的百分比
                .diskCacheSize(DISK_CACHE_SIZE) //设置硬盘的缓存容量
                .memoryCacheSize( MEMORY_CACHE_SIZE) //设置内存缓存容量
                .diskCache(new UnlimitedDiscCache(cacheDir)) //硬盘缓存器,这里设置没有大小限制。
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) //硬盘灰存器文件名生成器-This generator use MD5 for encoding file names.
                .diskCacheFileCount(CACHE_MAX_FILE_COUNT) //硬盘文件的最大个数。
                .tasksProcessingOrder(QueueProcessingType.LIFO) //设置图片下载和显示的工作队列排序
                .defaultDisplayImageOptions(getDefultOptions())  //设置 采用默认的图片显示选项（个性化操作））
                .imageDownloader(new ImageLoaderWithCookie(mContext, CONNECT_TIME_OUT, READ_TIME_OUT)) //设置图片下载器
                .build();

        //设置配置
        ImageLoader.getInstance().init(config);
        // Kept in the static field so every overload calls the same initialised loader.
        myImageLoader= ImageLoader.getInstance();
     }

    /**
     * 图片加载过程/编码/解码/显示--的过程中添加cookie和设置显示样式
     * @return
     */
    private DisplayImageOptions getDefultOptions() {
        new PersistentCookieStore(mContext); //创建cookie的管理类
        // Read on every call, so each request carries the cookie stored at that moment rather than
        // one captured at start-up.
        String cookie = MySharedPreferences.getInstance(mContext).getCookie();

        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
        // Each load waits 1000 ms before starting and fades in over 1000 ms, and the same loading
        // drawable is shown both during the load and for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .extraForDownloader(cookie)//额外的下载设置--配合自己定义的图片下载器就使用，如：cookie的获取
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .decodingOptions(new BitmapFactory.Options())//设置图片的解码配置--即设置采样率等配置()
                .showImageOnLoading(R.drawable.xdimgloading) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.xdimgloading)//设置图片Uri为空或是错误的时候显示的图片
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//自适应
                .considerExifParams(true)
                .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
                .delayBeforeLoading(1000)//降低线程的优先级，加载图片早不会阻塞UI的初始化线程----延迟1s加载
                .displayer(new FadeInBitmapDisplayer(1000))//是否在显示图片的时候渐渐的显示
                .build();//构建完成
        return  options;
    }
    /**
     * 图片加载过程/编码/解码显示--过程中的样式设置。（这里可以自定义图片过渡效果）
     * @return
     */
    private DisplayImageOptions getOption(int typeDisplayer) {
        // Stays null when typeDisplayer matches none of the four constants.
        BitmapDisplayer bitmapDisplayer=null;

        //这里有四个可选样式：
        if (typeDisplayer==SIMPLE){
            bitmapDisplayer =new SimpleBitmapDisplayer();
        }else if(typeDisplayer==ROUNDED){
            bitmapDisplayer=new RoundedBitmapDisplayer(DisplayUtils.dip2px(mContext,10));
        }else if(typeDisplayer ==ROUNDEDVIGNETTE){
            // Both values passed to RoundedVignetteBitmapDisplayer, 10 and 5, go through
            // DisplayUtils.dip2px, as does the radius in the ROUNDED branch.
            int radius=DisplayUtils.dip2px(mContext,10);
            int color = DisplayUtils.dip2px(mContext,5);
            bitmapDisplayer=new RoundedVignetteBitmapDisplayer(radius,color);
        }else if (typeDisplayer ==FADEIN){
            bitmapDisplayer =new FadeInBitmapDisplayer(1000);
        }

        //创建cookie的管理类
        new PersistentCookieStore(mContext);
        String cookie  = MySharedPreferences.getInstance(mContext).getCookie();

        // Built the same way as getDefultOptions, except that the displayer is the one chosen
        // above instead of a fixed 1000 ms fade-in.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .extraForDownloader(cookie)//额外的下载设置--配合自己定义的图片下载器就使用，如：cookie的获取
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .decodingOptions(new BitmapFactory.Options())//设置图片的解码配置--即设置采样率等配置()
                .showImageOnLoading(R.drawable.xdimgloading) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.xdimgloading)//设置图片Uri为空或是错误的时候显示的图片
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//自适应
                .considerExifParams(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
                .delayBeforeLoading(1000)//降低线程的优先级，加载图片早不会阻塞UI的初始化线程----延迟1s加载
                .displayer(bitmapDisplayer)//设置所选的图片显示效果
                .build();
        return options;
    }

    /**
     * Source-only annotation: lint can flag a typeDisplayer argument outside the four constants,
     * but nothing is enforced at run time, and getOption's int parameter does not carry it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SIMPLE,ROUNDED,ROUNDEDVIGNETTE,FADEIN})
    protected @interface TypeDisplayer{  }   //设置四个参数来源的类型约束
}
