/*
 * Builds one viewer page from its arguments and keeps its caption panel in step with the shared
 * CaptionStore. newInstance passes the store and the starting visibility as plain fields, which do
 * not survive recreation. So onAttach fetches the store again, and onCreate rereads the visibility
 * from the store when the page is restored. setCaptionsVisible writes the new state to both the
 * field and the store, then updates the panel only while a view exists.
 */
package com.mivorio.dev623845.app709479;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the photo, and a panel with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	/**
	 * The asset path, title and caption go in the arguments Bundle, which the framework keeps
	 * across recreation, unlike the fields below.
	 */
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";

	private CaptionStore captionStore;
	private boolean captionsVisible;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, CaptionStore store) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		fragment.setArguments(args);
		fragment.captionStore = store;
		// Both fields are set on the new instance directly, so they last only as long as this
		// object.
		fragment.captionsVisible = captionsVisible;
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// a page restored by the fragment manager was not built through newInstance
		if (captionStore == null) {
			captionStore = CaptionStore.getInstance(context);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored page may predate a caption toggle; the store holds the last one.
		if (savedInstanceState != null) {
			captionsVisible = captionStore.isCaptionsVisible();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
		ImageView photo = page.findViewById(R.id.photo);
		Glide.with(this).load("file:///android_asset/" + args.getString(ARG_ASSET_PATH)).into(photo);
		// Long-pressing the photo opens the hosting activity's context menu.
		getActivity().registerForContextMenu(photo);
		((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = page.findViewById(R.id.caption_panel);
		// INVISIBLE, unlike GONE, keeps the panel's space, so the layout does not shift when
		// captions are toggled.
		captionPanel.setVisibility(captionsVisible ? View.VISIBLE : View.INVISIBLE);
		return page;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared when the view goes away, so a later toggle on this page updates only the stored
		// state.
		captionPanel = null;
	}

	public void setCaptionsVisible(boolean visible, boolean animate) {
		captionsVisible = visible;
		// Writing to the store means pages created or restored later start with this state.
		captionStore.setCaptionsVisible(visible);
		if (captionPanel == null) {
			// With no view yet, onCreateView picks up the field when it runs.
			return;
		}
		if (animate) {
			// Fades in from clear to opaque, or out from opaque to clear; the visibility set right
			// after the animation starts is the final state.
			AlphaAnimation fade = visible ? new AlphaAnimation(0F, 1F) : new AlphaAnimation(1F, 0F);
			// Lasts the platform's short animation time.
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
		captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
