/*
 * Lists the photo assets bundled in the app in a grid or list and lets the user open one, share
 * it, or set it as wallpaper from a long-press menu. PhotoAdapter reads the index file names,
 * binds thumbnails through ImageCache, and its view holders send taps to openContent and build the
 * context menu. In that menu the group id picks the action (1 wallpaper, 3 share) and the item id
 * carries the adapter position, which onContextItemSelected decodes. A wallpaper request first
 * checks write-storage permission and stores the position in pendingMenuPosition, so
 * onRequestPermissionsResult can resume with setAsWallpaper. The receiver registered in onCreate
 * and unregistered in onDestroy uses wallpaperPending to show one success toast per direct
 * wallpaper set.
 */
package com.mivorio.dev623845.app709479;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery215604 extends MivorioActivity implements OnItemClickListener {
	/**
	 * Shared by every instance of this activity; here it is only consulted for the ad decision in
	 * showAd.
	 */
	private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();
	PhotoAdapter adapter;
	/**
	 * -1 means not loaded yet; onCreate fills it once and keeps it afterwards.
	 */
	int configId = -1;
	private int pendingIndex = -1;
	/**
	 * True from the moment a direct WallpaperManager set starts until the next wallpaper-changed
	 * broadcast arrives or the set fails with an IOException.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set to 2 before the rationale dialog is shown, so the dialog's positive button requests with
	 * the code that onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the item whose wallpaper action waits for the storage permission result.
	 */
	private int pendingMenuPosition;
	
	/**
	 * Static flags read by PhotoViewHolder to decide whether to attach a context menu and which
	 * entries to add to it.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !ShareIntentFactory.isRestricted();
	
	private Uri copyAssetToPictures( int index, boolean forWallpaper ){
		String inFileName = getPhotoPath(index);
		File outFile = null;		
		String outDir = "";
		Uri outUri = null;
		String fileBase="image";
		String fileExt = ".jpg";
		String outFileUriString = null;
	
		if ( inFileName != "" ) {
			Uri inUri = Uri.parse( inFileName );		
			if ( inUri != null ) {
				String segment = inUri.getLastPathSegment();		
				// The extension runs from the last dot of the last path segment, e.g. "cat.png"
				// gives ".png".
				fileExt = segment.substring(segment.lastIndexOf("."));
				// Wallpaper copies always use the base "wallpaper", so repeated calls produce
				// wallpaper.png, wallpaper1.png and so on; other copies keep the asset's own
				// segment as the base.
				if ( forWallpaper ){
					fileBase = "wallpaper";
					if ( segment != null && !"".equals(segment) ){
						fileExt = segment.substring(segment.lastIndexOf("."));
					} else {
						fileExt=".jpg";
					}
				} else {
					if ( segment != null && !"".equals(segment) ){
						fileBase = segment;
						fileExt = fileBase.substring(fileBase.lastIndexOf("."));					
					}				
				}
				File dir=null;				
				// API 8 and above use the public Pictures directory; older builds assemble the
				// same Pictures path under the external storage root by hand.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { //8
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Emoji Wallpapers");	
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Emoji Wallpapers");
				}
				if (!dir.exists()){
					// The result of mkdirs is not checked; if the folder cannot be created,
					// FileOutputStream raises an IOException during the copy instead.
					dir.mkdirs();
				}
				outDir = dir.getAbsolutePath();
                if (outDir != null ){
                	outFileUriString = uniqueFileUri(outDir, fileBase, fileExt);
                }
                if (outFileUriString != null ) {
                	outUri = Uri.parse(outFileUriString);
                	if (outUri != null){
                		outFile = new File(outUri.getPath());
                	}
                }            
			}
		}		
		
		if ( outFile != null ){
			try {
	            AssetManager assetManager = this.getResources().getAssets();
	            // openFd requires the asset to be stored uncompressed in the package; otherwise it
	            // throws an IOException, which the catch below handles.
	            AssetFileDescriptor assetDescriptor = assetManager.openFd(inFileName);
	            copyStream(assetDescriptor, outFile);
                // The scan broadcast lets the media store index the new file, and setAsWallpaper
                // later queries the media store for that file's row.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
                this.sendBroadcast(mediaScanIntent); 
	        } catch (IOException e) {
	             e.printStackTrace();
	             // A partial copy is removed, so the caller finds no file and offers nothing.
	             outFile.delete();
	             Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        } 
		}
		return outUri;
	}
	
	/**
	 * Create a unique filename that hasn't been used by checking if it already exists as a full Uri string - eg "file://..."
	 * @param dir Destination folder
	 * @param fileBase Name part placed before the counter
	 * @param fileExt Extension placed after the counter
	 * @return A unique target filename (with full file path) that is available to write to.
	 */
	private static String uniqueFileUri(String dir, String fileBase, String fileExt){
		// Tries base+ext first and then inserts a counter, e.g. "wallpaper", ".jpg" checks
		// wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and stops at the first name that does not
		// exist.
		String fileName = fileBase+fileExt;
		int counter = 0;
		File file = new File(dir,fileName);
		while (file.exists()){
			counter++;
			fileName= fileBase+counter+fileExt;
			file = new File(dir,fileName);
		}	
		return "file://" + dir + File.separator + fileName;		
	}
	
	/**
	 * Copies the asset to outFile in 8192-byte chunks. Any IOException from the copy or from
	 * closing is logged and rethrown, so the caller sees the failure.
	 */
	private static void copyStream(AssetFileDescriptor inAsset, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			int BUFFER_SIZE = 8192;
			byte[] buffer = new byte[BUFFER_SIZE];
			in = new BufferedInputStream(inAsset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
	        // Transfer bytes from in to out
	        int length;
	        // read returns -1 at end of stream, and only the bytes actually read into the buffer
	        // are written.
	        while ((length = in.read(buffer)) != -1) {
	            out.write(buffer, 0, length);
	        }
		} catch (IOException eIO) {			
			eIO.printStackTrace();
			throw eIO;
		} finally {
			try {
				// The input is closed before the output; closing the buffered output also flushes
				// its last partial buffer to the file.
				if (in != null ) {
					in.close();	
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException eLast){
				eLast.printStackTrace();
				throw eLast;
			}
		}
	}	

	@Override
	protected final boolean isRootActivity() {
		return false;
	}

	@Override
	protected final boolean showAd() {
		// The ad decision is delegated to the shared helper under the key "none".
		return helper.shouldShowAd(this, "none");
	}

	@Override
	protected final void initLayout() {
		// The layout must provide the recycler and contentAdLayout ids that onCreate and loadAds
		// look up.
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public final void loadAds() {
		super.loadAds();	
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
	}	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
		
	
	
	private String getPhotoPath(int index){
		// Maps a position to a path under the gallery asset folder; an empty array entry gives ""
		// and an index beyond the array throws. This array must line up by position with the index
		// array PhotoAdapter displays.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery215604_photo_files);		
		String fileName = "";
		if ( !photoFiles[index].equals("") ){
			String assetDirectory = "Gallery215604/gallery_709479_623845_215604/";
			fileName = assetDirectory + photoFiles[index];
		}
		return fileName;	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole life of the activity and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (configId == -1) {
			configId = AppConfig.getConfigId(this);
		}
		initViews();
		// Without a recycler view the grid setup is skipped, but the banner below still loads.
		recyclerView = findViewById(R.id.recycler);		
		if (recyclerView != null){

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			//Find the smallest dimension
			int itemDimension = Math.min(display.getWidth()/3, display.getHeight()/3);

			//Now we get the span count, this will give us the number of 'grid' columns that
			//will be required to fill the screen
			spanCount = display.getWidth() / itemDimension;
			//round up
			if(spanCount < (display.getWidth() / (double)itemDimension)){
				spanCount++;
			}

			//Now that we have the number of columns... we need to calculate the width of the 
			// columns
			itemDimension = display.getWidth() / spanCount;
			itemWidth = itemDimension;

			// Declares that adapter changes do not alter the RecyclerView's own size, so it skips
			// re-measuring itself.
			recyclerView.setHasFixedSize(true);

			//Lets set the column size for the images in the gridview
			switch (layoutType) {				
				case 0 : layoutManager = new LinearLayoutManager(this); break;
				case 1 : layoutManager = new GridLayoutManager(this, spanCount); break;
				default : layoutManager = new LinearLayoutManager(this); break;
			}		

			recyclerView.setLayoutManager(layoutManager);
			
			// The activity is passed as the listener, so a tap in a view holder comes back to
			// openContent.
			adapter = new PhotoAdapter(this, itemWidth, this);	

			//only add the grid spacings for the grid layout
			if(layoutType == 1){
				//Add this to get some extra pretty spacings
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Computed in onCreate from the display size and passed to the adapter as the square thumbnail
	 * size.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
    private int layoutType = 1;
	

	@Override
	public final void openContent(int index) {
		try {
			Class<?> cls =
			Class.forName("com.mivorio.dev623845.app709479.Gallery215604_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException ex) {
		}
	}

	@Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
    protected final String getActivityName() {
        return "Photo Index";
    }

	@Override
	protected final String getActivityTitle() {
        return getString(R.string.Gallery215604_activity_title);
    }
	
	/**
	 * Chooses between two paths. Below API 9, when attach-data is unsupported, the asset stream
	 * goes straight to WallpaperManager. Otherwise the asset is copied to Pictures, resolved to a
	 * media store content Uri, and offered to a "set as" chooser.
	 */
	private void setAsWallpaper(int index){
    	if (wallpaperEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.supportsAttachData())) { //9	
    		String assetPath = getPhotoPath(index);
			if (assetPath != "") {
				try {
					// The flag is raised before setStream so the wallpaper-changed broadcast
					// triggers the success toast. It is cleared on failure so that a later
					// unrelated wallpaper change shows no toast.
					this.wallpaperPending = true;
					try (InputStream stream = getResources().getAssets().open(assetPath)) {
						WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(stream);
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else { // otherwise hand the copied image to the system's "set as" chooser
			if (wallpaperEnabled){				
				String assetPath = getPhotoPath(index);
					if (assetPath != ""){
						Uri imageUri;
						// Inside this branch wallpaperEnabled is always true, so the copy is named
						// wallpaper, wallpaper1 and so on.
						imageUri = copyAssetToPictures(index, wallpaperEnabled);
						File imageFile = new File(imageUri.getPath());
						String imagePath = imageFile.getAbsolutePath();
						ContentResolver cr = this.getContentResolver();
						// look the copied file up in the media store
						String selection = MediaStore.Images.Media.DATA+"=? ";
						String orderBy = null;
						String[] mediaColumns = new String[]{MediaStore.Images.Media._ID};
						// Looks up an existing media store row whose DATA column equals the copied
						// file's absolute path; the scan requested by the copy may not have
						// finished yet.
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns, selection, new String[]{imagePath}, orderBy);
						if (cursor != null && cursor.moveToFirst()) {
							int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
							int id = cursor.getInt(idColumn);
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(id));
						} else if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imagePath);
							imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							imageUri = null;
						}
						if (cursor != null) cursor.close();
        					if (imageUri != null) {
        						Intent defaultWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        						defaultWallpaperIntent.setDataAndType(imageUri, "image/*");
        						defaultWallpaperIntent.putExtra("mimeType", "image/*");
        						// Grants the chosen app access to the content Uri, so it can read
        						// the image it is asked to apply.
        						defaultWallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        						Intent chooserIntent = Intent.createChooser(defaultWallpaperIntent, getString(R.string.set_as_chooser_title));
        						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        						try {
        							startActivity(chooserIntent);
        						} catch (ActivityNotFoundException ex) { // didn't find a match
        							// When no app can handle the chooser, the fallback is tried
        							// first; failing that, the wallpaper is set directly from the
        							// asset, as in the first branch.
        							if (WallpaperUtils.isFallbackAvailable()) {
        								WallpaperUtils.launchFallback(this);
        							} else { // set the wallpaper directly from the asset
        								try{
        									if (assetPath != ""){
        										try {
        											this.wallpaperPending = true;
        											try (InputStream stream = getResources().getAssets().open(assetPath)) {
        												WallpaperManager wm = WallpaperManager.getInstance(this);
        												wm.setStream(stream);
        											}
        										} catch (IOException e) {
        											wallpaperPending = false;
        											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        										}
        									}
        								} catch (NullPointerException ex2){
        								}
        							}
        						}
        					}
				}
			}
		} 
        
	}
    
	/**
	 * Fires on every wallpaper change from any source. It toasts only while this activity has a
	 * direct set pending, then clears the flag, so each request gives at most one toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent i) {            
            if (Gallery215604.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery215604.this.wallpaperPending = false;
            }
           
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// The item id is the adapter position set in onCreateContextMenu, and -1 means the holder
		// had no position. The group id selects the action.
		int menuItemIndex = item.getItemId();
		if (menuItemIndex != -1) {	
			switch (item.getGroupId()) {
			case 1: // wallpaper
				if ( wallpaperEnabled ){
					// The code and position are stored before any asynchronous permission step, so
					// the dialog and the permission callback act on the same item.
					permissionRequestCode = 2;
					pendingMenuPosition = menuItemIndex;
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When a rationale is due, a dialog explains why; its positive button
						// requests the permission and its negative button just closes it, leaving
						// the wallpaper unchanged.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {	            		  
									switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery215604.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;	
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						// When the permission is already granted, the wallpaper is set at once
						// with the stored position.
						setAsWallpaper(pendingMenuPosition);
					}

				}
				return true;
				
			case 2:
				// PhotoViewHolder never adds group 2; such an item is consumed without action.
				return true;
				
			case 3: // share
				if ( shareEnabled ){					
					Intent share = null;
					if ( shareEnabled ){
						share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");

						String galleryFilePath = getPhotoPath(menuItemIndex);
						if (galleryFilePath != "") {
							// The path after the provider authority is the asset path from
							// getPhotoPath, e.g.
							// ".../FileAssetProvider/Gallery215604/gallery_709479_623845_215604/cat.jpg";
							// the MIME type is fixed to image/jpeg whatever the extension.
							Uri uri = Uri.parse("content://com.mivorio.dev623845.app709479.provider.FileAssetProvider/" + galleryFilePath);
							share.putExtra(Intent.EXTRA_STREAM, uri);
							share = Intent.createChooser(share, getString(R.string.share_using));
						} else {
							share = null;
						}
					}

					if (share != null) {
						startActivity(share);
					}
				}
				return true;

			default:
				return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);	
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Supplies one cell per entry in the photo index array and binds each cell's thumbnail from
	 * the bundled asset of the same name.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageLoader = null;

		private int itemSize;

		private final LayoutInflater inflater;

		private OnItemClickListener listener;
		
		int indexFilesResId = R.array.Gallery215604_photo_index_files;

		Resources resources;
		
		String[] photoFiles;

		public PhotoAdapter(Context context, int itemSize, OnItemClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(indexFilesResId);
			this.itemSize = itemSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {			
			PhotoViewHolder h = (PhotoViewHolder) holder;
			if ( h != null ) {
				if ( h.thumbnail != null ) {
					String baseAssetDir = "Gallery215604/gallery_709479_623845_215604/";
					String imageAssetPath = baseAssetDir + photoFiles[position];

					ImageView imageView = h.thumbnail;
					ImageLoadTask imageLoadTask = new ImageLoadTask(imageView, imageAssetPath);
					imageView.setTag(imageAssetPath);
					BitmapDrawable image = imageLoader.loadBitmap(imageAssetPath, imageLoadTask);
					if ( image != null ) {
						imageView.setImageDrawable(image);
						imageView.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);

			// Inflating with the parent but without attaching gives the view layout params from
			// the parent, while RecyclerView adds the view itself.
			View defaultView = inflater.inflate(R.layout.index_grid_entry,	parent, false);
			PhotoViewHolder viewHolder = new PhotoViewHolder(defaultView, this.itemSize, listener);
			return viewHolder;
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			private OnItemClickListener clickListener;
			
			ImageView thumbnail = null;

			/**
			 * Makes the thumbnail a square itemSize pixels on each side and wires both tap and
			 * long-press handling to this holder.
			 */
			public PhotoViewHolder(View itemView, int itemSize, OnItemClickListener listener) {
				super(itemView);

				this.clickListener = listener;

				itemView.setOnClickListener(this);

				// A long press builds a context menu only when at least one of its two actions is
				// enabled.
				if ( wallpaperEnabled || shareEnabled ){
					itemView.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = itemView.findViewById(R.id.thumbnail);

				if (this.thumbnail != null) {
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (this.clickListener != null) {
					// getAdapterPosition can be -1 (NO_POSITION) while the item's position is not
					// yet known; that value is passed through unchanged.
					int index = getAdapterPosition();
					this.clickListener.openContent(index);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id, and groups 1 and 3 mark wallpaper and
				// share, matching the switch in onContextItemSelected.
				int index = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}				
				if (shareEnabled) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}				
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 2 is handled here. grantResults is empty when the request is
		// cancelled, and in that case no wallpaper is set.
		switch (requestCode){
		case 2: // wallpaper
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				setAsWallpaper(pendingMenuPosition);
			}
		}
		break;
		default:
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		break;
		}
	}

  
}
