/*
 * Runs a one-screen file browser. onCreate wires the back text and the list, then showFolder fills
 * the list for a directory. Each tap either calls showFolder again or builds the result and
 * finishes. The files list and the adapter rows are refilled together, so a tapped position
 * indexes both. The current directory lives in folder, and comparing it with root decides whether
 * back climbs a level or closes the screen.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.model.Attachment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Picks a local file, starting at the external storage root. A folder opens when tapped and back
 * goes up again; a file returns RESULT_OK with an Attachment under "ATTACHMENT" (its path, name,
 * and type by extension: "1" audio, "2" picture, "3" video, "0" anything else).
 */
public class ChooseAttachmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Extensions are stored lowercase and matched against a lowercased extension, so "IMG.JPG"
	 * counts as a picture.
	 */
	private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "wav", "aac", "m4a", "ogg");
	private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");

	private File root;
	private File folder;
	private List<File> files = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_attachment_activity);
		tvTitle = (TextView) findViewById(R.id.textview_title);
		findViewById(R.id.textview_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		root = Environment.getExternalStorageDirectory();
		showFolder(root);
	}

	private void showFolder(File dir) {
		folder = dir;
		tvTitle.setText(dir.getName());
		files.clear();
		adapter.clear();
		// listFiles returns null for a directory that can't be read, which then shows as an empty
		// list.
		File[] children = dir.listFiles();
		if (children != null) {
			// File.compareTo orders by path name, so rows follow the names; the trailing "/" marks
			// folders in the row text only.
			Arrays.sort(children);
			for (File child : children) {
				files.add(child);
				adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_back) {
			if (folder.equals(root)) {
				// Leaving from root sets no result, so the caller receives RESULT_CANCELED.
				finish();
			} else {
				showFolder(folder.getParentFile());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = files.get(position);
		if (file.isDirectory()) {
			showFolder(file);
			return;
		}
		String name = file.getName();
		// With no dot, lastIndexOf gives -1 and the whole name is used: "README" becomes "readme"
		// and the type falls to "0".
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		Attachment attachment = new Attachment();
		attachment.setPath(file.getAbsolutePath());
		attachment.setName(name);
		attachment.setType(AUDIO.contains(extension) ? "1" : PICTURE.contains(extension) ? "2"
				: VIDEO.contains(extension) ? "3" : "0");
		Intent intent = new Intent();
		intent.putExtra("ATTACHMENT", attachment);
		setResult(RESULT_OK, intent);
		finish();
	}
}
