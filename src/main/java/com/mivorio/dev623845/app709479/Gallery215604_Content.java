/*
 * Shows photos bundled as app assets in a swipeable pager, one page per entry of the photo-file
 * string array, with menu actions to toggle captions, share the visible photo or set it as
 * wallpaper. Caption visibility lives in captionState. It is saved across recreation and pushed to
 * pages through updateFragment and the adapter's weak references as pages scroll, are selected or
 * are toggled. The wallpaper path runs from requestWallpaperPermission, directly or through
 * onRequestPermissionsResult, into setAsWallpaper. That method copies the asset into public
 * Pictures, finds or inserts its MediaStore row and offers an attach-data chooser, or writes the
 * asset to WallpaperManager directly. wallpaperPending links a direct write to the
 * wallpaper-changed receiver registered in onCreate, which shows the success toast.
 */
package com.mivorio.dev623845.app709479;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery215604_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoViewPager pager;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens on the page named by the index_position extra.
     */
    private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed. When false, the wallpaper menu items are removed and
     * setAsWallpaper returns at once.
     */
    private boolean wallpaperEnabled = !ShareIntentFactory.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    /**
     * Final, so onDestroy unregisters the same instance that onCreate registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only between a direct WallpaperManager write and either the wallpaper-changed broadcast
     * or an I/O failure. This limits the success toast to wallpapers set here.
     */
    private boolean wallpaperPending = false;
    /**
     * One visibility value for all pages. getItem hands it to each new fragment, and the page
     * callbacks push it to live ones.
     */
    private boolean captionState;
    private CaptionStore captionStore;
    PhotoPagerAdapter adapter;
    /**
     * Set to 2 before the rationale dialog can use it, so the dialog's request returns to case 2
     * of onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    
    public Gallery215604_Content()
    {
        // Only a starting value; onCreate replaces it from the saved bundle when one exists.
        captionState = captionsEnabled;
        captionStore = null;
    }

    @Override
    public String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isAdSupported()
    {
        return true;
    }

    @Override
    protected boolean showAd()
    {
        return adHelper.shouldShowAd(this, "none");
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void loadAds()
    {
        super.loadAds();
        AdManager.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected String getActivityName()
    {
        return "Photo";
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.Gallery215604_activity_title);
    }

    @Override
    protected int getThemeStyle()
    {
        // Maps each unpinned detail style to its pinned twin, for example UnpinnedNoImage becomes
        // PinnedNoImage. Any other style passes through unchanged.
        int style = super.getThemeStyle();
        if(style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else
        if(style == R.style.DetailOverrides_UnpinnedNoImage)
            style = R.style.DetailOverrides_PinnedNoImage;
        return style;
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if(savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        initViews();
        // Restored state wins; a fresh start takes captionsEnabled.
        captionState = bundle != null ? bundle.getBoolean("CaptionState", true) : captionsEnabled;
        // Must be set before the adapter exists, because getItem passes captionStore to every
        // fragment it builds.
        captionStore = CaptionStore.getInstance(this);
        // Any wallpaper change fires this receiver, but it only reacts while wallpaperPending is
        // true.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The page gap is 16dp; at density 2.0 that is 32px.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // For example, an extra index_position of 3 opens on the fourth page without a scroll
        // animation. A missing extra, or -1, leaves the pager on page 0.
        if(restorePosition)
        {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if(extras != null)
                index = extras.getInt("index_position", -1);
            if(index != -1)
                pager.setCurrentItem(index, false);
        }
        AdManager.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if(bundle != null)
            bundle.putBoolean("CaptionState", captionState);
    }

    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int currentItem;
        
        switch(menuitem.getItemId()) {
            
            case R.id.set_as_wallpaper: {
                // The wallpaper is set only after the storage permission check, because
                // setAsWallpaper writes a file to public storage.
                requestWallpaperPermission();
                
                return true;
            }
            case R.id.captions: {
                // Only the visible page animates the change; the others switch at once.
                captionState = !captionState;
                currentItem = pager.getCurrentItem();
                updateFragment(currentItem, captionState, true);
                
                // Positions with no live fragment are skipped: never created, destroyed (reference
                // cleared) or collected. Such pages pick up captionState from getItem or
                // updateFragment when they appear.
                for(int index = 0; index < adapter.getCount(); index++) {
                    
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = adapter.fragmentRefs.get(index);
                    if(fragmentRef != null)
                        fragment = fragmentRef.get();
                    PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)fragment;
                    
                    if(index != currentItem && photoviewerfragment != null)
                        photoviewerfragment.setCaptionsVisible(captionState, false);
                }
                
                return true;
            }
            case R.id.share: {
                // Shares the photo on the visible page through the chooser that createShareIntent
                // builds.
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            }
        }
        
        return super.onOptionsItemSelected(menuitem);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuinflater = getMenuInflater();
        menuinflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if(menu != null) {
            
            // The captions and wallpaper items come from the menu resource and are removed when
            // disabled.
            if(!captionsEnabled)
                menu.removeItem(R.id.captions);
                
            if(!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        
        if(shareEnabled) {
            
            // The share item is added in code, with item id R.id.share, so onOptionsItemSelected
            // routes it to the same case.
            MenuItem menuitem = menu.add(0, R.id.share, 0,
                                          R.string.options_menu_share);
            if(menuitem != null) {
                // Keeps share in the action bar.
                menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuitem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onContextItemSelected(MenuItem menuitem)
    {
        int currentItem = pager.getCurrentItem();
        boolean handled;
        
        if(currentItem == -1)
            handled = super.onContextItemSelected(menuitem);
        else {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed without action, and any other group goes to the superclass.
            switch(menuitem.getGroupId())
            {
            case 1:
                if(wallpaperEnabled)
                    requestWallpaperPermission();
                break;
            case 2:
                break;
            case 3:
                if(shareEnabled)
                {
                    Intent intent = createShareIntent(currentItem);
                    if(intent != null)
                        startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(menuitem);
            }
            handled = true;
        }
        return handled;
    }

    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled)
            contextmenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if(shareEnabled)
            contextmenu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    public void onRequestPermissionsResult(int requestCode, String permission[], int grantResults[])
    {
        switch(requestCode)
        {
        // Code 2 matches the code that requestWallpaperPermission uses. An empty result, as
        // happens on cancellation, counts as denied.
        case 2:
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if(granted)
                setAsWallpaper(pager.getCurrentItem());
            break;

        default:
            super.onRequestPermissionsResult(requestCode, permission, grantResults);
            break;
        }
    }

    private Uri copyAssetToPictures(int index, boolean wallpaper)
    {
        Uri uri = null;

        String segment="";

        String photoPath = getPhotoPath(index);
        File photoFile=null;

        if(photoPath!="") {
            // Parsing the asset-relative path as a Uri only serves to take its last path segment,
            // the file name.
            uri = Uri.parse(photoPath);
        }else return null;
        if(uri == null) return 	null;

        segment=uri.getLastPathSegment();

        String fileBase;
        String fileExt;
        if(wallpaper) {

            fileBase = "wallpaper";

            // The extension is cut from the last dot and keeps the dot, for example ".png" from
            // "sunset.png".
            fileExt=segment.substring(segment.lastIndexOf("."));
            if(segment == null || "".equals(segment)) {
                fileBase = "wallpaper";
                fileExt = ".jpg";
            } else {
                fileBase = "wallpaper";
                fileExt=segment.substring(segment.lastIndexOf("."));
            }
        } else {
            fileBase = segment;

            fileExt=segment.substring(segment.lastIndexOf("."));

            if(segment == null || "".equals(segment)) {
                fileBase = "image";
                fileExt = ".jpg";
            } else {
                fileExt=segment.substring(segment.lastIndexOf("."));
            }
        }

        File dir = null;

        // FROYO and later ask for the public Pictures directory; earlier releases build the same
        // path from the external storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dir= new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)), File.separator+"Emoji Wallpapers");

        } else {
            dir= new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Emoji Wallpapers");
        }

        // The result of mkdirs is ignored; if it fails, the copy below throws IOException, which
        // the catch there reports.
        if(!dir.exists())
            dir.mkdirs();

        String pathName =dir.getAbsolutePath();
        String fileUri = pathName != null ? uniqueFileUri(pathName, fileBase, fileExt) : null;
        uri = null;

        if(fileUri != null) {
            uri = Uri.parse(fileUri);
        }

        if(uri != null) {
            File file = new File(uri.getPath());

            if(file != null) {
                photoFile=file;
            }
        }

        if(photoFile != null) {
            try {
                // The asset is opened with openFd, which requires it to be stored uncompressed in
                // the APK. On failure the Uri is still returned, but a partial file is removed and a
                // toast tells of it, so the caller finds no file and offers nothing.
                copyStream(getResources().getAssets().openFd(photoPath), photoFile);

                // Asks the media scanner to index the new file so gallery apps and MediaStore
                // queries can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            catch(IOException ioexception) {
                ioexception.printStackTrace();
                photoFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return uri;
    }

    private static String uniqueFileUri(String pathname, String name, String extension)
    {
        String name1 = name + extension;
        File file = new File(pathname, name1);
        for(int counter = 0; file.exists();) {
            // Pre-increment makes the first numbered try 1, not 0.
            name1 = name + ++counter + extension;
            file = new File(pathname, name1);
        }
        return "file://" + pathname + File.separator + name1;
    }

    private void updateFragment(int position, boolean visible, boolean animate)
    {
        if(position >= 0 && position < adapter.getCount())
        {
            // instantiateItem returns the existing fragment when there is one, and creates it
            // otherwise. Out-of-range indexes are ignored, which lets the page-scroll callback
            // pass position + 1 on the last page.
            PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
            if(photoviewerfragment != null)
                photoviewerfragment.setCaptionsVisible(visible, animate);
        }
    }

    /**
     * Copies the whole asset into file through 8 KB buffered reads until end of stream. Errors are
     * logged and rethrown so the caller can delete the partial file. Closing the output in finally
     * flushes its last buffered bytes, so the file is complete only once close returns.
     */
    private static void copyStream(AssetFileDescriptor assetfiledescriptor, File file) throws IOException {
        BufferedInputStream bufferedinputstream = null;
        BufferedOutputStream bufferedoutputstream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedinputstream = new BufferedInputStream(assetfiledescriptor.createInputStream());
            bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(file));
            do {
                // read returns -1 only at end of stream, which ends the loop.
                int length = bufferedinputstream.read(buffer);
                if(length == -1)
                    break;
                bufferedoutputstream.write(buffer, 0, length);
            } while(true);
        }
        catch(IOException ioexception1) {

            ioexception1.printStackTrace();
            throw ioexception1;

        } finally {

            try {
			
                if(bufferedinputstream != null)
                    bufferedinputstream.close();
             
                if(bufferedoutputstream != null)
                    bufferedoutputstream.close();
            } catch(IOException ioexception2) {
			
                ioexception2.printStackTrace();
                throw ioexception2;
            }

        }
    }

    /**
     * Sets the photo at position as wallpaper. On GINGERBREAD and later, or when attach-data is
     * supported, it copies the asset into Pictures, gets a MediaStore content Uri for it and
     * starts a chooser for ACTION_ATTACH_DATA. If no activity can take that chooser, or on older
     * releases, it streams the asset into WallpaperManager. Only the direct write reports success,
     * through the receiver; a failed direct write shows a toast.
     */
    private void setAsWallpaper(int position) {
        if(!wallpaperEnabled)
            return;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.supportsAttachData()) {

            if(wallpaperEnabled) {
                String path = getPhotoPath(position);

                if(path != "") {
                    Uri uri = null;

                    // wallpaperEnabled is true here, so the copy is named wallpaper plus the
                    // asset's extension.
                    Uri wallpaperUri = copyAssetToPictures(position, wallpaperEnabled);

                    File wallPaperFile = new File(wallpaperUri.getPath());

                    String imagePath = wallPaperFile.getAbsolutePath();

                    //Get the media entry from the gallery store. If it's already there, use it, otherwise store it.
                    ContentResolver cr = getContentResolver();

                    // Looks up an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path.
                    String[] projection = new String[]{MediaStore.Images.ImageColumns._ID,};
                    String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
                    String[] selectionArgs = new String[]{imagePath};
                    Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                    if(c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // An existing row gives a content Uri ending in its id, for example
                        // .../images/media/42 for id 42.
                        uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    }
                    else if(wallPaperFile.exists()) {
                        // With no row but a file present, a row holding only the path is inserted,
                        // and its Uri is used.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, imagePath);

                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if(c != null)
                        c.close();

                    // When no row is found or inserted, nothing is launched and the method ends
                    // silently.
                    if(uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        // The grant flags let the chosen app open the MediaStore Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                        
                            startActivity(intent);
                             return;
                        } catch(ActivityNotFoundException e) {
                            if(!WallpaperUtils.isFallbackAvailable()) {
                                try {
                                    String assetPath = getPhotoPath(position);
                                    if(assetPath != "") {
                                        // Set before setStream so the wallpaper-changed broadcast
                                        // that follows finds it true.
                                        wallpaperPending = true;
                                        try(InputStream inputstream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(inputstream);
                                        }
                                    }
                                } catch(IOException ioexception) {
                                    // Reset so a later wallpaper change made elsewhere does not
                                    // show the success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch(NullPointerException npe) {
                                    // A NullPointerException during the direct write ends the
                                    // method with no toast.
                                    return;
                                }
                            } else {
                                WallpaperUtils.launchFallback(this);
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            // Releases before GINGERBREAD without attach-data support write the asset to
            // WallpaperManager directly.
            try {
                String assetPath = getPhotoPath(position);
                if(assetPath != "") {
                    wallpaperPending = true;
                    try(InputStream inputstream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(inputstream);
                    }
                }
            } catch(IOException ioexception) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }





    private Intent createShareIntent(int position)
    {
        Intent intent = null;
        if(shareEnabled)
        {
            if(shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);

                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(position);

                if(photoPath != "") {
                    Uri uri = Uri.parse("content://com.mivorio.dev623845.app709479.provider.FileAssetProvider/" + photoPath);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    intent = null;
                }

            }

            if(intent != null)
                intent = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return intent;
    }

    /**
     * Maps a page index to its asset-relative path, or "" when the index is out of range or its
     * array entry is blank. For example, index 0 with entry "a.jpg" gives
     * "Gallery215604/gallery_709479_623845_215604/a.jpg".
     */
    private String getPhotoPath(int index)
    {
        String fileName = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery215604_photo_files);
        if(index >= 0 && index < photoFiles.length && !photoFiles[index].equals(""))
            fileName = "Gallery215604/gallery_709479_623845_215604/" + photoFiles[index];
        return fileName;
    }



    /**
     * Ensures WRITE_EXTERNAL_STORAGE is held before setting the wallpaper. If it is missing and a
     * rationale should be shown, a dialog explains it first. Otherwise the permission is requested
     * directly, and the outcome arrives in onRequestPermissionsResult under code 2.
     */
    private void requestWallpaperPermission()
    {
        permissionRequestCode = 2;
        // When the permission is already held, the wallpaper is set immediately without any
        // prompt.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialoginterface, int which)
                    {
                        switch(which)
                        {
                        default:
                            break;
                        // Only the positive button requests permission; any other button
                        // dismisses the dialog.
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery215604_Content.this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                            break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, onclicklistener)
                    .setNegativeButton(android.R.string.cancel, onclicklistener)
                    .create().show();
            } else {
                String[] permissions = new String[1];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // Uses the literal 2, the same code as permissionRequestCode, so both request
                // paths reach the same case.
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // During a drag, the page at position and the one to its right can both be on screen. Both
        // are given the current caption state without animation.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public void onPageSelected(int position)
    {
        pager.currentView = null;
        // The newly selected page is brought in line with captionState without animation.
        updateFragment(position, captionState, false);
    }




    /**
     * Responds to every wallpaper-changed broadcast but shows the success toast only while
     * wallpaperPending is true. It then clears the flag, so one direct write gives at most one
     * toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        private WallpaperSetReceiver()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    /**
     * State-saving pager adapter that also tracks created fragments by position through weak
     * references. This lets the caption toggle reach live pages without keeping destroyed pages in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    		/**
    		 * Entries are never removed; a destroyed page keeps its key with a cleared reference,
    		 * and get() then returns null.
    		 */
    		Map<Integer, WeakReference<Fragment>> fragmentRefs;

    		public PhotoPagerAdapter(FragmentManager fm) {
    			super(fm);
    			fragmentRefs= new HashMap();
    		}

    		@Override
    		public void destroyItem(ViewGroup container, int position, Object object) {
    			// Clearing the reference makes the caption loop in onOptionsItemSelected skip this
    			// page until it is created again.
    			super.destroyItem(container, position, object);
    			WeakReference<Fragment> fragmentRef =     fragmentRefs.get(position);

				if(fragmentRef !=     null)                    fragmentRef.clear();
    			
    		}

    		@Override
    		public Object instantiateItem(ViewGroup container, int    position) {
    			// The superclass returns the existing fragment for the position or creates one
    			// through getItem. Each call replaces the stored reference with the returned
    			// fragment.
    			Object obj = super.instantiateItem(container, position);
    			PhotoViewerFragment fragment = (PhotoViewerFragment)    obj;
    			if (fragment != null) {
    				WeakReference<Fragment> fragmentRef =     fragmentRefs.get(position);
    				if(fragmentRef != null) fragmentRef.clear();
    				fragmentRefs.put(position, new     WeakReference<Fragment>(fragment));
    			}
    			return obj;
    		}

    		@Override
    		public int getCount() {
    			// The page count is read from the photo-file array on every call, so the pager
    			// always matches that resource.
    			return  getResources().getStringArray(R.array.Gallery215604_photo_files).length;
    		}
    		@Override
    		public Fragment getItem(int position) {
    			Fragment result = null;

    			Resources     rsrc = getResources();

    			if (rsrc !=     null) {
    				String[] photoPaths =  rsrc.getStringArray(R.array.Gallery215604_photo_files);
    				String[] photoTitles =  rsrc.getStringArray(R.array.Gallery215604_photo_titles);
    				String[] photoCaptions =  rsrc.getStringArray(R.array.Gallery215604_photo_captions);

    				if((photoPaths != null) && (photoTitles != null) && (photoCaptions != null)) result = PhotoViewerFragment.newInstance("Gallery215604/gallery_709479_623845_215604/" + photoPaths[position], photoTitles[position], photoCaptions[position], captionState, captionStore);

    			}

    			return result;
    		}
    	}


}
