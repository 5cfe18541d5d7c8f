/*
 * Shows one image full-size in a fragment: getInstance stores the URL in the arguments bundle,
 * onCreate reads it back, onCreateView inflates the layout and wraps the ImageView in a
 * PhotoViewAttacher, and onActivityCreated starts the load through MyImageLoaderManager. The
 * progress bar is shown while loading and hidden on completion, failure or cancel, and a tap on
 * the photo closes the host activity.
 */
package com.velroto.wms.util.imageLoaderManager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.velroto.wms.R;
import com.velroto.wms.util.http.HttpUtil;
import com.velroto.wms.util.photoView.PhotoViewAttacher;

/**
 * 一个简单的Fragment，用于展示加载的图片，并可以进行缩放点击。
 */

public class ImageDisplayerDetailFragmet extends Fragment {

    /**
     * Raw URL from the "url" argument; null when the fragment was created without arguments.
     */
    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;
    private PhotoViewAttacher mAttacher;

    /**
     * Use this factory rather than the constructor so the URL is kept in the arguments bundle,
     * which onCreate reads back under the same "url" key.
     */
    public static ImageDisplayerDetailFragmet getInstance(String  imageUrl){
        final ImageDisplayerDetailFragmet imageDisplayerFragmet = new ImageDisplayerDetailFragmet();
        Bundle bundle = new Bundle();
        bundle.putString("url",imageUrl);
        imageDisplayerFragmet.setArguments(bundle);
        return imageDisplayerFragmet;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments()!=null?getArguments().getString("url"):null;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.image_displayer_detail_fragment,container,false);
            mImageView = view.findViewById(R.id.image);
            progressBar = view.findViewById(R.id.loading);
            // The attacher is kept in a field so the loading callback can reach it;
            // onLoadingComplete calls its update once the bitmap is in the view.
            mAttacher = new PhotoViewAttacher(mImageView);


            mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Any tap on the photo ends the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
            return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //这里从网上加载大图
        String imageUrl = HttpUtil.getImageInfo(1,mImageUrl);
        // This runs after onCreateView, so mImageView and progressBar are already set; the URL
        // given to the loader is the one HttpUtil.getImageInfo returns for the stored URL, not the
        // stored URL itself.
        MyImageLoaderManager.getInstance(getActivity()).loadDisplayImage(imageUrl, mImageView, new SimpleImageLoadingCallBack(){
            @Override
            public void onLoadingStarted(String uri, View loadedView) {
                super.onLoadingStarted(uri, loadedView);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String uri, View loadedView, FailReason reason) {
                super.onLoadingFailed(uri, loadedView, reason);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String uri, View loadedView) {
                super.onLoadingCancelled(uri, loadedView);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String uri, View loadedView, Bitmap bitmap) {
                super.onLoadingComplete(uri, loadedView, bitmap);
                progressBar.setVisibility(View.GONE);
                mAttacher.update();
            }
        });
    }
}
