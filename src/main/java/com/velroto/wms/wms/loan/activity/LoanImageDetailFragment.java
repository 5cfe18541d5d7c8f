/*
 * Shows one image full screen with pinch zoom, through a PhotoViewAttacher wrapped around its
 * ImageView. newInstance stores the URL in the arguments, onCreate reads it back, onCreateView
 * builds the views and onActivityCreated starts the load. That order means both the URL and the
 * views exist before loading begins. A progress bar shows while the image loader works and hides
 * once the load succeeds or fails.
 */
package com.velroto.wms.wms.loan.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.velroto.wms.R;
import com.velroto.wms.util.imageLoaderManager.MyImageLoaderManager;
import com.velroto.wms.util.imageLoaderManager.SimpleImageLoadingCallBack;
import com.velroto.wms.util.photoView.PhotoViewAttacher;

import java.util.ArrayList;

public class LoanImageDetailFragment extends Fragment {
	private String mImageUrl;
	/**
	 * Static, so every instance shares one list and each newInstance call replaces it; the list is
	 * not saved in the arguments bundle.
	 */
	private static ArrayList<String> url_list;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private ProgressBar progressBar;

	public static LoanImageDetailFragment newInstance(
			String imageUrl, ArrayList<String> image_url) {
		final LoanImageDetailFragment f = new LoanImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		url_list=image_url;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null when the fragment was created without arguments.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.wms_image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String path="";
		if("http".equals(mImageUrl.substring(0, 4))){
			path=mImageUrl;
		}else{
			path="file://"+mImageUrl;
		}
		MyImageLoaderManager.getInstance(getActivity()).loadDisplayImage(path, mImageView, new SimpleImageLoadingCallBack(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// Cancellation leaves the progress bar in whatever state it already had.
				super.onLoadingCancelled(imageUri, view);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				progressBar.setVisibility(View.GONE);
				// Lets the attacher recompute its zoom state for the bitmap that was just
				// displayed.
				mAttacher.update();
			}
		});
	}

}
