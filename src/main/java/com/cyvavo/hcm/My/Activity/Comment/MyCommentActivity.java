/*
 * Runs the screen where a user reviews an order: it shows the order details passed in the launch
 * extras, a star rating, a comment box capped at 200 characters, and a grid of attached photos.
 * Photo paths are collected in the static list Bimp.drr, either from the camera result or from the
 * picker screen. A background loop decodes them one by one into Bimp.bmp, with Bimp.max counting
 * how many are done, and the grid is drawn from those bitmaps. Submitting sends the comment over
 * HTTP; if photos exist, they are then uploaded under the returned comment id before the
 * reviewed-order screen opens. onDestroy clears the shared Bimp state so the next visit starts
 * empty.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.DetailPagePhotos1;
import com.cyvavo.hcm.Group.Model.PicListBean;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Model.AddCommentBackModel;
import com.cyvavo.hcm.My.Service.MyCommentService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.SelfRatingbar;
import com.cyvavo.hcm.UDControl.ToastDialog;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.SdCardUtil;
import com.cyvavo.hcm.util.UToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCommentActivity extends BaiDuStatisticsActivity {
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Only this request code leads to any work in onActivityResult; the other codes fall through
	 * to a bare break.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "_comment_capture.jpg";

	GridView gridview1;
	GridAdapter gridAdapter; // 显示图片容器的gridview
	private LayoutInflater mLayoutInflater;
	/**
	 * Files handed to the camera as output targets, with the newest at index 0, which is the one
	 * onActivityResult and onSaveInstanceState read.
	 */
	private List<File> _imgFileList = new ArrayList<File>();
	Bundle bundle;

	TextView groupname, ordercode, orderdate, submit;
	EditText editcomment;
	SelfRatingbar totalscore_bar;
	String comment;
	String _groupName, _ordercode, _ordreDate;
	Integer _productId;
	int totalscore;
	ProgressDialog _mPd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_comment);

		// The camera app can cause this activity to be recreated, so the pending capture path
		// saved in onSaveInstanceState is restored here for onActivityResult to find.
		if (savedInstanceState != null) {
			String capturePath = savedInstanceState.getString("captureFile");
			if (capturePath != null) {
				_imgFileList.add(new File(capturePath));
			}
		}
		_mPd = UnitHelper.GetLoadingProgressDialog(this);
		setViews();
		
		pic = (ImageView) findViewById(R.id.main_ad);
		Intent it = getIntent();
		bundle = it.getExtras();

		_ordercode = bundle.getString("OrderCode");
		_ordreDate = bundle.getString("OrderDt");
		_groupName = bundle.getString("GroupName");
		// Bundle.getInt yields 0 when the "GroupId" extra is absent.
		_productId = bundle.getInt("GroupId");
		groupname.setText(_groupName);
		ordercode.setText(_ordercode);
		orderdate.setText(_ordreDate);

		_picUrlString = bundle.getString("Photo");
		AQuery aq = new AQuery(this);
		// AQuery loads the product photo from its URL into main_ad and shows the mycoupon_pb
		// progress view while it downloads.
		aq.id(R.id.main_ad).progress(R.id.mycoupon_pb).image(_picUrlString);
	}

	ImageView pic;

	/**
	 * 设置控件
	 */
	void setViews() {
		new TopBarManager(this);
		groupname = (TextView) findViewById(R.id.groupname);
		ordercode = (TextView) findViewById(R.id.ordercode);
		orderdate = (TextView) findViewById(R.id.orderdate);

		gridview1 = (GridView) findViewById(R.id.gridview1);

		totalscore_bar = (SelfRatingbar) findViewById(R.id.bigRatingBar);
		totalscore_bar.setIsEnable(true);
		// The rating starts at 5 and is editable, so a submit without touching the stars sends 5.
		totalscore_bar.SetScore(5);

		editcomment = (EditText) findViewById(R.id.comment);
		editcomment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The length test runs on the trimmed text, and truncation also drops leading and
				// trailing spaces. For example, 205 characters are cut to the first 200.
				String contentString = editcomment.getEditableText().toString()
						.trim();
				if (contentString.length() > 200) {
					UToast.makeText(MyCommentActivity.this, "文字点评不允许超过200字",
							1000);
					// setText fires afterTextChanged again, but the text is now 200 characters
					// long, so the branch is not re-entered.
					editcomment.setText(contentString.substring(0, 200));
					editcomment.setSelection(200);
				}
			}
		});
		// 拿取comment和totalscore提交
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rating and text are read only at click time, and these fields are what
				// addRemoteComment sends.
				totalscore = totalscore_bar.GetScore();
				comment = editcomment.getText().toString();
				if (TextUtils.isEmpty(comment)) {
					UToast.makeText(MyCommentActivity.this, "请输入评价内容",
							1000);
				} else if (totalscore <= 0) {
					UToast.makeText(MyCommentActivity.this, "请输入正确的评分",
							1000);
				} else {// 提交数据
					addRemoteComment();
				}
			}
		});
		Button comment_back=(Button) findViewById(R.id.comment_back);
		comment_back.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick (View v) {
		        finish();
		    }
		});
		gridview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridAdapter = new GridAdapter(this);
		// update starts the first background decode of any paths already in Bimp.drr.
		gridAdapter.update();
		gridview1.setAdapter(gridAdapter);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Ln.e("Onitem click listenr: arg2" + position);

				// The grid has n photos followed by two extra cells, so getCount is n+2. With 3
				// photos, cells 0–2 are photos, cell 3 opens the add popup and cell 4 toggles
				// delete mode. When n equals the maximum, cell n becomes the delete toggle and the
				// last cell is hidden.
				if (position == Bimp.bmp.size()
						&& Bimp.bmp.size() < GlobalStatic.MAX_UPLOAD_COMMENT_IMG) {

					new PopupWindows(MyCommentActivity.this, gridview1);
				} else if (position < gridAdapter.getCount() - 2) {
					if (gridAdapter.isDeleteMode) {
						try {
							Ln.e("start to remove bitmap positon : " + position);
							// Holding the lock keeps loading() from reading Bimp.drr or Bimp.max
							// while an entry is removed.
							synchronized (Bimp.drr) {
								Bimp.bmp.remove(position);
								Bimp.drr.remove(position);
								// bmp and drr stay index-aligned, so removing a loaded photo also
								// lowers the loaded count; otherwise loading() would wait for a
								// path that no longer exists.
								Bimp.max--;
							}
						} catch (Exception e) {
							Ln.e("Bimp.drr.remove(position);"
									+ e.getMessage());
						}
						gridAdapter.notifyDataSetChanged();
					} else {
						GotoGesturePhontos(position);
					}
				} else if (position == gridAdapter.getCount() - 1
						&& gridAdapter.getCount() < GlobalStatic.MAX_UPLOAD_COMMENT_IMG + 2) {
					gridAdapter.isDeleteMode = !gridAdapter.isDeleteMode;
					gridAdapter.notifyDataSetChanged();
				}
				// When the grid is full, the toggle sits one cell earlier. This check uses
				// getCount after any removal above, so a deletion from a full grid (count drops to
				// MAX+1) does not also toggle.
				if (position == gridAdapter.getCount() - 2
						&& gridAdapter.getCount() == GlobalStatic.MAX_UPLOAD_COMMENT_IMG + 2) {
					gridAdapter.isDeleteMode = !gridAdapter.isDeleteMode ? true
							: false;
					gridAdapter.notifyDataSetChanged();
				}
			}
		});
		findViewById(R.id.submit_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		// Setting a listener makes this layout clickable, so taps on it are consumed and do not
		// reach views beneath it.
		findViewById(R.id.relativeLayout1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the newest capture target is kept across recreation.
		if (!_imgFileList.isEmpty()) {
			outState.putString("captureFile", _imgFileList.get(0).getPath());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp and the FileUtils directory outlive this activity, so they are reset here; any
		// failure is only logged.
		try {
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			Bimp.selectTotal = 0;
			FileUtils.deleteDir();
		} catch (Exception e) {
			Ln.e("结束掉 点评 出错： " + e.getMessage());
		}
	}

	void GotoGesturePhontos(int postion) {
		Intent it = new Intent();
		PicListBean model = new PicListBean();
		List<String> lsList = new ArrayList<String>();

		for (String path : Bimp.drr) {
			Ln.e(" path: "+path);
			lsList.add("file://" + path);
		}
		model.setPicURLs(lsList);

		it.putExtra("pic", model);
		it.putExtra("curPos", postion);

		it.setClass(this, DetailPagePhotos1.class);
		startActivity(it);
	}

	// 刷新
	@Override
	public void onResume() {
		super.onResume();
		Ln.e(" onResume() gridAdapter.loading();{");
		// onActivityResult runs before onResume, so a camera path added there, or paths added
		// while the picker was open, are decoded here.
		gridAdapter.loading();
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private LayoutInflater inflater;
		public boolean isDeleteMode = false;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView deleteImg;
			public TextView txtUploading;
		}

		/**
		 * Created on the main thread, so case 1 refreshes the grid on the UI thread when the
		 * loader thread posts to it.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					gridAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * The two extra cells are the add cell and the delete-toggle cell described in the click
		 * listener.
		 */
		public int getCount() {
			return (Bimp.bmp.size() + 2);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.comment_upload_img_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				holder.deleteImg = (ImageView) convertView
						.findViewById(R.id.img_delete);
				holder.txtUploading = (TextView) convertView
						.findViewById(R.id.txt_uploading);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Cell n shows the add icon, or the delete icon when n has reached the upload limit.
			if (position == Bimp.bmp.size()) {
				if (position == GlobalStatic.MAX_UPLOAD_COMMENT_IMG) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.comment_pic_del));
				} else {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.comment_pic_add));
					holder.image.setVisibility(View.VISIBLE);
				}
			}
			// The last cell shows the delete icon only when at least one photo exists (count ≥ 3),
			// and it is hidden again when the grid is full.
			if (position == getCount() - 1) {
				if (getCount() >= 3) {
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.comment_pic_del));
					if (getCount() == GlobalStatic.MAX_UPLOAD_COMMENT_IMG + 2) {
						holder.image.setVisibility(View.GONE);
					}
				} else {
					holder.image.setVisibility(View.GONE);
				}
			}
			if (isDeleteMode) {
				if (position < getCount() - 2) {
					holder.deleteImg.setVisibility(View.VISIBLE);
				} else {
					holder.deleteImg.setVisibility(View.GONE);
				}
			} else {
				holder.deleteImg.setVisibility(View.GONE);
			}
			// Photo cells are set last, so they override any visibility a recycled view kept from
			// being an add or toggle cell.
			if (position < getCount() - 2) {
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		/**
		 * Each call starts its own thread. Because each step checks and advances Bimp.max under
		 * the Bimp.drr lock, two threads running at once still decode each path only once.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						synchronized (Bimp.drr) {
						// Exit once every path has a bitmap; the final message refreshes the grid
						// even when nothing new was loaded.
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = Bimp.drr.get(Bimp.max);
								Ln.e("loading: path::///  " + path);
								Bitmap bm = Bimp.revitionImageSize(path);

								// 设置图片的旋转角度
								ExifInterface exifInterface = new ExifInterface(
										path);
								int orientation = exifInterface
										.getAttributeInt(
												ExifInterface.TAG_ORIENTATION,
												-1);
								// Only a 90-degree EXIF orientation causes a rotation; any other
								// value leaves the decoded bitmap as it is.
								if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
									Matrix matrix = new Matrix();
									matrix.preRotate(90);
									bm = Bitmap.createBitmap(bm, 0, 0,
											bm.getWidth(), bm.getHeight(),
											matrix, true);
								}

								// 设置图片的旋转角度 end
								Bimp.bmp.add(bm);
								// Takes the base name without extension, e.g.
								// "/sdcard/DCIM/123.jpg" gives "123". Without a '.' after the
								// last '/', the whole name is used.
								int dotIndex = path.lastIndexOf(".");
								if (dotIndex <= path.lastIndexOf("/")) {
									dotIndex = path.length();
								}
								String newStr = path.substring(
										path.lastIndexOf("/") + 1,
										dotIndex);
								// The decoded bitmap is also written through FileUtils under the
								// source file's base name.
								FileUtils.saveBitmap(bm, "" + newStr);

								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
								// An unreadable path is dropped so that the loop moves on.
								if (Bimp.bmp.size() > Bimp.max) {
									// If a bitmap was already appended for this index, advancing
									// keeps bmp and drr paired.
									Bimp.max += 1;
								} else {
									// Otherwise the path is removed, and the next iteration
									// retries the same index with the path that shifted into it.
									Bimp.drr.remove(Bimp.max);
								}
							}
						}
						}
					}
				}

			}).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a cancelled or failed result returns before anything is added.
		if (resultCode == -1) {
		} else {
			Ln.e("ActivityResult resultCode error");
			return;
		}

		if (resultCode != 0) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:

				break;
			case CAMERA_REQUEST_CODE:
				try {

					if (SdCardUtil.sdCardEnabled()) {

						// The path is rebuilt from the name of the newest capture target, in the
						// same external-storage root where the camera button created it. An empty
						// _imgFileList throws here, and the catch below logs it.
						String lastFilePathString = _imgFileList.get(0)
								.getName();

						File tempFile = new File(
								Environment.getExternalStorageDirectory(),
								lastFilePathString);

						String pathString = tempFile.getPath();
						// Paths past the upload limit are dropped, and the lock matches the loader
						// thread's lock.
						if (Bimp.drr.size() < GlobalStatic.MAX_UPLOAD_COMMENT_IMG
								&& resultCode == -1) {
							synchronized (Bimp.drr) {
								Bimp.drr.add(pathString);
							}

							File imageFile = new File(pathString);
							// Registering the file in MediaStore under its path lets gallery apps
							// list the captured photo.
							ContentValues localContentValues = new ContentValues();
							localContentValues.put("_data",
									imageFile.toString());
							localContentValues
									.put("description",
											"android hcm comment save image ---");
							localContentValues.put("mime_type",
									"image/png");
							ContentResolver localContentResolver = getContentResolver();
							Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							localContentResolver.insert(localUri,
									localContentValues);
						}
					}

				} catch (Exception e) {
					Ln.e("camera result error: " + e.getMessage());
				}
				break;
			case RESULT_REQUEST_CODE:

				break;
			default:

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	String _picUrlString = "";

	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext,
					R.layout.comment_select_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			// The window fills the screen, and the empty BitmapDrawable background together with
			// outside-touchable lets a tap outside dismiss it.
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			View bt1 = (View) view
					.findViewById(R.id.item_popupwindows_camera);
			View bt2 = (View) view
					.findViewById(R.id.item_popupwindows_Photo);
			View bt3 = (View) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intentFromCapture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (SdCardUtil.sdCardEnabled()) {

						// A millisecond timestamp gives each capture a distinct file name. Without
						// external storage, no output file is set and nothing is added to
						// _imgFileList.
						Date now = new Date();
						String imgpathString = now.getTime() + ".jpg";

						File file = new File(
								Environment.getExternalStorageDirectory(),
								imgpathString);

						_imgFileList.add(0, file);
						intentFromCapture.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));
					}

					startActivityForResult(intentFromCapture,
							CAMERA_REQUEST_CODE);
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// The picker's selection counter and delete mode are reset before it opens;
					// any paths it adds are decoded by loading() in onResume.
					Bimp.selectTotal = 0;
					gridAdapter.isDeleteMode = false;
					Intent intent = new Intent(MyCommentActivity.this,
							CommentSelectPicActivity.class);
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}


	}

	/**
	 * msg.what is the grid child index whose uploading overlay is hidden. Children are counted
	 * from the first visible cell.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int dd = msg.what;
			gridview1.getChildAt(dd).findViewById(R.id.linear_uploading)
					.setVisibility(View.INVISIBLE);

		};
	};

	/**
	 * With no photo paths this does nothing, so callers only reach GoToDetail through the upload
	 * success callback.
	 */
	void uploadImg(final int commentId) {
		if (Bimp.drr.size() > 0) {

			final ToastDialog dialog = new ToastDialog(this, "正在上传照片，请稍候…",
					10000, true);
			dialog.SetManuelDismiss(true);
			// The dialog is dismissed manually in both callbacks. Only success moves on to the
			// detail screen; on failure the user stays on this screen.
			MyCommentService.ProcessUploadCommentPic(commentId,_productId,Bimp.drr, _ordercode,
					new RequestDataHandler() {

						@Override
						public void onFail(ResultModule error) {
							super.onFail(error);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(Object obj) {
							Ln.e("上传图片成功");
							dialog.dismiss();
							try {
								GoToDetail(commentId);
							} catch (Exception e) {
								Ln.e("上传 错误哦：" + e.getMessage());
							}

						}
					});
			// 开启线程，模拟 图片 上传 中效果
			Thread td3 = new Thread() {

				@Override
				public void run() {
					super.run();
					// The overlays run on a fixed timer, unrelated to the real upload progress.
					// With 3 photos, each overlay shows for about 600 ms, about 1.8 s in total.
					for (int i = 0; i < Bimp.drr.size(); i++) {
						final int dd = i;

						try {
							// 运行在主线程，更新UI
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									gridview1
											.getChildAt(dd)
											.findViewById(R.id.linear_uploading)
											.setVisibility(View.VISIBLE);

								}
							});
							sleep(600);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// 通知主线程handler 隐藏上传中效果
						Message msg_to_icon = Message.obtain();
						msg_to_icon.what = i;
						handler.sendMessage(msg_to_icon);
					}
				};
			};
			td3.start();
		}
	}

	/**
	 * Passes the order details and the new comment id to the reviewed-order screen, then finishes
	 * so Back does not return to this form.
	 */
	void GoToDetail(final int commentId) {

		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("GroupName", _groupName);
		bundle.putString("OrderCode", _ordercode);
		bundle.putString("Photo", _picUrlString);
		bundle.putString("OrderDt", _ordreDate);
		bundle.putInt("CommentId", commentId);
		bundle.putInt("groupid", _productId);

		it.putExtras(bundle);
		it.setClass(MyCommentActivity.this, MyCommentedActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * 添加远程数据库
	 */
	void addRemoteComment() {

		// The server call is an HTTP GET with all fields, comment text included, encoded in the
		// query string.
		_mPd.show();

		Ln.e("我的点评开始提交数据、、。");
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "V3_AddUserComment");
		requestParams.put("sessionKey", HCMGlobalDataManager.getInstance()
				.getSessionKey());
		requestParams.put("userId", HCMGlobalDataManager.getInstance()
				.getUserId().toString());
		requestParams.put("orderCode", _ordercode);
		requestParams.put("totalPoint", String.valueOf(totalscore));
		requestParams.put("commentText", comment);
		requestParams.put("key", "YOUR_API_KEY");

		String URL = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;

		HttpResponse httpResponse = new HttpResponse(this);
		httpResponse.setProgressBarEnable(false);
		httpResponse.getData(AddCommentBackModel.class, URL,
				new com.cyvavo.hcm.common.http.RequestDataHandler() {
					@Override
					public void onSuccess(Object obj) {
						if (_mPd.isShowing()) {
							_mPd.cancel();
						}
						final AddCommentBackModel mymodel = (AddCommentBackModel) obj;

						// A non-negative code means the comment was stored, and the returned id is
						// the key that photo uploads attach to.
						if (mymodel.getCode() >= 0) {

							final int commentId = mymodel.getCommentId();

							// 校验是否存在图片需要上传
							if (Bimp.drr.size() > 0) {
								Ln.e("我的点评开始提交图片数据、、。commentId:" + commentId);
								uploadImg(commentId);
							} else {
								UToast.makeText(MyCommentActivity.this, "评论成功",
										1000);
								// postDelayed runs the Runnable directly, so the activity
								// handler's child lookup in handleMessage is not used. The detail
								// screen opens 3 s after the success toast.
								handler.postDelayed(
										new Runnable() {
											public void run() {
												GoToDetail(commentId);
											}

										}, 3000);
							}

						} else {
							UToast.makeText(MyCommentActivity.this,
									mymodel.getMessageInfo(), 1000);
						}
					}

					@Override
					public void onFail(ResultModule error) {
						super.onFail(error);
						if (_mPd.isShowing()) {
							_mPd.cancel();
						}
						Ln.e("我的点评失败片数据、、。commentId:");
						UToast.makeText(MyCommentActivity.this, "点评失败！", 1000);
					}
				});
	}

}
