/*
 * Serves app assets through a content provider, using the URI path without its leading slash as
 * the asset name. Both open methods open that asset with the AssetManager fetched in onCreate and
 * turn any IOException into a FileNotFoundException carrying a localized message. query returns
 * one row describing the file, and getType always answers image/jpeg. Insert, update and delete
 * change nothing.
 */
package com.mivorio.dev623845.app709479;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
	/**
	 * Set in onCreate; every open and query call depends on it.
	 */
	private AssetManager assetManager;

	private static String buildErrorMessage(final Uri uri)
	{
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public String getType(final Uri uri)
	{
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values)
	{
		return null;
	}

	@Override
	public boolean onCreate()
	{
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		// For a URI path of /img/photo.jpg the asset name is img/photo.jpg.
		final String assetPath = uri.getPath().substring(1);
		if (null == assetPath)
		{
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try
		{
			// openFd works only for assets stored uncompressed in the package; a compressed asset
			// throws IOException and surfaces here as FileNotFoundException.
			return assetManager.openFd(assetPath);
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
	{
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException
	{
		// Same lookup as openAssetFile; the MIME filter and options are not used.
		final String assetPath = uri.getPath().substring(1);
		if (null == assetPath) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try
		{
			return assetManager.openFd(assetPath);
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		final String assetPath = uri.getPath().substring(1);
		// Work out the file length
		long fileLength = 0L;
		if (null != assetPath) {
			try {
				// A failed open is ignored and leaves the length at 0, which selects the row
				// without SIZE.
				AssetFileDescriptor fd = assetManager.openFd(assetPath);
				if (null != fd) {
					fileLength = fd.getLength();
					try {
						fd.close();
					} catch(IOException ioe) {
					}
				}
			} catch (IOException ioe) {
			}
		}
		// Build a cursor appropriate to this result
		if (fileLength == 0) {
			// Unknown length
			MatrixCursor cur = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA });
			// The last path segment is both the display name and the DATA value; for
			// /img/photo.jpg both are photo.jpg.
			cur.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
			return cur;
		} else {
			MatrixCursor cur = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA });
			cur.addRow(new Object[] { uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment() });
			return cur;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
