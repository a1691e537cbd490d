/*
 * Gives every RecyclerView item the same margin on all four sides, using a dp value converted to
 * pixels once, at construction.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Insets every grid cell by the same spacing on each side. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{

	private final int spacing;

	public GridSpacingDecoration(Context context, float dp)
	{

		// Example: 4 dp at xhdpi (density 2.0) gives 8 px, so two neighbouring cells sit 16 px
		// apart.
		spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);

	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{

		outRect.set(spacing, spacing, spacing, spacing);

	}

}
