/*
 * Drives the camera and video path of a call: it opens and configures a camera, feeds preview
 * frames through a native YUV conversion into an encoder, and hands the remote view's surface to
 * the native layer and the decoder. initCameraData or displayCamera opens the camera and starts
 * the preview, after which onPreviewFrame converts and encodes each frame once encoderControl is
 * on and a call id is set. The call methods place, answer and release calls through the current
 * proxy and update MediaState flags, and hang-up tears everything down in order. State is held in
 * the singleton and in the static fields of CSMediaCtrl, which the change methods edit before
 * reopening or restarting the camera.
 */
package com.renronor.idtma.media;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.codec.CSAudioPlay;
import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.codec.CSVideoDecoding;
import com.renronor.idtma.codec.CSVideoEncoder;
import com.renronor.idtma.codec.CameraWrapper;
import com.renronor.idtma.jni.aidl.CallOutEntity;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.util.IdsLog;

import java.util.List;

public class CSVideo implements Camera.PreviewCallback,
		CameraWrapper.CamOpenOverCallback,
		TextureView.SurfaceTextureListener {

	/**
	 * Id of the active call; -1 means no call, and while it is -1 no encoder is created.
	 */
	private int callId = -1;

	/**
	 * Monitor shared with every encoder created here and notified when the remote surface becomes
	 * valid or camera data is initialised.
	 */
	public static final Object object = new Object();

	/**
	 * Surface of the remote SurfaceView, passed to the native layer and to the decoder.
	 */
	public Surface mRemoteSurface;

	@SuppressLint("StaticFieldLeak")
	private static CSVideo csVideo;

	/**
	 * Receives "success" with the JPEG bytes, or "fail" with null.
	 */
	public interface TakePhotoListener {
		void getPhoto(String result, byte[] rawData);
	}

	// 视频发送时使用的相机
	private Camera mCamera;

	/**
	 * Remote view kept so that initVideoDecod can pass it to the decoder.
	 */
	public SurfaceView targetView;

	private List<Camera.Size> mSupportedPreviewSizes;
	/**
	 * Output of the YUV conversion, width*height*3/2 bytes (460800 for 640x480); it is allocated
	 * in initCameraData, which must run before frames are encoded.
	 */
	private byte[] mEncoderBuffer;
	private CSVideoEncoder videoEncoder;

	/**
	 * surfaceTexture comes from the TextureView; tempSurfaceTexture is an offscreen texture used
	 * when no view texture exists, and only that one is released here.
	 */
	private SurfaceTexture surfaceTexture, tempSurfaceTexture;

	private String TAG = "CSVideo";

	private CSVideo() {
	}

	// 根据编解码时的旋转角度重置编码器
	private void changeEncoder() {

		// Width and height are swapped for 90 and 270 because the converted frame is rotated, e.g.
		// a 640x480 preview feeds a 480x640 encoder. At 180 nothing swaps. Any other
		// rotation or callId -1 creates no encoder.
		if (callId != -1)
			switch (CSMediaCtrl.rotateInt) {
			case 90:
				videoEncoder = new CSVideoEncoder(
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.mFrameRate,
						CSMediaCtrl.mBitrate, callId, object);
				break;
			case 180:
				if (CSMediaCtrl.cameraId == 2) {
					videoEncoder = new CSVideoEncoder(
							CSMediaCtrl.SEND_PREVIEW_WIDTH,
							CSMediaCtrl.SEND_PREVIEW_HEIGHT,
							CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate,
							callId, object);
				} else {
					videoEncoder = new CSVideoEncoder(
							CSMediaCtrl.SEND_PREVIEW_WIDTH,
							CSMediaCtrl.SEND_PREVIEW_HEIGHT,
							CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate,
							callId, object);
				}

				break;
			case 270:
				videoEncoder = new CSVideoEncoder(
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.mFrameRate,
						CSMediaCtrl.mBitrate, callId, object);
				break;
			case 0:
				videoEncoder = new CSVideoEncoder(
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.mFrameRate,
						CSMediaCtrl.mBitrate, callId, object);
				break;
			}
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static CSVideo getInstence() {
		if (csVideo == null) {
			csVideo = new CSVideo();
		}
		return csVideo;
	}

	@SuppressLint("NewApi")
	private synchronized void initCamera() throws Exception {

		// Releases any open camera and encoder first; this also sleeps 100 ms and sends the
		// release broadcast.
		closeCamera();

		// 只有一个摄像头时使用0号摄像头
		int numberOfCameras = Camera.getNumberOfCameras();
		// With a single camera, id 0 (back facing) is forced.
		if (numberOfCameras == 1) {
			CSMediaCtrl.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		try {
			mCamera = Camera.open(CSMediaCtrl.cameraId);
		} catch (Exception e) {

			// Only a failure on camera id 2 falls back to camera 0; for other ids the exception is
			// swallowed and mCamera stays as closeCamera left it.
			if (CSMediaCtrl.cameraId == 2) {
				closeCamera();
				mCamera = Camera.open(0);
				CSMediaCtrl.cameraId = 0;

			}

		}

		Camera.CameraInfo info = new Camera.CameraInfo();
		// Info is read for the id that was finally opened, after any fallback.
		Camera.getCameraInfo(CSMediaCtrl.cameraId, info);

		mSupportedPreviewSizes = mCamera.getParameters()
				.getSupportedPreviewSizes();
		for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {

			IdsLog.d(TAG, mSupportedPreviewSizes.get(i).width + "*"
					+ mSupportedPreviewSizes.get(i).height);

		}

		Camera.Parameters cameraParam = mCamera.getParameters();
		int maxZoom = cameraParam.getMaxZoom();
		// Zoom is applied when supported and within 0..maxZoom; the else branch also applies it
		// when it equals maxZoom, even without zoom support.
		if (cameraParam.isZoomSupported()
				&& CSMediaCtrl.mCameraZoom >= 0
				&& CSMediaCtrl.mCameraZoom <= maxZoom) {
			cameraParam.setZoom(CSMediaCtrl.mCameraZoom);
		} else if (CSMediaCtrl.mCameraZoom == maxZoom) {
			cameraParam.setZoom(CSMediaCtrl.mCameraZoom);
		}

		List<Camera.Size> psize = cameraParam.getSupportedPictureSizes();
		// Default picture size is the entry at a third of the list, e.g. index 3 of 9 sizes; an
		// exact TAKE_PHONE match replaces it.
		int width = psize.get(psize.size() / 3).width;
		int height = psize.get(psize.size() / 3).height;
		for (Camera.Size size : psize) {
			if (size.height == CSMediaCtrl.TAKE_PHONE_HEIGHT
					&& size.width == CSMediaCtrl.TAKE_PHONE_WIDTH) {
				width = CSMediaCtrl.TAKE_PHONE_WIDTH;
				height = CSMediaCtrl.TAKE_PHONE_HEIGHT;
			}
		}
		cameraParam.setPictureSize(width, height);

		// Preview size must match the SEND_PREVIEW constants, since buffer sizes and encoder
		// dimensions are derived from them.
		cameraParam.setPreviewSize(CSMediaCtrl.SEND_PREVIEW_WIDTH,
				CSMediaCtrl.SEND_PREVIEW_HEIGHT);

		// 设置白平衡
		if (cameraParam.getSupportedWhiteBalance().contains(
				Camera.Parameters.WHITE_BALANCE_AUTO))
			cameraParam.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

		// 设置闪关灯

		List<String> flashModes = cameraParam.getSupportedFlashModes();
		if (flashModes != null) {
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
					&& !CSMediaCtrl.isOpenFlash) {
				cameraParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
		}
		// Torch is set only when the flash flag is on, here and in changeFlashState.
		if (flashModes != null) {
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)
					&& CSMediaCtrl.isOpenFlash) {
				cameraParam.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			}
		}

		// 设置对焦
		List<String> focus = cameraParam.getSupportedFocusModes();
		if (focus != null) {
			if (focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				cameraParam
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
		}

		List<Integer> format = cameraParam.getSupportedPreviewFormats();

		if (format != null) {
			// YV12 is requested because onPreviewFrame passes ImageFormat.YV12 to the converter;
			// if unsupported, the device default format is kept.
			if (format.contains(ImageFormat.YV12)) {
				cameraParam.setPreviewFormat(ImageFormat.YV12);
			}
		}

		List<Integer> FrameRate = cameraParam.getSupportedPreviewFrameRates();
		if (FrameRate != null) {
			if (FrameRate.contains(CSMediaCtrl.mFrameRate)) {
				cameraParam.setPreviewFrameRate(CSMediaCtrl.mFrameRate);
			}

		}

		// All parameters are applied in one setParameters call before focusing starts.
		cameraParam.setRecordingHint(true);
		mCamera.setParameters(cameraParam);

		IdsLog.d(TAG, "初始化相机完毕");
		try {
			// A single autofocus pass; a successful focus is cancelled so continuous video focus
			// can resume.
			mCamera.autoFocus(new Camera.AutoFocusCallback() {

				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success)
						camera.cancelAutoFocus();

				}
			});
		} catch (RuntimeException ex) {
			String msg = ex.getMessage();
			IdsLog.d(TAG, "surfaceChanged出错的原因为:" + msg);
		} catch (Exception e) {
			String msg = e.getMessage();
			IdsLog.d(TAG, "surfaceChanged出错的原因为:" + msg);

		}
	}

	/**
	 * Stores the holder's surface at once and notifies waiters on the shared monitor when it is
	 * created and valid.
	 */
	private void setTargetView(SurfaceView remoteSurfaceView) {
		if (remoteSurfaceView != null) {
			SurfaceHolder holderRemote = remoteSurfaceView.getHolder();
			mRemoteSurface = holderRemote.getSurface();
			holderRemote.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {

				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					synchronized (object) {
						if (mRemoteSurface != null
								&& mRemoteSurface.isValid())
							object.notifyAll();
					}
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {

				}
			});

		}
	}

	private void startPreview() {
		try {
			// The view's texture is preferred; otherwise a new offscreen texture is attached and
			// the old one released only after the camera has switched to the new one.
			if (surfaceTexture != null) {
				mCamera.setPreviewTexture(surfaceTexture);
			} else {
				SurfaceTexture oldTexture = tempSurfaceTexture;
				tempSurfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
				mCamera.setPreviewTexture(tempSurfaceTexture);
				if (oldTexture != null) {
					oldTexture.release();
				}
			}
			// One YV12 frame is width*height*1.5 bytes, e.g. 640x480 gives 460800.
			double bufSize = CSMediaCtrl.SEND_PREVIEW_WIDTH
					* CSMediaCtrl.SEND_PREVIEW_HEIGHT * 1.5;
			// Five buffers are queued; onPreviewFrame hands each back, and without that the
			// preview stops delivering frames once all five are used.
			mCamera.addCallbackBuffer(new byte[(int) bufSize]);
			mCamera.addCallbackBuffer(new byte[(int) bufSize]);
			mCamera.addCallbackBuffer(new byte[(int) bufSize]);
			mCamera.addCallbackBuffer(new byte[(int) bufSize]);
			mCamera.addCallbackBuffer(new byte[(int) bufSize]);
			mCamera.setPreviewCallbackWithBuffer(this);

			// Display orientation follows rotateInt, the same value that selects the encoding
			// path.
			mCamera.setDisplayOrientation(CSMediaCtrl.rotateInt);
			mCamera.startPreview();

			IdsLog.d(TAG, "预览视频完毕");

		} catch (Exception e) {
			// Any failure, including a null camera, is only logged, so callers continue as if the
			// preview started.
			IdsLog.e(TAG, "startPreview出错的原因为:" + e + " rotate:" + CSMediaCtrl.rotateInt);
		}
	}

	@Override
	public void cameraHasOpened() {

	}

	/**
	 * Answers with a mode code chosen by the first matching case: no send, receive and audio
	 * receive only gives 11; send only gives 12; other receive-only cases give 10; both directions
	 * give 8 and set current state 3. With neither direction no answer is sent, yet the video flag
	 * is still set.
	 */
	public void callAnswer(int nCallId, MediaAttribute ma) {
		callId = nCallId;
		int iLocalSendVideoState = ma.getUcVideoSend();
		int iLocalReceiveVideoState = ma.getUcVideoRecv();

		if (ma.getUcAudioSend() == 1 || ma.getUcAudioRecv() == 1) {
			if (!MediaState.getAudioState()) {
				MediaState.setAudioState(true);
			}
			
		}
		if (iLocalSendVideoState == 0 && iLocalReceiveVideoState == 1
				&& ma.getUcAudioSend() == 0 && ma.getUcAudioRecv() == 1) {
			IDSApiProxyMgr.getCurProxy().CallAnswer(nCallId, ma, 11L);

		} else if (iLocalSendVideoState == 1 && iLocalReceiveVideoState == 0) {

			IDSApiProxyMgr.getCurProxy().CallAnswer(nCallId, ma, 12L);

		} else if (iLocalSendVideoState == 0 && iLocalReceiveVideoState == 1) {

			IDSApiProxyMgr.getCurProxy().CallAnswer(nCallId, ma, 10L);

		} else if (iLocalSendVideoState == 1 && iLocalReceiveVideoState == 1) {
			MediaState.setCurrentState(3);
			IDSApiProxyMgr.getCurProxy().CallAnswer(nCallId, ma, 8L);

		}

		if (!MediaState.getVideoState()) {
			MediaState.setVideoState(true);
		}

	}

	/**
	 * 改变摄像头
	 * 
	 * @param index
	 */
	public void changeCameraId(int index) {

		CSMediaCtrl.cameraId = index;
		try {
			// A failed open is only logged; startPreview is still called and logs its own failure.
			initCamera();
		} catch (Exception e) {
			IdsLog.d(TAG, "camera init failed");
			IdsLog.e(TAG,"cause : "+e.getCause());
		}
		startPreview();
	}

	/**
	 * 摄像头角度改变
	 * 
	 * @param orien
	 */
	public void changeCameraRotate(int orien) {
		// The preview is restarted to pick up the new display orientation, then the encoder is
		// closed and rebuilt with dimensions for the new angle.
		CSMediaCtrl.rotateInt = orien;
		startPreview();
		if (videoEncoder != null) {
			videoEncoder.close();
		}
		changeEncoder();
	}

	/**
	 * 闪关灯控制
	 * 
	 * @param on
	 */
	public void changeFlashState(boolean on) {
		// The flash flag selects torch or off here.
		CSMediaCtrl.isOpenFlash = on;

		try {
			// Throws when no camera is open; the exception is logged and the preview restart still
			// runs.
			Camera.Parameters cameraParam = mCamera.getParameters();

			List<String> flashModes = cameraParam.getSupportedFlashModes();
			if (flashModes != null) {
				if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
						&& !CSMediaCtrl.isOpenFlash) {
					cameraParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
				if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)
						&& CSMediaCtrl.isOpenFlash) {
					cameraParam.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
			}
			mCamera.setParameters(cameraParam);
		} catch (Exception e) {

			IdsLog.d(TAG, "camera init failed");
		}
		startPreview();
	}

	/**
	 * 相机焦距调整
	 * 
	 * @param zoom
	 */
	public void changeFocalLength(int zoom) {
		CSMediaCtrl.mCameraZoom = zoom;

		try {
			// With no camera open the zoom is only stored and is applied on the next initCamera.
			if (mCamera != null) {
				Camera.Parameters cameraParam = mCamera.getParameters();
				int maxZoom = cameraParam.getMaxZoom();
				if (cameraParam.isZoomSupported()
						&& CSMediaCtrl.mCameraZoom >= 0
						&& CSMediaCtrl.mCameraZoom <= maxZoom) {
					cameraParam.setZoom(CSMediaCtrl.mCameraZoom);
				} else if (CSMediaCtrl.mCameraZoom == maxZoom) {
					cameraParam.setZoom(CSMediaCtrl.mCameraZoom);
				}
				mCamera.setParameters(cameraParam);
			}
		} catch (Exception e) {

			IdsLog.d(TAG, "camera init failed");
			IdsLog.e(TAG,"cause : "+e.getCause());
		}
	}

	/**
	 * 关闭相机，并发出相机释放完毕的广播
	 */
	public void closeCamera() {

		// The encoder is closed before the camera so no frame is encoded after release; the view's
		// texture is left to the view.
		if (mCamera != null) {
			if (videoEncoder != null) {
				videoEncoder.close();
				videoEncoder = null;
			}
			mCamera.addCallbackBuffer(null);
			mCamera.setPreviewCallbackWithBuffer(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			if (tempSurfaceTexture != null) {
				tempSurfaceTexture.release();
				tempSurfaceTexture = null;
			}
		}

		// The pause and broadcast happen even when no camera was open.
		SystemClock.sleep(100);
		Intent i = new Intent("com.renronor.idtma.closeCameraEnd");
		IdtLib.context.sendBroadcast(i);
		IdsLog.d("wangwu", "发出释放摄像头完全的广播");

	}

	/**
	 * 打开相机
	 */
	public void displayCamera() {

		// Unlike changeCameraId, a failed open returns without starting the preview.
		try {
			initCamera();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		startPreview();

	}

	public void encoderControl(boolean isEncoder) {
		CSMediaCtrl.encoderControl = isEncoder;
	}

	public int getCallId() {
		return callId;
	}

	/**
	 * 初始化发送视频相关的数据和监听
	 */
	public void initCameraData(TextureView textureView,
			SurfaceView remoteSurfaceView) {
		targetView = remoteSurfaceView;
		// Allocated before the camera opens, so frames never reach the encoder without an output
		// buffer.
		mEncoderBuffer = new byte[CSMediaCtrl.SEND_PREVIEW_WIDTH
				* CSMediaCtrl.SEND_PREVIEW_HEIGHT * 3 / 2];
		if (textureView != null) {

			textureView.setSurfaceTextureListener(this);

		}
		// Wakes one thread waiting on the shared monitor.
		synchronized (object) {
			object.notify();
		}

		// mRemoteSurface is assigned in setTargetView just above, so this passes the surface of
		// the given view.
		setTargetView(remoteSurfaceView);
		IDSApiProxyMgr.getCurProxy().SetSurface(mRemoteSurface);
		// An already open camera is reused and only its preview is restarted.
		if (mCamera == null) {
			try {
				initCamera();
			} catch (Exception e) {
				Log.e(TAG,"camera init failed cause : "+e.getCause());
			}
		}
		startPreview();

	}

	/**
	 * 初始化接收到视频的数据
	 */
	public void initVideoDecod() {
		// Relies on initCameraData having set the remote surface and target view.
		CSVideoDecoding.getInstance().initData(getInstence().mRemoteSurface, 30,
				getInstence().targetView);

	}

	@Override
	public void onPreviewFrame(byte[] rawData, Camera camera) {
		// iRotate is 90 for cameras 0 and 2 and 270 otherwise; it is used only in the 90 case,
		// while the other cases pass fixed angles.
		int iRotate = 0;
		if (CSMediaCtrl.cameraId == 0 || CSMediaCtrl.cameraId == 2)
			iRotate = 90;
		else
			iRotate = 270;

		// With encoding off the buffer goes straight back to the camera so the preview keeps
		// running.
		if (!CSMediaCtrl.encoderControl) {
			camera.addCallbackBuffer(rawData);
			return;
		}

		switch (CSMediaCtrl.rotateInt) {
		case 90:
			// The encoder is created lazily, or again after its codec is gone, but only during a
			// call; for 90 the dimensions are swapped, e.g. 480x640 for a 640x480 preview.
			if ((videoEncoder == null || videoEncoder.mMediaCodec == null)
					&& callId != -1) {
				videoEncoder = new CSVideoEncoder(
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.mFrameRate,
						CSMediaCtrl.mBitrate, callId, object);
			}

			if (videoEncoder != null) {
				IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(
						iRotate,
						ImageFormat.YV12,
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						rawData,
						videoEncoder.mColorFormat,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						CSMediaCtrl.SEND_PREVIEW_WIDTH, mEncoderBuffer);
			// The final argument is 180 in the 90 and 270 cases and 0 otherwise.
			videoEncoder.encodeFrame(mEncoderBuffer,
					CSMediaCtrl.SEND_PREVIEW_HEIGHT,
					CSMediaCtrl.SEND_PREVIEW_WIDTH, 180 );
			}
			break;
		case 180:
			// 180 and 0 keep the preview's own width and height because the converted frame is not
			// turned sideways.
			if ((videoEncoder == null || videoEncoder.mMediaCodec == null)
					&& callId != -1) {
				videoEncoder = new CSVideoEncoder(
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.mFrameRate,
						CSMediaCtrl.mBitrate, callId, object);
			}

			if (videoEncoder != null) {
				IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(
						180,
						ImageFormat.YV12,
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						rawData,
						videoEncoder.mColorFormat,
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT, mEncoderBuffer);

				videoEncoder.encodeFrame(mEncoderBuffer,
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT, 0);
			}
			break;
		case 270:
			if ((videoEncoder == null || videoEncoder.mMediaCodec == null)
					&& callId != -1) {
				videoEncoder = new CSVideoEncoder(
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.mFrameRate,
						CSMediaCtrl.mBitrate, callId, object);
			}
			if (videoEncoder != null) {

				IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(
						270,
						ImageFormat.YV12,
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						rawData,
						videoEncoder.mColorFormat,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						CSMediaCtrl.SEND_PREVIEW_WIDTH, mEncoderBuffer);

				videoEncoder.encodeFrame(mEncoderBuffer,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						CSMediaCtrl.SEND_PREVIEW_WIDTH, 180  );
			}
			break;
		case 0:
			if ((videoEncoder == null || videoEncoder.mMediaCodec == null)
					&& callId != -1) {
				videoEncoder = new CSVideoEncoder(
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.mFrameRate,
						CSMediaCtrl.mBitrate, callId, object);
			}
			if (videoEncoder != null) {
				IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(
						0,
						ImageFormat.YV12,
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT,
						rawData,
						videoEncoder.mColorFormat,
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT, mEncoderBuffer);

				videoEncoder.encodeFrame(mEncoderBuffer,
						CSMediaCtrl.SEND_PREVIEW_WIDTH,
						CSMediaCtrl.SEND_PREVIEW_HEIGHT, 0);

			}
			break;
		}

		IdsLog.d(TAG, "rawData" + (rawData != null ? rawData.length : 0)
				+ "SEND_PREVIEW_WIDTH" + CSMediaCtrl.SEND_PREVIEW_WIDTH
				+ "SEND_PREVIEW_HEIGHT" + CSMediaCtrl.SEND_PREVIEW_HEIGHT);

		// Returns the buffer to the queue filled by startPreview.
		camera.addCallbackBuffer(rawData);

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		IdsLog.e(TAG,"Override onSurfaceTextureAvailable");
		// Kept so that later startPreview calls draw into this view.
		surfaceTexture = surface;

		// Opens the camera when none is open; otherwise the preview is stopped and restarted so it
		// moves to the new texture.
		if (mCamera == null) {
			changeCameraId(CSMediaCtrl.cameraId);
		} else {

			 mCamera.stopPreview();

			 startPreview();

		}

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		// Returning false tells TextureView not to release the texture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		surfaceTexture = surface;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	public void setCallId(int callId) {
		this.callId = callId;
	}

	/**
	 * 停止解码
	 */
	public void stopDecoding() {
		CSVideoDecoding.getInstance().stopDecoding();
	}

	/**
	 * 保存拍摄照片
	 */
	public void takePhoto(final TakePhotoListener takePhotoListener) {
		try {

			if (mCamera == null) {
				takePhotoListener.getPhoto("fail", null);
				return;
			}
			// Orientation is set to 90 before capture regardless of rotateInt.
			mCamera.setDisplayOrientation(90);
			mCamera.takePicture(null, null, new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					// The preview stops after takePicture, so it is restarted before the data is
					// delivered.
					startPreview();
					takePhotoListener.getPhoto("success", data);
				}
			});
		} catch (RuntimeException ex) {
			// A capture failure reports "fail" with null data, like the case of no open camera.
			takePhotoListener.getPhoto("fail", null);
			String msg = ex.getMessage();
		}
	}

	/**
	 * 本地接入视频呼叫
	 */
	public int videoCall(CallOutEntity callOutEntity) {
		MediaAttribute ma = callOutEntity.getMediaAttribute();
		String nember = callOutEntity.getCallToNumber();
		String streamsID = callOutEntity.getPcUserMark();
		int iautoMic = callOutEntity.getiAutoMic();
		int srvType = callOutEntity.getSrvType();
		// Returns -3 while busy: a two-way call is refused if audio or video is active, a one-way
		// call only if video is active. If neither direction is set, no call is placed, callId is
		// unchanged and the video flag is still set.
		if (ma.getUcVideoRecv() == 1 && ma.getUcVideoSend() == 1) {
			MediaState.setCurrentState(3);
			if (MediaState.getAudioState() || MediaState.getVideoState()) {
				return -3;
			}
			callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(nember, srvType,
					ma, 8L, iautoMic, streamsID);

		} else if (ma.getUcVideoRecv() == 1 && ma.getUcVideoSend() == 0) {
			if (MediaState.getVideoState()) {
				return -3;
			}
			callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(nember, srvType,
					ma, 10L, iautoMic, streamsID);

		} else if (ma.getUcVideoRecv() == 0 && ma.getUcVideoSend() == 1) {
			if (MediaState.getVideoState()) {
				return -3;
			}
			callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(nember, srvType,
					ma, 12L, iautoMic, streamsID);

		}

		if (ma.getUcAudioRecv() == 1 || ma.getUcAudioSend() == 1) {
			MediaState.setAudioState(true);
		}

		MediaState.setVideoState(true);
		return callId;

	}

	/**
	 * 视频挂断
	 * 
	 * @param id
	 * @param ma
	 * @param emcall
	 * @param reasoncode
	 */
	public void videoHangUp(int id, int emcall, long reasoncode,
			MediaAttribute ma) {
		// The call is released first, then audio receive and send are stopped, decoding is stopped
		// and the camera is closed.
		IDSApiProxyMgr.getCurProxy().CallRel(id, reasoncode, emcall);

		if (CSAudioPlay.getInstance().getListener() != null) {

			// Audio recording is stopped only while the current state is nonzero.
			if (ma.getUcAudioRecv() == 1) {

				if (MediaState.getCurrentState() != 0) {

					CSAudioPlay.getInstance().getListener().audioRecStop();

				}

			}

		}
		if (ma.getUcAudioSend() == 1) {

			// 录音线程停掉
			CSAudioSend.getInstance().stopThread();
			MediaState.setCurrentState(0);
			MediaState.setAudioState(false);
		}

		if (MediaState.getVideoState()) {
			MediaState.setVideoState(false);
		}
		CSVideoDecoding.getInstance().stopDecoding();
		closeCamera();

		// Zoom and call id are reset so the next call starts from zoom 0 with no call.
		CSMediaCtrl.mCameraZoom = 0;
		callId = -1;

	}

	public int videoMettingCall(String nember, MediaAttribute ma, int srvType,
			long emMaCall_VideoAudio) {

		// Places the call without any busy check, passing 0 for auto mic and a fixed user mark.
		callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(nember, srvType, ma,
				emMaCall_VideoAudio, 0, "{\"pfCallIn\": \"NORMAL\"}");

		if (ma.getUcAudioRecv() == 1 || ma.getUcAudioSend() == 1) {
			MediaState.setAudioState(true);
		}
		MediaState.setVideoState(true);
		return callId;

	}
}
