/*
 * Lists the albums from AlbumHelper, read again on each onCreate, and opens ImageGridActivity for
 * the tapped one. It records the size of Bimp.drr before the launch and compares it on return to
 * decide whether to close. BucketAdapter reads dataList from the enclosing activity.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * The album list of the comment photo picker. An album opens ImageGridActivity with its pictures;
 * once pictures were added there (Bimp.drr grew) this screen closes too, back to the comment.
 */
public class CommentSelectPicActivity extends Activity {

	private static final int REQUEST_IMAGE_GRID = 1;
	private List<ImageBucket> dataList;
	/**
	 * Bimp.drr size when an album was opened: 2 before and 4 on return closes this screen; 2 and 2
	 * keeps it open so another album can be chosen.
	 */
	private int drrSizeBefore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity_image_bucket);
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// true forces a fresh MediaStore read, so pictures taken since the last visit appear.
		dataList = helper.getImagesBucketList(true);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new BucketAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drrSizeBefore = Bimp.drr.size();
				Intent intent = new Intent(CommentSelectPicActivity.this, ImageGridActivity.class);
				// The list comes from AlbumHelper as an ArrayList, so the cast holds; its
				// ImageItem elements must also be Serializable for the extra to be written.
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
				startActivityForResult(intent, REQUEST_IMAGE_GRID);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so this closes whenever drr grew, however the grid screen
		// ended.
		if (requestCode == REQUEST_IMAGE_GRID && Bimp.drr.size() > drrSizeBefore)
			finish();
	}

	/**
	 * One row per album: its first picture, name and picture count.
	 */
	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null)
				view = LayoutInflater.from(CommentSelectPicActivity.this).inflate(R.layout.item_image_bucket, parent, false);
			ImageBucket bucket = dataList.get(position);
			((TextView) view.findViewById(R.id.item_name)).setText(bucket.bucketName);
			((TextView) view.findViewById(R.id.count)).setText("" + bucket.count);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			// Because of AlbumHelper's newest-first sort, the first picture is the album's newest.
			if (bucket.imageList.size() > 0)
				new AQuery(image).image(new File(bucket.imageList.get(0).imagePath), 120);
			return view;
		}
	}
}
