/*
 * Base for list screens. After the base onCreate inflates dashboard_main, this sets up the action
 * bar and fills the recycler with one cell per class name from getActivityClasses. The adapter
 * builds a ComponentName at bind time and keeps it on the holder. So the click listener, attached
 * once when the holder is created, always launches whatever that holder was last bound to.
 */
package com.mivorio.dev623845.app709479;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MivorioRecyclerActivity extends MivorioActivity {

	@Override
	protected void initLayout() {
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Has to run first: the base onCreate calls initLayout, and only after that can
		// findViewById find the recycler.
		super.onCreate(savedInstanceState);
		initViews();
		RecyclerView recyclerView = findViewById(R.id.recycler);
		// 2 is the column count handed to ColumnGridLayoutManager.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
		recyclerView.setAdapter(new ActivityAdapter(this, getActivityClasses()));
	}

	/**
	 * One cell per activity class name (relative to the package), labelled as in the manifest.
	 */
	static final class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.CellHolder> {
		private final Activity activity;
		private final String[] classNames;

		ActivityAdapter(Activity activity, String[] classNames) {
			this.activity = activity;
			this.classNames = classNames;
		}

		@Override
		public int getItemCount() {
			return classNames.length;
		}

		@Override
		public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			return new CellHolder(view);
		}

		@Override
		public void onBindViewHolder(CellHolder holder, int position) {
			// Class names are relative to the package, so "Foo" becomes "<package>.Foo". The label
			// is read from that activity's manifest entry.
			ComponentName component = new ComponentName(activity, activity.getPackageName() + '.' + classNames[position]);
			PackageManager packageManager = activity.getPackageManager();
			try {
				holder.label.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
			} catch (PackageManager.NameNotFoundException e) {
				// An activity missing from the manifest shows its raw class name instead; tapping
				// it still builds an intent for that component.
				holder.label.setText(classNames[position]);
			}
			// Set on every bind, because holders are reused for other positions.
			holder.component = component;
		}

		final class CellHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			final TextView label;
			ComponentName component;

			CellHolder(View itemView) {
				super(itemView);
				label = itemView.findViewById(android.R.id.text1);
				// One listener per holder, registered at creation; it reads component only when
				// the cell is clicked.
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				// The intent carries only the explicit component, no action or extras.
				ActivityLauncher.start(activity, new Intent().setComponent(component));
			}
		}
	}
}
